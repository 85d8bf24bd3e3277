// Stand-in for Firebase Auth (not served by any registry): the shared auth instance. A phone
// credential signs in only when its code is the one PhoneAuthProvider sent for its verification
// id; otherwise the Task fails with FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    /**
     * The Task is already complete when returned, unlike Firebase, whose sign-in completes after a
     * server reply.
     */
    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> {
        val phoneNumber = PhoneAuthProvider.verifiedNumber(credential)
            ?: return Tasks.forException(
                FirebaseAuthInvalidCredentialsException("The verification code is invalid"))
        return Tasks.forResult(AuthResult(FirebaseUser(phoneNumber)))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
