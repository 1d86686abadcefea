/*
 * Outer response envelope whose JSON "data" object holds the language entries list.
 */
package net.belbelio.app.orooma.profile.languages

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class GetLanguageResponseDto(
        @SerializedName("data")
        val data: EntryLanguageResponseDto
) : BasicResponse()
