/*
 * Lists the app's notification channels, holding only DefaultNotificationChannel, so callers can
 * call setup on each.
 */
package net.belbelio.app.orooma.notification

val notificationChannels = arrayListOf<DefaultNotificationChannel>(
    DefaultNotificationChannel
)
