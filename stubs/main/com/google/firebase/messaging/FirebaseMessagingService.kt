// Stand-in for Firebase Cloud Messaging (not served by any registry): base of the app's push
// services. While created, a service is registered with the FirebaseMessaging stand-in, which
// delivers pushes by calling onMessageReceived and new device tokens by calling onNewToken, on the
// main looper.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    override fun onCreate() {
        super.onCreate()
        FirebaseMessaging.services.add(this)
    }

    override fun onDestroy() {
        FirebaseMessaging.services.remove(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage) {
    }

    open fun onNewToken(token: String) {
    }
}
