/*
 * Identifies the post whose comments are being requested.
 */
package net.belbelio.app.orooma.home.opportinuties.details

data class OpportunityCommentsRequestDto(
    val postId: Int
)
