/*
 * Holds the keyword strings read from the "keywords" field of the response's data object.
 */
package net.belbelio.app.orooma.profile.keywords

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class KeywordsResponseDto(
    @SerializedName("keywords")
    val keywords: ArrayList<String>
) : BasicResponse()
