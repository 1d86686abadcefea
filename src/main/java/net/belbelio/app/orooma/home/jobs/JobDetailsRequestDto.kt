/*
 * Request body naming one job by its id, sent under JSON key job_id.
 */
package net.belbelio.app.orooma.home.jobs

import com.google.gson.annotations.SerializedName

data class JobDetailsRequestDto(

    @SerializedName("job_id")
    val jobId: Int?
)
