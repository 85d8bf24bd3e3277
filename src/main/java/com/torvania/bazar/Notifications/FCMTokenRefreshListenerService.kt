package com.torvania.bazar.Notifications

import com.google.firebase.messaging.FirebaseMessagingService

/**
 * Started by Home and kept running: when FCM replaces the device token, the new one is registered
 * for the logged-in user like FCMRegistrationService does.
 */
class FCMTokenRefreshListenerService : FirebaseMessagingService() {

    /**
     * Called on a background thread. Without a login, the new token is not registered.
     */
    override fun onNewToken(token: String) {
        FCMRegistrationService.sendDeviceToken(this, token)
    }
}
