/*
 * Request body naming the post whose comments are to be fetched.
 */
package net.belbelio.app.orooma.home.blogs.details

data class BlogCommentsRequestDto (val postId: Int)
