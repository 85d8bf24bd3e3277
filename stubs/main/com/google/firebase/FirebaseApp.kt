// Stand-in for Firebase core (not served by any registry): the default app. Auth and Messaging
// stand-ins work without it, as the real ones do after the library's own start-up.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor() {

    companion object {
        private val defaultApp = FirebaseApp()

        /**
         * Never null here, unlike Firebase, whose initializeApp gives null when its options cannot
         * be loaded.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? = defaultApp
    }
}
