/*
 * One answer choice inside a QuestionEntry, with an id and text mapped from answer_id and answer.
 */
package net.belbelio.app.orooma.home.jobs.job_details.job_application

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AnswerInQuestionEntry(
    @SerializedName("answer_id" ) val answerId: Int,
    @SerializedName("answer" ) val answer: String
):Serializable
