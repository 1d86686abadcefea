/*
 * Data part of a job application response: the QuestionEntry list, which is null when the JSON
 * omits questions_list.
 */
package net.belbelio.app.orooma.home.jobs.job_details.job_application

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class JobApplicationResponseData(
    @SerializedName("questions_list") val questionsList: ArrayList<QuestionEntry>? = null
) : BasicResponse()
