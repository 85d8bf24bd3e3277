// Stand-in for Firebase Auth (not served by any registry): phone verification. verifyPhoneNumber
// "sends" a generated 6-digit code to SmsInbox and reports onCodeSent(verification id, token) on
// the main looper; a malformed number is reported through onVerificationFailed. getCredential pairs
// a verification id with a typed code for FirebaseAuth.signInWithCredential.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseException
import java.util.Random
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class PhoneAuthProvider private constructor() {

    /** Handed to onCodeSent; the stand-in needs nothing from it. */
    class ForceResendingToken internal constructor()

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)

        abstract fun onVerificationFailed(e: FirebaseException)

        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {
        }
    }

    private class SentCode(val phoneNumber: String, val code: String)

    companion object {
        private val PHONE_NUMBER = Regex("\\+?[0-9]{6,15}")
        private val random = Random()
        private val sentCodes = ConcurrentHashMap<String, SentCode>()

        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val callbacks = options.callbacks
            val activity = options.activity
            val deliver = { call: () -> Unit ->
                Handler(Looper.getMainLooper()).post {
                    // Callbacks are bound to the activity: none arrive after it is destroyed.
                    if (activity == null || !activity.isDestroyed) call()
                }
            }
            val number = options.phoneNumber
            if (!PHONE_NUMBER.matches(number)) {
                deliver { callbacks.onVerificationFailed(
                    FirebaseAuthInvalidCredentialsException("Invalid phone number: $number")) }
                return
            }
            val verificationId = UUID.randomUUID().toString()
            val code = String.format("%06d", random.nextInt(1000000))
            sentCodes[verificationId] = SentCode(number, code)
            SmsInbox.receive(number, code)
            // Only onCodeSent or onVerificationFailed ever arrives. Unlike Firebase, no instant
            // verification or auto-retrieval calls onVerificationCompleted.
            deliver { callbacks.onCodeSent(verificationId, ForceResendingToken()) }
        }

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String): PhoneAuthCredential {
            return PhoneAuthCredential(verificationId, smsCode)
        }

        /** The verified phone number when the credential's code is the one sent, else null. */
        internal fun verifiedNumber(credential: PhoneAuthCredential): String? {
            val sent = sentCodes[credential.verificationId] ?: return null
            return if (sent.code == credential.smsCode) sent.phoneNumber else null
        }
    }
}
