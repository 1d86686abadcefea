/*
 * Gson reply for one opportunity: its "data" object becomes an OpportunityDetailsResponseDto, on
 * top of the BasicResponse base.
 */
package net.belbelio.app.orooma.home.opportinuties

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class OpportunityDetailsResponse ( @SerializedName("data") val data : OpportunityDetailsResponseDto) : BasicResponse()
