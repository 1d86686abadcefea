package net.belbelio.app.orooma.home.blogers

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

/**
 * The status and msg checked by BloggersProcessor come from BasicResponse.
 */
data class GetBloggersResponse(@SerializedName("data") val data: GetBloggersResponseDto): BasicResponse()
