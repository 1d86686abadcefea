/*
 * One row of the opportunity list. Gson fills title from the JSON key "name" and coverPhoto from
 * "coverImage", so those Kotlin names differ from the wire names.
 */
package net.belbelio.app.orooma.home.opportinuties

import com.google.gson.annotations.SerializedName

data class OpportunityDto(@SerializedName("id") val id : Int,
                          @SerializedName("name") val title : String,
                          @SerializedName("coverImage") val coverPhoto : String,
                          @SerializedName("addedOn") val addedOn : Long,
                          @SerializedName("views") val views : Int)
