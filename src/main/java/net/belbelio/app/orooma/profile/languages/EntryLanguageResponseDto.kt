/*
 * Gson-mapped response whose JSON "entries" array becomes a list of LanguageEntry items.
 */
package net.belbelio.app.orooma.profile.languages

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class EntryLanguageResponseDto(
        @SerializedName("entries")
        val entries: ArrayList<LanguageEntry>
) : BasicResponse()
