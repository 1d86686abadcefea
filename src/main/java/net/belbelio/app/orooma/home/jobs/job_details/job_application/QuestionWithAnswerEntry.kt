/*
 * Like QuestionEntry, but answers and answerId can change, answerId may be null, and neither has
 * SerializedName, so Gson uses their property names.
 */
package net.belbelio.app.orooma.home.jobs.job_details.job_application

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class QuestionWithAnswerEntry(
    @SerializedName("question_id" ) val questionId: Int,
    @SerializedName("question" ) val question: String,
    var answers: List<AnswerInQuestionEntry>,
    var answerId: Int?
):Serializable
