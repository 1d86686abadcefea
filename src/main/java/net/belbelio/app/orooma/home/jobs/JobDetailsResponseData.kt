/*
 * Job details payload: the job under JSON key "Details", plus BasicResponse's fields.
 */
package net.belbelio.app.orooma.home.jobs

import com.google.gson.annotations.SerializedName
import net.belbelio.app.orooma.network.BasicResponse

data class JobDetailsResponseData(

    @SerializedName("Details")
    val details: JobDs

) : BasicResponse()
