/*
 * Logs the outcome of the Firebase sign-in started by
 * RegisterActivity.signInWithPhoneAuthCredential. Success and failure are only logged, and neither
 * changes the screen. An invalid credential is logged like any other failure.
 */
package com.torvania.bazar.Views

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException

internal object SignInCompleteListener : OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            Log.d(TAG, "signInWithCredential:success")
            val user = task.result?.user
        } else {
            Log.w(TAG, "signInWithCredential:failure", task.exception)
            if (task.exception is FirebaseAuthInvalidCredentialsException) {
            }
        }
    }

    private const val TAG = "PhoneAuthActivity"
}
