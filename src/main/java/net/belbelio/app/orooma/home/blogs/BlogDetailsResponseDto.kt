/*
 * Holds one blog post's full details and its author's profile as Gson parses them from a JSON
 * response, matching each @SerializedName key rather than the Kotlin property name.
 */
package net.belbelio.app.orooma.home.blogs

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

/**
 * Several properties differ from their JSON keys, so text reads "content" and name, photo and
 * company read the author-prefixed keys.
 */
data class BlogDetailsResponseDto(
        @SerializedName("title") val title: String,
        @SerializedName("slug") val slug: String,
        @SerializedName("coverPhoto") val coverPhoto: String,
        @SerializedName("hyperLink") val hyperLink: String,
        @SerializedName("content") val text: String,

        @SerializedName("authorName") val name: String,
        @SerializedName("authorPhoto") val photo: String,
        @SerializedName("authorTitle") val authorTitle: String,
        @SerializedName("authorCompany") val company: String,
        @SerializedName("authorFbLink") val facebookLink: String,
        @SerializedName("authorLinkedInLink") val linkedInLink: String
): BasicResponse()
