/*
 * Request body for posting a publication; each field is nullable, and Gson by default leaves null
 * fields out of the JSON it writes.
 */
package net.belbelio.app.orooma.profile.publications

import com.google.gson.annotations.SerializedName

data class PostPublicationRequestDto(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("date_published")
    val datePublished: String?
)
