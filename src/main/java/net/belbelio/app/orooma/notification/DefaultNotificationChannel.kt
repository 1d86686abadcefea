/*
 * Binds the default channel's name and description resources to a fixed id, which the messaging
 * service sets on every notification it builds.
 */
package net.belbelio.app.orooma.notification

import net.belbelio.app.orooma.R

object DefaultNotificationChannel :
    AbstractNotificationChannel(
        R.string.default_notification_channel,
        R.string.default_notification_channel_desc
    ) {

    override val channelId: String = "DEFAULT_CHANNEL_ID"

}
