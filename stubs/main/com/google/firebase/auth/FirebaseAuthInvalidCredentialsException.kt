// Stand-in for Firebase Auth (not served by any registry): the error for a malformed phone number
// or a verification code that does not match the one sent.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

/**
 * Takes no error code, unlike Firebase, whose constructor also takes one and reports it through
 * getErrorCode.
 */
class FirebaseAuthInvalidCredentialsException(message: String) : FirebaseException(message)
