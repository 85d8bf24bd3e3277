// Stand-in for Firebase core (not served by any registry): the default app, created once and
// holding the application context. Auth and Messaging stand-ins work without it, as the real ones
// do after the library's own start-up.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        private var defaultApp: FirebaseApp? = null

        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp? {
            return defaultApp ?: FirebaseApp(context.applicationContext).also { defaultApp = it }
        }
    }
}
