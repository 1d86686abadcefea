/*
 * Runs the job-application questionnaire: each question from the launching intent gets an empty
 * answer and is shown through QuestionsRecyclerViewManager, which fills in answers as the user
 * picks them. On submit, the code checks that every question has an answer, copies them into
 * answers and sends them with the job id through ServerCaller.applyForJob. On success it adds the
 * job id to the applied_jobs preference set and closes the screen. On failure the button shows its
 * error state.
 */
package net.belbelio.app.orooma.home.jobs.job_details.job_application

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.xm.weidongjian.progressbuttonlib.ProgressButton

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.home.jobs.JobDs
import net.belbelio.app.orooma.network.ServerCaller

class QuestionsActivity : AppCompatActivity() {
    /**
     * The adapter shares these entries by reference: the radio-button listeners write the chosen
     * answerId straight into them, so the submit handler reads the user's choices from here.
     */
    val questionsWithAnswers = ArrayList<QuestionWithAnswerEntry>()
    val answers = ArrayList<AnswerEntry>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE) //will hide the title
        setContentView(R.layout.activity_questions)
        this.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setUpRecyclerView()
        val questions = intent.extras!!.get("questions") as ArrayList<QuestionEntry>
        val job = intent.extras!!.get("job") as JobDs
        for (question in questions) {
            // answerId starts as null, which the submit handler treats as an unanswered question.
            questionsWithAnswers.add(QuestionWithAnswerEntry(question.questionId, question.question, question.answersList, null))
        }

        val manager = QuestionsRecyclerViewManager(this)
        manager.setAdapter(questionsWithAnswers, findViewById<RecyclerView>(R.id.questionsRecyclerView)!!)


        findViewById<ProgressButton>(R.id.submitAnswers).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // start from an empty list so repeated submits don't send answers twice
                answers.clear()
                for (questionWithAnswer in questionsWithAnswers) {
                    // One missing answer stops the whole submit before anything is sent or the
                    // button starts spinning. For example, with three questions and one left
                    // blank, only the toast appears.
                    if(questionWithAnswer.answerId == null)
                    {
                        Toast.makeText(this@QuestionsActivity, getString(R.string.answer_all_questions_msg), Toast.LENGTH_SHORT).show()
                        return
                    }
                    answers.add(AnswerEntry(questionWithAnswer.questionId, questionWithAnswer.answerId ?: return))
                }
                findViewById<ProgressButton>(R.id.submitAnswers).startRotate()
                val serverCaller = ServerCaller(this@QuestionsActivity)
                // The first lambda runs on success and the second on failure. After a failure the
                // activity stays open, so the user can submit again.
                serverCaller.applyForJob(JobApplicationRequestDto( job.id, answers), {
                    findViewById<ProgressButton>(R.id.submitAnswers).animFinish()
                    Toast.makeText(this@QuestionsActivity, getString(R.string.job_applied), Toast.LENGTH_SHORT).show()
                    addAppliedJob()
                    finish()
                }, {
                    findViewById<ProgressButton>(R.id.submitAnswers).animError()
                    Toast.makeText(this@QuestionsActivity, getString(R.string.failed_to_apply_for_job), Toast.LENGTH_SHORT).show()
                })
            }
        })

    }

    /**
     * Reads the job from the intent again instead of using onCreate's local value, and adds its id
     * as a string to the set, so applying for the same job twice leaves the set unchanged.
     */
    fun addAppliedJob() {
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // copy: the set returned by SharedPreferences must not be modified in place
        val appliedJobs = HashSet<String>(defaultPrefs.getStringSet("applied_jobs", HashSet<String>()))
        val job = intent.extras!!.get("job") as JobDs
        appliedJobs.add(job.id.toString())
        defaultPrefs.edit().putStringSet("applied_jobs", appliedJobs).apply()

    }


    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        val recyclerView = findViewById<RecyclerView>(R.id.questionsRecyclerView)
        recyclerView.layoutManager = layoutManager
    }
}
