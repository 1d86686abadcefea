/*
 * Full details of one opportunity as Gson reads them. Each Kotlin name matches its JSON key except
 * text, which is filled from "content". All five are declared as non-null Strings.
 */
package net.belbelio.app.orooma.home.opportinuties

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class OpportunityDetailsResponseDto(@SerializedName("title") val title : String,
                                         @SerializedName("slug") val slug : String,
                                         @SerializedName("coverPhoto") val coverPhoto : String,
                                         @SerializedName("content") val text : String,
                                         @SerializedName("url") val url : String
                                         ):BasicResponse()
