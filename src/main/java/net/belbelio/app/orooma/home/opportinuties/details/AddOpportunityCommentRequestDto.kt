/*
 * Holds a new comment for a post; name and email may be null.
 */
package net.belbelio.app.orooma.home.opportinuties.details

class AddOpportunityCommentRequestDto(
    val postId: Int,
    val name: String?,
    val email: String?,
    val content: String
)
