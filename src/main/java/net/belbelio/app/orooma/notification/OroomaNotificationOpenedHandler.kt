/*
 * Defines a handler type exposing a single no-argument notificationOpened method.
 */
package net.belbelio.app.orooma.notification

class OroomaNotificationOpenedHandler{
    fun notificationOpened() {

    }
}
