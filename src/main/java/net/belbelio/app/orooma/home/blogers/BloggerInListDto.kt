/*
 * One blogger row, as parsed from the bloggers list response.
 */
package net.belbelio.app.orooma.home.blogers

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable so the whole object can travel as an activity extra; each field is read from the
 * JSON key named in its SerializedName.
 */
class BloggerInListDto (@SerializedName("id") val id: Int,
                 @SerializedName("name") val name: String,
                 @SerializedName("photo") val photo: String,
                 @SerializedName("title") val title: String,
                 @SerializedName("company") val company: String,
                 @SerializedName("fbLink") val fbLink: String,
                 @SerializedName("linkedInLink") val linkedInLink: String) : Serializable
