package net.belbelio.app.orooma.common

/**
 * Status codes the server sends that the app handles by name.
 */
object CommonCodes {
    const val OUTDATED_APP = "3"
}
