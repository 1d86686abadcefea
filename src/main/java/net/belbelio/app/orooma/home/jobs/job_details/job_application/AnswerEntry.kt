/*
 * One chosen answer, a question id paired with an answer id, sent in JobApplicationRequestDto's
 * answers_list.
 */
package net.belbelio.app.orooma.home.jobs.job_details.job_application

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AnswerEntry(
    @SerializedName("question_id" ) val questionId: Int,
    @SerializedName("answer_id" ) val answerId: Int
):Serializable
