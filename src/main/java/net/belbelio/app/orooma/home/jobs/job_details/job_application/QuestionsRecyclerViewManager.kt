/*
 * Binds a list of QuestionWithAnswerEntry items to a RecyclerView, showing each question's text
 * and a radio group built at bind time from its answers. Choosing a radio button writes that
 * answer's id back into the bound entry, and that is how the selection reaches the caller's list.
 */
package net.belbelio.app.orooma.home.jobs.job_details.job_application

import android.content.Context
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView

import im.r_c.android.commonrecyclerviewadapter.CommonRecyclerViewAdapter
import im.r_c.android.commonrecyclerviewadapter.ViewHolder

import net.belbelio.app.orooma.R

class QuestionsRecyclerViewManager constructor(internal val context: Context) {
    lateinit var adapter: CommonRecyclerViewAdapter<QuestionWithAnswerEntry>


    fun setAdapter(questionsList: List<QuestionWithAnswerEntry>, recyclerView: RecyclerView) {

        adapter = object :
            CommonRecyclerViewAdapter<QuestionWithAnswerEntry>(
                context,
                questionsList,
                R.layout.question_list_item
            ) {
            override fun onPostBindViewHolder(
                holder: ViewHolder,
                bean: QuestionWithAnswerEntry
            ) {
                holder.setViewText(
                    R.id.question,
                    bean.question
                )
                // The rebuilt buttons start unchecked, so a row scrolled back into view does not
                // show the earlier choice, even though bean.answerId still holds it.
                holder.getView<RadioGroup>(R.id.answer).apply {
                    // recycled rows still hold the buttons of their previous question
                    removeAllViews()
                    for (answerEntry in bean.answers) {
                        val radioButton = RadioButton(this@QuestionsRecyclerViewManager.context)
                        radioButton.text = answerEntry.answer
                        addView(radioButton)
                        // Only a change to checked records anything, and unchecking leaves
                        // answerId as it was. Because the buttons share one RadioGroup, checking
                        // one unchecks the others.
                        radioButton.setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked)
                                bean.answerId = answerEntry.answerId
                        }
                    }
                }

            }


        }
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()

    }


}
