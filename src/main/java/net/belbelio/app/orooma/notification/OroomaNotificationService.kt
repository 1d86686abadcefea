/*
 * Declares OroomaNotificationService as a class with no members or constructor parameters.
 */
package net.belbelio.app.orooma.notification

class OroomaNotificationService
