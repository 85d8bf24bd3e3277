// Stand-in for Firebase Cloud Messaging (not served by any registry): one push message, its
// key/value data as the sender put it (e.g. "title", "body").
package com.google.firebase.messaging

/**
 * Carries only data, unlike Firebase's RemoteMessage, which also has the sender, message id and
 * notification.
 */
class RemoteMessage(val data: Map<String, String>)
