/*
 * Job application response whose data object may be null; status and any other shared fields come
 * from BasicResponse.
 */
package net.belbelio.app.orooma.home.jobs.job_details.job_application

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class JobApplicationResponseDto (
    @SerializedName("data"  ) val data : JobApplicationResponseData?

) : BasicResponse()
