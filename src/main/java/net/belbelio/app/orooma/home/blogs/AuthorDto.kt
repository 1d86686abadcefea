/*
 * Holds a blog author's name, photo, title, company and social links, which Gson maps from the
 * JSON keys named in the annotations.
 */
package net.belbelio.app.orooma.home.blogs

import com.google.gson.annotations.SerializedName

data class AuthorDto(
        @SerializedName("name")
        val name: String,
        @SerializedName("photo")
        val photo: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("company")
        val company: String,
        @SerializedName("facebookLink")
        val facebookLink: String,
        @SerializedName("linkedInLink")
        val linkedInLink: String
)
