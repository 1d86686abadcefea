/*
 * Wraps the description payload under the key data; JobDescriptionProcessor accepts it only when
 * status is "0".
 */
package net.belbelio.app.orooma.home.jobs.job_details

import com.google.gson.annotations.SerializedName
import net.belbelio.app.orooma.network.BasicResponse

data class JobDescriptionResponseDto(
    @SerializedName("data")
    val data: JobDescriptionData
): BasicResponse()
