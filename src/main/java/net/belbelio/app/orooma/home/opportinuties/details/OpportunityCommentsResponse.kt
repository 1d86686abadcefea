/*
 * Top-level comments reply: the BasicResponse fields plus the payload under the JSON key "data".
 */
package net.belbelio.app.orooma.home.opportinuties.details

import com.google.gson.annotations.SerializedName
import net.belbelio.app.orooma.network.BasicResponse

data class OpportunityCommentsResponse(
    @SerializedName("data") val data: OpportunityCommentsResponseDto
) : BasicResponse()
