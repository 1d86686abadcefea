/*
 * One comment parsed by Gson; the JSON key "content" fills the text property.
 */
package net.belbelio.app.orooma.home.opportinuties.details

import com.google.gson.annotations.SerializedName

data class CommentDto(
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String,
    @SerializedName("content") val text: String
)
