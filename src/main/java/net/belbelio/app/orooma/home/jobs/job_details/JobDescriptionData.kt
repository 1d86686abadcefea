/*
 * Carries one description string, read from the key description, alongside BasicResponse's fields.
 */
package net.belbelio.app.orooma.home.jobs.job_details

import com.google.gson.annotations.SerializedName
import net.belbelio.app.orooma.network.BasicResponse

data class JobDescriptionData(
    @SerializedName("description")
    val description: String
): BasicResponse()
