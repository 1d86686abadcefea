/*
 * Holds the opportunity items Gson reads from the JSON array named "blogs".
 */
package net.belbelio.app.orooma.home.opportinuties

import com.google.gson.annotations.SerializedName

data class OpportunitiesResponseDto(@SerializedName("blogs") val blogs : ArrayList<OpportunityDto>)
