/*
 * Turns each push's data payload into a system notification. On Android 8 and later the channel is
 * created first; then a notification is built whose tap opens NotificationsActivity, and it is
 * posted under a fresh id.
 */
package com.torvania.bazar.Notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.torvania.bazar.R
import com.torvania.bazar.Views.NotificationsActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Started by Home and kept running: shows each incoming push ("title" and "body" in its data) as a
 * system notification; a tap opens the notifications list.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A push without "title" falls back to the app name; a missing "body" leaves the
        // notification with a title only.
        val title = remoteMessage.data["title"] ?: getString(R.string.app_name)
        val body = remoteMessage.data["body"]

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Runs on every message; creating a channel whose id already exists adds no second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(
                CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val intent = Intent(this, NotificationsActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        // The millisecond clock cut to an Int gives each message its own id, so a new push is
        // added beside earlier ones instead of replacing them.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }

    companion object {
        private const val CHANNEL_ID = "notifications"
    }
}
