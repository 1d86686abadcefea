/*
 * Describes one blog entry in a list, with its author summary, timestamp and view count, as Gson
 * reads it from JSON.
 */
package net.belbelio.app.orooma.home.blogs

import com.google.gson.annotations.SerializedName

/**
 * The title comes from the "name" key and the cover from "coverIamge", so these keys must match
 * the server's JSON exactly.
 */
data class BlogDto(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val title: String,
        @SerializedName("coverIamge") val coverPhoto: String,

        @SerializedName("authorTitle") val authorTitle: String,
        @SerializedName("authorCompany") val authorCompany: String,
        @SerializedName("authorName") val authorName: String,
        @SerializedName("addedOn") val addedOn: Long,
        @SerializedName("views") val views: Int
)
