/*
 * Outer Gson model of a tools response; its "data" object holds the entries.
 */
package net.belbelio.app.orooma.profile.tools

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class GetToolResponseDto(
    @SerializedName("data")
    val data: EntriesToolResponseDto
) : BasicResponse()
