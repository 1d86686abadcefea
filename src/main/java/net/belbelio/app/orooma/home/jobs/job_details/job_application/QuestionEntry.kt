/*
 * One question with its id, text and the AnswerInQuestionEntry choices attached to it, read from
 * question_id, question and answers.
 */
package net.belbelio.app.orooma.home.jobs.job_details.job_application

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class QuestionEntry(
    @SerializedName("question_id" ) val questionId: Int,
    @SerializedName("question" ) val question: String,
    @SerializedName("answers" ) val answersList: List<AnswerInQuestionEntry>
):Serializable
