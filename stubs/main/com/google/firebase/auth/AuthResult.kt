// Stand-in for Firebase Auth (not served by any registry): the result of a successful sign-in,
// carrying the signed-in user.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?)

/** The user a phone sign-in yields: identified by the verified number. */
class FirebaseUser internal constructor(val phoneNumber: String)
