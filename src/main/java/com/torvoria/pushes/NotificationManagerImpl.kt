/*
 * Turns a data push into a system notification whose tap opens TabActivity. The constructor
 * registers the high-importance channel on API 26 and later. showNotification then reads title,
 * message, domain and affiliate link from the message's data map, packs domain and link as extras
 * into an Intent, wraps it in a PendingIntent and posts on that channel. The NOTIFICATION_* extra
 * keys are public so code outside this class can look the extras up.
 */
package com.torvoria.pushes

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.torvoria.R
import com.torvoria.ui.tabs.TabActivity

class NotificationManagerImpl(private val context: Context) : NotificationManager {

    /**
     * Data-map keys expected in the push payload; the channel id must be the same at channel
     * creation and in every builder.
     */
    companion object {
        private const val TITLE_KEY = "title"
        private const val MESSAGE_KEY = "message"
        private const val DOMAIN_KEY = "domain"
        private const val AFFILIATE_LINK_KEY = "affiliate_link"
        private const val MESSAGE_CHANNEL_ID = "torvoria_channel"

        const val NOTIFICATION_LAUNCH_MODE_KEY = "notification_launch_mode"
        const val NOTIFICATION_DOMAIN_KEY = "notification_domain"
        const val NOTIFICATION_AFFILIATE_LINK_KEY = "notification_affiliate_link"
        const val NOTIFICATION_TYPE_KEY = "notification_type"
    }

    /**
     * Runs at construction so the channel exists before the first notify; registering an id that
     * already exists does not create a second channel.
     */
    init {
        createNotificationChannel()
    }

    override fun showNotification(remoteMessage: RemoteMessage) {
        // Missing keys fall back to empty text, so a payload without a title or message still
        // posts a notification, only with blank lines.
        val message = remoteMessage.data[MESSAGE_KEY] ?: ""
        val domain = remoteMessage.data[DOMAIN_KEY] ?: ""
        val title = remoteMessage.data[TITLE_KEY] ?: ""
        val affiliateLink = remoteMessage.data[AFFILIATE_LINK_KEY] ?: ""

        val notificationIntent = getIntentForNotification(domain, affiliateLink)
        // The Intents differ only in extras, so the request code comes from the domain and link:
        // each message gets its own PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras only
        // of one with the same domain and link.
        val pendingIntent = PendingIntent.getActivity(
            context, "$domain $affiliateLink".hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, MESSAGE_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        // A fresh builder is made on each call and its hash becomes the notification id, so
        // separate messages normally get separate ids and do not replace each other.
        notificationManager.notify(notificationBuilder.hashCode(), notificationBuilder.build())
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            val name = context.getString(R.string.app_name)
            val description = "$name notifications"
            val importance = android.app.NotificationManager.IMPORTANCE_HIGH
            val channel =
                android.app.NotificationChannel(MESSAGE_CHANNEL_ID, name, importance)
            channel.description = description
            channel.enableLights(true)
            channel.lightColor = context.getColor(R.color.color_caribbean_green)
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun getIntentForNotification(domain: String, affiliateLink: String): Intent {
        val intent: Intent = Intent(context, TabActivity::class.java)
        // The launch-mode extra holds the NOTIFICATION_TYPE_KEY constant itself as its value;
        // domain and link are added even when empty.
        intent.putExtra(NOTIFICATION_LAUNCH_MODE_KEY, NOTIFICATION_TYPE_KEY)
        intent.putExtra(NOTIFICATION_DOMAIN_KEY, domain)
        intent.putExtra(NOTIFICATION_AFFILIATE_LINK_KEY, affiliateLink)
        return intent
    }

}
