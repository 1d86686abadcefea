/*
 * Holds one blog-page request: the page number, the filter text in options, and an optional
 * blogger id.
 */
package net.belbelio.app.orooma.home.blogs

import java.io.Serializable

data class BlogsRequestDto(
    var pageNo: Int? = 0,
    val options: String?,
    val bloggerId: Int?
    ): Serializable
