/*
 * Shows one job posting: header, company name, dates, logo, a two-column grid of job attributes,
 * an HTML description and an apply button. Each time the screen resumes, it either renders a JobDs
 * passed in the intent under "job" or fetches the job from the server by "job_id". It then wires
 * up sharing, applying and the toolbar colour changes. Whether a job counts as applied comes from
 * the job's own flag and from a set of job ids in default shared preferences, which addAppliedJob
 * writes and isJobApplied reads.
 */
package net.belbelio.app.orooma.home.jobs.job_details

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.squareup.picasso.Picasso

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.util.ArrayList
import java.util.HashSet

import kotlinx.android.synthetic.main.activity_job_details.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.CommonFunctions
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.home.jobs.JobDetailsRequestDto
import net.belbelio.app.orooma.home.jobs.JobDs
import net.belbelio.app.orooma.home.jobs.PostViewRequestDto
import net.belbelio.app.orooma.home.jobs.job_details.job_application.JobApplicationRequestDto
import net.belbelio.app.orooma.home.jobs.job_details.job_application.QuestionsActivity
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.profile.MainProfileActivity
import net.belbelio.app.orooma.profile.work_experience.WorkExperienceActivity
import net.belbelio.gewsudan.common.PersistenceManager

import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.share
import org.jetbrains.anko.startActivity

/**
 * Screen state lives in the views and the shared adapter, so each resume redraws everything from
 * the job data.
 */
class JobDetailsActivity : AppCompatActivity() {
    /**
     * One adapter for the activity's lifetime, emptied and refilled by setJobDetailsList on every
     * render.
     */
    private val jobDetailsAdapter = FastItemAdapter<JobDetailsListItem>()
    /**
     * These colours are lazy because resources can only be read once the activity has a context;
     * only the toolbar listener uses them.
     */
    val collapsedTextColor by lazy { ContextCompat.getColor(this, R.color.md_white_1000) }
    val expandedTextColor by lazy { ContextCompat.getColor(this, R.color.colorAccent) }
    val expandedSubTextColor by lazy { ContextCompat.getColor(this, R.color.colorHint) }
    /**
     * Holds the "applied_jobs" string set that addAppliedJob and isJobApplied share.
     */
    private val preferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }
    val constants = Constants()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_details)
        setSupportActionBar(findViewById(R.id.toolbar))

        // The header depends only on the persisted country, not on the job, so it is set once here
        // rather than on every resume.
        setHeaderImage()
    }


    private fun setHeaderImage(){
        val persistenceManager = PersistenceManager(this)
        if(persistenceManager.country == constants.RWANDA){
            app_bar.background = ContextCompat.getDrawable(this, R.drawable.rwanda_header)
        }else{
            app_bar.background = ContextCompat.getDrawable(this, R.drawable.header)
        }
    }

    private fun setShareAction(jobId: Int) {
        shareJob.setOnClickListener {
            // The shared link ends in the job id, so job 42 shares a link ending "/jobs/get/42".
            share("https://jobsite.example/jobs/get/$jobId")
        }
    }

    override fun onResume() {
        super.onResume()
        // A full JobDs in the extras is rendered directly; otherwise the job is fetched by id.
        // Because this runs in onResume, coming back from another screen repeats the render, the
        // fetch and the view post.
        if(intent.extras?.get("job") !=null){
            showJobDetails()
        } else {
            loadJobDetails()
        }
    }

    private fun showJobDetails() {
        // Requires the "job" extra to be a JobDs; the cast throws if it is any other type.
        val job = intent.extras?.get("job") as JobDs
        setShareAction(job.id)
        postJobView(job.id)
        // The apply handler is installed before isJobApplied, so a locally recorded application
        // still replaces it with the applied look.
        if(job.isApplied) {
            showJobApplied()
        } else {
            setOnApplyClicked(job)
        }
        isJobApplied(job)
        setUpRecyclerView()
        setJobData(job)
        setUpToolbar()

    }

    private fun loadJobDetails() {
        intent.extras?.let {
            // Bundle.getInt returns 0 when "job_id" is absent, so a missing id is requested as job
            // 0.
            val jobId = (intent.extras?.getInt("job_id"))
            postJobView(it.getInt("job_id"))
            val progressDialog = indeterminateProgressDialog(getString(R.string.loading_job_details))
            // Inside these callbacks `it` is the response, not the bundle. On this path the
            // applied state comes only from the local preference set, because the server flag is
            // never checked.
            ServerCaller(this).getJob(JobDetailsRequestDto(jobId), {
                //success
                val job = it.data.details
                setUpRecyclerView()
                setJobData(job)
                setUpToolbar()
                setOnApplyClicked(job)
                setShareAction(job.id)
                isJobApplied(job)
                progressDialog.dismiss()
            }, {
                //fail
                progressDialog.dismiss()
                Toast.makeText(this@JobDetailsActivity, "Failed to load job details", Toast.LENGTH_SHORT).show()
            })
        }

    }

    /**
     * The description is fetched separately from the job, and its spinner is hidden on success and
     * on failure alike.
     */
    private fun getJobDescription(jobId: Int) {
        ServerCaller(this).getJobDescription(JobDescriptionRequestDto(jobId), {
            jobDescription.text = Html.fromHtml(it.data.description)
            jobDescriptionProgress.visibility = View.GONE
        }, { _, _ ->
            Toast.makeText(
                    this@JobDetailsActivity,
                    getString(R.string.failed_load_job_description),
                    Toast.LENGTH_SHORT)
                    .show()
            jobDescriptionProgress.visibility = View.GONE
        })
    }

    internal fun addAppliedJob(job: JobDs) {
        // work on a copy, the set returned by getStringSet must not be modified
        val jobs = HashSet<String>(preferences.getStringSet("applied_jobs", HashSet<String>()).orEmpty())
        // Because it is a set, recording the same job twice leaves one entry.
        jobs.add(job.id.toString())
        preferences.edit().putStringSet("applied_jobs", jobs).apply()
    }

    /**
     * This only ever switches the button to the applied look; it never restores the apply state
     * for jobs missing from the set.
     */
    internal fun isJobApplied(job: JobDs) {
        val jobs = preferences.getStringSet("applied_jobs", HashSet<String>())
        if (jobs != null) {
            if (jobs.contains(job.id.toString())) {
                showJobApplied()
            }
        }
    }

    private fun setUpToolbar() {
        toolbar_layout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorPrimary))
        // Only COLLAPSED and EXPANDED change the text colours; any other state leaves the last
        // colours in place.
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state == State.COLLAPSED) {
                    companyName.setTextColor(collapsedTextColor)
                    postedAt.setTextColor(collapsedTextColor)
                    postDate.setTextColor(collapsedTextColor)
                } else if (state == State.EXPANDED) {
                    //Set the expanded colours of the texts
                    companyName.setTextColor(expandedTextColor)
                    postedAt.setTextColor(expandedSubTextColor)
                    postDate.setTextColor(expandedSubTextColor)
                }
            }
        })
    }

    private fun setUpRecyclerView() {
        // Two columns, so the 13 detail entries fill seven rows, with one cell in the last row.
        val recyclerViewLayoutManager = GridLayoutManager(this, 2)
        recyclerViewLayoutManager.orientation = RecyclerView.VERTICAL
        jobDetailsRecyclerView.layoutManager = recyclerViewLayoutManager
    }

    private fun setJobDetailsList(job: JobDs) {
        val details = ArrayList<JobDescriptionDetails>()

        // Each text field turns an empty string into null so the elvis falls back to "not
        // mentioned"; vacancies is nullable instead and is handled by ?. directly.
        details.add(JobDescriptionDetails(getString(R.string.career_level), job.careerLevel.let { if (it == "") null else it }
                ?: getString(R.string.not_mentioned)))
        details.add(JobDescriptionDetails(getString(R.string.years_of_experience), job.yoe.let { if (it == "") null else it }
                ?: getString(R.string.not_mentioned)))
        details.add(JobDescriptionDetails(getString(R.string.salary_range), job.salaryRange.let { if (it == "") null else it }
                ?: getString(R.string.not_mentioned)))
        details.add(JobDescriptionDetails(getString(R.string.vacancies), job.vacancies?.toString()
                ?: getString(R.string.not_mentioned)))
        details.add(JobDescriptionDetails(getString(R.string.employment_status), job.employmentStatus.let { if (it == "") null else it }
                ?: getString(R.string.not_mentioned)))
        details.add(JobDescriptionDetails(getString(R.string.employment_type), job.employmentType.let { if (it == "") null else it }
                ?: getString(R.string.not_mentioned)))
        details.add(JobDescriptionDetails(getString(R.string.education_level), job.educationLevel.let { if (it == "") null else it }
                ?: getString(R.string.not_mentioned)))
        details.add(JobDescriptionDetails(getString(R.string.gender), job.gender.let { if (it == "") null else it }
                ?: getString(R.string.not_mentioned)))
        details.add(JobDescriptionDetails(getString(R.string.industry), job.industry.let { if (it == "") null else it }
                ?: getString(R.string.not_mentioned)))
        details.add(JobDescriptionDetails(getString(R.string.job_role), job.jobRole.let { if (it == "") null else it }
                ?: getString(R.string.not_mentioned)))
        // The location code is looked up in COUNTRIES_CODES, and an unknown code shows "not
        // mentioned".
        details.add(JobDescriptionDetails(getString(R.string.country), constants.COUNTRIES_CODES[job.location]
                ?: getString(R.string.not_mentioned)))
        // City is shown as given, with no empty-string fallback.
        details.add(JobDescriptionDetails(getString(R.string.city), job.city))
        details.add(JobDescriptionDetails(getString(R.string.max_yoe), job.maxYoe.let { if (it == "") null else it }
                ?: getString(R.string.not_mentioned)))

        //set the adapter
        jobDetailsRecyclerView.recycledViewPool.clear()
        jobDetailsRecyclerView.adapter = jobDetailsAdapter
        jobDetailsAdapter.clear()
        //add the job details
        for (position in 0 until details.size) {
            val item = JobDetailsListItem()
            item.details = details[position]
            jobDetailsAdapter.add(item)
        }

        jobDetailsAdapter.notifyDataSetChanged()
    }

    private fun setJobData(job: JobDs) {
        companyName.text = job.companyName
        // Without addedOn only the post date is left unset.
        job.addedOn?.let { postDate.text = CommonFunctions.getFormattedDate(it) }
        //get the job description
        getJobDescription(job.id)
        jobTitle.text = job.title
        //set the job details list
        setJobDetailsList(job)
        //set the logo
        val companiesUrl = if(PersistenceManager(this).country == Constants().RWANDA) "https://rw.jobsite.example/media/" else "https://jobsite.example/media/"
        Picasso.get().load(Uri.parse(companiesUrl + job.companyPic)).resize(50, 50).centerCrop().placeholder(R.drawable.company_placeholder).into(detailsCompanyLogo)
        //set the closing date
        job.closingDate?.let {
            closeDate.text = getString(R.string.coleses_at) + "${CommonFunctions.getFormattedDate(it)}"
        }

    }

    private fun postJobView(jobId: Int) {
        // The view is posted fire-and-forget: both callbacks ignore the outcome.
        ServerCaller(this).postView(PostViewRequestDto(null, jobId, null, null), {
            //success
        }, { _, _ ->
            //fail
        })
    }

    private fun setOnApplyClicked(job: JobDs) {
        applyForJob.setOnClickListener {
            showLoading()
            ServerCaller(this).applyForJob(JobApplicationRequestDto(job.id, null), {
                // A question list in the response means the application must continue on
                // QuestionsActivity, which receives the questions and the job. Without one, the
                // application counts as done: it is recorded locally, and isJobApplied then
                // switches the button to applied.
                if (it.data?.questionsList != null) {
                    applyForJob.removeDrawable()
                    startActivity<QuestionsActivity>("questions" to it.data.questionsList, "job" to job)
                } else {
                    showApplicationSuccess()
                    addAppliedJob(job)
                    isJobApplied(job)
                }
            }, {
                    applyForJob.animError()
                    // Error code "2" sends the user to add work experience and "1" to the profile
                    // screen. The labelled return leaves only this failure callback, so the
                    // generic toast below is skipped.
                    if (it == "2") {
                        Toast.makeText(this@JobDetailsActivity, "Please specify work experience first", Toast.LENGTH_SHORT).show()
                        startActivity<WorkExperienceActivity>()
                        return@applyForJob
                    }else if(it == "1"){
                        startActivity<MainProfileActivity>()
                        Toast.makeText(this@JobDetailsActivity, "Please complete you profile first", Toast.LENGTH_SHORT).show()
                        return@applyForJob
                    }
                Toast.makeText(this@JobDetailsActivity, "Failed to apply for job", Toast.LENGTH_SHORT).show()
            })
        }
    }

    /**
     * The empty listener replaces the apply handler, so later taps do nothing.
     */
    private fun showJobApplied() {
        applyForJob.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
        applyForJob.text = getString(R.string.applied)
        applyForJob.animFinish()
        applyForJob.setOnClickListener {

        }
    }

    /**
     * The rotation runs until animFinish, animError or removeDrawable stops it in a callback.
     */
    fun showLoading() {
        applyForJob.startRotate()
    }

    internal fun showApplicationSuccess() {
        applyForJob.animFinish()
        applyForJob.removeDrawable()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context makes every view inflation in this activity pass through
        // ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
