/*
 * Handles Firebase Cloud Messaging events: each new token goes to UpdateUserRepositoryImpl with an
 * empty callback, so its success or failure is ignored. Each data message is passed to a
 * NotificationManagerImpl built in onCreate, which must run first because that lateinit field is
 * only set there.
 */
package com.torvoria.pushes

import com.google.firebase.messaging.RemoteMessage
import com.torvoria.data.api.repositories.UpdateUserRepository
import com.torvoria.data.api.repositories.UpdateUserRepositoryImpl

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    private lateinit var notificationManager: NotificationManager

    override fun onCreate() {
        super.onCreate()
        notificationManager = NotificationManagerImpl(this)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val updateUserRepository: UpdateUserRepository = UpdateUserRepositoryImpl(this)

        updateUserRepository.updateUser(token, object : UpdateUserRepository.UpdateUserCallback {
            override fun onSuccess() {
            }

            override fun onFailure() {
            }
        })
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        notificationManager.showNotification(remoteMessage)
    }
}
