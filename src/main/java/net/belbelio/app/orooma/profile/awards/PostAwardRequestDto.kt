/*
 * Request body for posting an award. Gson omits null fields by default, so a null id sends no "id"
 * key at all.
 */
package net.belbelio.app.orooma.profile.awards

import com.google.gson.annotations.SerializedName

data class PostAwardRequestDto(

    @SerializedName("id")
    val id: Int?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("organization")
    val organization: String?,

    @SerializedName("date_awarded")
    val dateAwarded: String?
)
