/*
 * Outer Gson model of a publications response; its "data" object holds the entries.
 */
package net.belbelio.app.orooma.profile.publications

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class GetPublicationResponseDto(
    @SerializedName("data")
    val data: EntriesPublicationResponseDto
) : BasicResponse()
