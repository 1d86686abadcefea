/*
 * The "data" payload, holding the comment list from the "comments" key; it also extends
 * BasicResponse.
 */
package net.belbelio.app.orooma.home.opportinuties.details

import com.google.gson.annotations.SerializedName
import net.belbelio.app.orooma.network.BasicResponse

data class OpportunityCommentsResponseDto(
    @SerializedName("comments") val comments: List<CommentDto>
) : BasicResponse()
