// Stand-in for Firebase Auth (not served by any registry): the options of one phone verification,
// made with PhoneAuthOptions.newBuilder(auth)...build() and passed to
// PhoneAuthProvider.verifyPhoneNumber.
package com.google.firebase.auth

import android.app.Activity
import java.util.concurrent.TimeUnit

class PhoneAuthOptions private constructor(
    internal val phoneNumber: String,
    internal val activity: Activity?,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
) {

    class Builder internal constructor() {
        private var phoneNumber: String? = null
        private var activity: Activity? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        fun setPhoneNumber(phoneNumber: String): Builder {
            this.phoneNumber = phoneNumber
            return this
        }

        // The stand-in's code never expires.
        fun setTimeout(timeout: Long, unit: TimeUnit): Builder {
            return this
        }

        fun setActivity(activity: Activity): Builder {
            this.activity = activity
            return this
        }

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks): Builder {
            this.callbacks = callbacks
            return this
        }

        fun build(): PhoneAuthOptions {
            return PhoneAuthOptions(
                requireNotNull(phoneNumber) { "phone number not set" },
                activity,
                requireNotNull(callbacks) { "callbacks not set" }
            )
        }
    }

    companion object {
        /**
         * newBuilder ignores the FirebaseAuth it is given. In Firebase, the built options keep
         * that instance.
         */
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth): Builder = Builder()
    }
}
