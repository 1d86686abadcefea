/*
 * Builds an Android notification channel from two string resource ids and the channelId a subclass
 * supplies, then registers it with the system. On versions below API 26 setup does nothing, since
 * channels exist only from that level.
 */
package net.belbelio.app.orooma.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * Generic Notification Channel abstraction
 */
abstract class AbstractNotificationChannel(
    private val nameStringId: Int, private val descriptionStringId: Int
) {

    /**
     * Serves as the channel's system id, and notifications must name this same id to be shown in
     * the channel.
     */
    abstract val channelId: String

    fun setup(context: Context) {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(nameStringId)
            val descriptionText = context.getString(descriptionStringId)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance).apply {
                description = descriptionText
            }
            // Register the channel with the system
            val notificationManager: NotificationManager? =
                context.getSystemService(NotificationManager::class.java)

            // If the service lookup returns null, the channel is silently not created; calling
            // setup again with the same id is accepted and updates the name and description.
            notificationManager?.createNotificationChannel(channel)
        }
    }

}
