// Stand-in for Firebase Cloud Messaging (not served by any registry): topic subscriptions are
// recorded and complete successfully; the device token is generated once and kept. For tests (the
// push server's side): subscribedTopics, refreshToken() (new token, onNewToken on the live
// services) and deliver(message) (onMessageReceived on the live services).
package com.google.firebase.messaging

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseMessaging private constructor() {

    private val topics = LinkedHashSet<String>()
    private var deviceToken: String? = null

    val token: Task<String>
        get() = Tasks.forResult(synchronized(this) {
            deviceToken ?: newToken().also { deviceToken = it }
        })

    /**
     * Any topic name is recorded here, unlike Firebase, which throws IllegalArgumentException for
     * a malformed one.
     */
    fun subscribeToTopic(topic: String): Task<Void?> {
        synchronized(topics) { topics.add(topic) }
        return Tasks.forResult<Void?>(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void?> {
        synchronized(topics) { topics.remove(topic) }
        return Tasks.forResult<Void?>(null)
    }

    /** The topics currently subscribed to. */
    val subscribedTopics: Set<String>
        get() = synchronized(topics) { topics.toSet() }

    /** Replaces the device token and tells the live messaging services through onNewToken. */
    fun refreshToken(): String {
        val token = synchronized(this) { newToken().also { deviceToken = it } }
        post { service -> service.onNewToken(token) }
        return token
    }

    /** Delivers a push to the live messaging services through onMessageReceived. */
    fun deliver(message: RemoteMessage) {
        post { service -> service.onMessageReceived(message) }
    }

    private fun newToken(): String = UUID.randomUUID().toString().replace("-", "")

    private fun post(call: (FirebaseMessagingService) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            for (service in services) call(service)
        }
    }

    companion object {
        private val instance = FirebaseMessaging()
        internal val services = CopyOnWriteArrayList<FirebaseMessagingService>()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
