// Stand-in for Firebase Auth (not served by any registry): a verification id paired with the code
// the user typed; FirebaseAuth.signInWithCredential checks the pair.
package com.google.firebase.auth

class PhoneAuthCredential internal constructor(
    internal val verificationId: String,
    val smsCode: String?
)
