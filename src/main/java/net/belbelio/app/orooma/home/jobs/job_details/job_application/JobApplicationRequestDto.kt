/*
 * Request body naming a job by id and listing its AnswerEntry picks; both fields may be null.
 */
package net.belbelio.app.orooma.home.jobs.job_details.job_application

import com.google.gson.annotations.SerializedName

data class JobApplicationRequestDto(
    @SerializedName("id") val jobId: Int?,
    @SerializedName("answers_list") val answersList: ArrayList<AnswerEntry>?
)
