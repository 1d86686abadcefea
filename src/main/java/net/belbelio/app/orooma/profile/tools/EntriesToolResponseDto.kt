/*
 * Gson model for the "entries" list in a tools response, one ToolEntry per item.
 */
package net.belbelio.app.orooma.profile.tools

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import net.belbelio.app.orooma.network.BasicResponse

data class EntriesToolResponseDto(
    @SerializedName("entries")
    val entries: ArrayList<ToolEntry>
) : BasicResponse()
