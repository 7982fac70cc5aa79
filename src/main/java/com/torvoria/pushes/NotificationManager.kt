/*
 * Contract for turning a received push message into a shown notification.
 */
package com.torvoria.pushes

import com.google.firebase.messaging.RemoteMessage

interface NotificationManager {
    fun showNotification(remoteMessage: RemoteMessage)
}
