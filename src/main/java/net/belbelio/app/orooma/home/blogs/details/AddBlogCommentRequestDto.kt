/*
 * Body for posting a comment on a post; name and email may be null.
 */
package net.belbelio.app.orooma.home.blogs.details

class AddBlogCommentRequestDto (
    val postId: Int,
    val name: String?,
    val email: String?,
    val content: String
)
