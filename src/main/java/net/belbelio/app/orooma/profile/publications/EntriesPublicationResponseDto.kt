/*
 * Gson model for the "entries" list in a publications response, one PublicationEntry per item.
 */
package net.belbelio.app.orooma.profile.publications

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import net.belbelio.app.orooma.network.BasicResponse

data class EntriesPublicationResponseDto(
    @SerializedName("entries")
    val entries: ArrayList<PublicationEntry>
) : BasicResponse()
