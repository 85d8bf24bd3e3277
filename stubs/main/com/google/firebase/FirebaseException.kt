// Stand-in for Firebase core (not served by any registry): base class of the errors the Auth
// stand-in reports (verification failures, wrong codes).
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)
