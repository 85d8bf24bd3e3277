// Stand-in for Firebase Auth (not served by any registry): the "phone" that receives the SMS the
// phone-verification stand-in sends. Tests read the last code sent to a number from here.
package com.google.firebase.auth

import java.util.concurrent.ConcurrentHashMap

object SmsInbox {
    private val lastCodes = ConcurrentHashMap<String, String>()

    internal fun receive(phoneNumber: String, code: String) {
        lastCodes[phoneNumber] = code
    }

    /** The last code sent to [phoneNumber] (as the app passed it to setPhoneNumber), or null. */
    fun lastCode(phoneNumber: String): String? = lastCodes[phoneNumber]
}
