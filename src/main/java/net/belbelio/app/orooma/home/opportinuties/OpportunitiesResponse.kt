/*
 * Gson maps the reply's "data" object onto OpportunitiesResponseDto, on top of the BasicResponse
 * base.
 */
package net.belbelio.app.orooma.home.opportinuties

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class OpportunitiesResponse ( @SerializedName("data") val data : OpportunitiesResponseDto) : BasicResponse()
