/*
 * One blog comment as parsed by Gson; the JSON key "content" fills text.
 */
package net.belbelio.app.orooma.home.blogs.details

import com.google.gson.annotations.SerializedName

data class CommentDto(
    @SerializedName("name")
    val name: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("content")
    val text: String
)
