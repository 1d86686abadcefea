/*
 * Request body naming one job, whose id Gson writes under the key job_id.
 */
package net.belbelio.app.orooma.home.jobs.job_details

import com.google.gson.annotations.SerializedName

class JobDescriptionRequestDto (
    @SerializedName("job_id")
    val jobId:Int?
)
