/*
 * Carries the id of the blog whose details are requested.
 */
package net.belbelio.app.orooma.home.blogs

data class BlogDetailsRequestDto(val blogId: Int)
