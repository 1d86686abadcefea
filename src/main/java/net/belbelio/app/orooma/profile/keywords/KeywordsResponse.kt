package net.belbelio.app.orooma.profile.keywords

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

/* if your response wrap with data tag use this */
data class KeywordsResponse(
    @SerializedName("data")
    val data: KeywordsResponseDto
) : BasicResponse()
