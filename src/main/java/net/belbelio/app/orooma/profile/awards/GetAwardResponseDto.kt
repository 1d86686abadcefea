/*
 * Top-level award response, whose "data" object holds the entries list handed to
 * GetAwardsProcessor.
 */
package net.belbelio.app.orooma.profile.awards

import com.google.gson.annotations.SerializedName
import net.belbelio.app.orooma.network.BasicResponse

data class GetAwardResponseDto(
    @SerializedName("data")
    val data: EntriesAwardResponseDto
) : BasicResponse()
