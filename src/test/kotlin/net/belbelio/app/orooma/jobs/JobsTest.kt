/*
 * Robolectric tests for the jobs tab, the filter sheet, the filtered results, the job details
 * screen and the application flow, each run after TestSupport signs up a new user. Screens are
 * built with Robolectric.buildActivity, and their outgoing navigation is checked through the
 * Intents Robolectric records, which are then fed to the next screen. Server state is read back
 * through ServerCaller in jobs() and job(), and by reflection into the backend's jobs field in
 * views(). Failure paths are produced by putting a path into the backend's failing map and
 * removing it in a finally block, so later tests see a working server. Applied jobs are read from
 * the default SharedPreferences under applied_jobs.
 */
package net.belbelio.app.orooma.jobs

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.squareup.picasso.PicassoProvider

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.home.HomeActivity
import net.belbelio.app.orooma.home.jobs.JobDetailsRequestDto
import net.belbelio.app.orooma.home.jobs.JobDs
import net.belbelio.app.orooma.home.jobs.JobsFragment
import net.belbelio.app.orooma.home.jobs.JobsRequestDto
import net.belbelio.app.orooma.home.jobs.filtered_jobs.FilteredJobsActivity
import net.belbelio.app.orooma.home.jobs.filtered_jobs.JobFilterRequestDto
import net.belbelio.app.orooma.home.jobs.job_details.JobDetailsActivity
import net.belbelio.app.orooma.home.jobs.job_details.job_application.QuestionEntry
import net.belbelio.app.orooma.home.jobs.job_details.job_application.QuestionsActivity
import net.belbelio.app.orooma.login.LoginActivity
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.basic.work_experience.PostWorkExperienceRequestDto
import net.belbelio.app.orooma.profile.profile.MainProfileActivity
import net.belbelio.app.orooma.profile.work_experience.WorkExperienceActivity
import net.belbelio.gewsudan.common.PersistenceManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, read afresh on each use; null means no applied job has been recorded.
     */
    private val appliedJobs get() = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("applied_jobs", null)

    @Before fun signUp() {
        // Robolectric starts content providers only on first use; Android starts this one with the app.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Runs after the provider setup, so every test starts with a signed-in user.
        TestSupport.signUpNewUser()
    }

    @Test fun recentJobsComePageByPageAndRefreshStartsOver() {
        val fragment = startJobsFragment()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.jobsRecyclerView)!!
        // The first page is expected to hold ten jobs.
        TestSupport.waitFor { list.adapter?.itemCount == 10 }
        val newest = row(list, 0)
        assertEquals("Customer Care Agent", text(newest, R.id.jobName))
        assertEquals("Sahel Telecom", text(newest, R.id.jobCompanyName))
        assertTrue(text(newest, R.id.jobTime).isNotEmpty())

        // Scrolling past the end loads the next page, which brings the list to twelve jobs.
        list.scrollBy(0, 100000)
        TestSupport.waitFor { list.adapter?.itemCount == 12 }
        assertEquals("Accountant", text(row(list, 11), R.id.jobName))

        // The refresh is fired through the layout's listener, since no real pull-down gesture is
        // simulated.
        swipeRefresh(fragment.requireView().findViewById(R.id.jobsSwipeRefreshLayout)!!)
        // The refresh stops its spinner at once; page 0 then replaces the rows.
        TestSupport.waitFor { list.adapter!!.itemCount == 10 }
    }

    @Test fun unauthorizedJobListLogsOut() {
        // An access token the server rejects makes the first list call fail as unauthorized.
        PersistenceManager(context).accessToken = "expired"
        val fragment = startJobsFragment()
        // peekNextStartedActivity leaves the Intent in place, so the next line can still take it.
        TestSupport.waitFor { shadowOf(fragment.requireActivity()).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(fragment.requireActivity()).nextStartedActivity.component!!.className)
        // The failed call must also clear the sign-in, not only open the login screen.
        assertFalse(PersistenceManager(context).signedIn)
    }

    @Test fun filterSearchListsOnlyMatchingJobsAndOpensTheirDetails() {
        val fragment = startJobsFragment()
        val sheet = openFilter(fragment)
        // tick searches every page of the sheet for its label, so the order of these two calls
        // does not matter.
        tick(sheet, "Accounting and Finance")
        tick(sheet, "Sudan")
        sheet.findViewById<View>(R.id.searchFilter)!!.performClick()
        val search = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(FilteredJobsActivity::class.java.name, search.component!!.className)

        // Building from the recorded Intent hands the results screen the filter the sheet
        // produced.
        val results = Robolectric.buildActivity(FilteredJobsActivity::class.java, search).setup().get()
        val list = results.findViewById<RecyclerView>(R.id.filteredJobsRecyclerView)!!
        TestSupport.waitFor { list.adapter?.itemCount == 2 }
        // Compared as a set because the test does not fix the order of the two matches.
        assertEquals(setOf("Finance Intern", "Accountant"), (0..1).map { text(row(list, it), R.id.jobName) }.toSet())
        row(list, 0).performClick()
        val details = shadowOf(results).nextStartedActivity
        assertEquals(JobDetailsActivity::class.java.name, details.component!!.className)
        // The job passed to details must be the tapped row's own JobDs, matched here by title.
        assertEquals(text(row(list, 0), R.id.jobName), (details.getSerializableExtra("job") as JobDs).title)
    }

    @Test fun jobDetailsShowHeaderDescriptionAttributesAndCountTheView() {
        // Reads the view count before opening, so the wait at the end checks that opening the
        // details adds exactly one view.
        val views = views(1)
        // With a full JobDs in the extras, the header is checked at once; the job_id path at the
        // end has to wait for a fetch.
        val activity = openDetails(Intent().putExtra("job", jobs().first { it.id == 1 }))
        assertEquals("Accountant", activity.findViewById<TextView>(R.id.jobTitle)!!.text.toString())
        assertEquals("Blue Nile Bank", activity.findViewById<TextView>(R.id.companyName)!!.text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.postDate)!!.text.isNotEmpty())
        assertTrue(activity.findViewById<TextView>(R.id.closeDate)!!.text.startsWith("Closes"))
        val description = activity.findViewById<TextView>(R.id.jobDescription)!!
        TestSupport.waitFor { description.text.toString().trim() == "Keep the branch books and prepare monthly reports." }
        val grid = activity.findViewById<RecyclerView>(R.id.jobDetailsRecyclerView)!!
        // Thirteen attribute cells are expected for this job, the first being the career level.
        assertEquals(13, grid.adapter!!.itemCount)
        assertEquals("Career level", text(row(grid, 0), R.id.title))
        assertEquals("Experienced (non-manager)", text(row(grid, 0), R.id.details))
        TestSupport.waitFor { views(1) == views + 1 }

        // Opened by id, the screen has no job to show until the details call returns, hence the
        // wait on the title.
        val byId = openDetails(Intent().putExtra("job_id", 8))
        TestSupport.waitFor { byId.findViewById<TextView>(R.id.jobTitle)!!.text.toString() == "Finance Intern" }
    }

    @Test fun applyingWithoutQuestionsIsRecordedAndWithQuestionsOpensThem() {
        readyProfile()
        val accountant = jobs().first { it.id == 1 }
        val activity = openDetails(Intent().putExtra("job", accountant))
        val apply = activity.findViewById<TextView>(R.id.applyForJob)!!
        // Job 1 has no questions, so apply sends the application straight away.
        apply.performClick()
        TestSupport.waitFor { apply.text.toString() == "Applied" }
        // The applied id is stored as a string in the applied_jobs set.
        assertEquals(setOf("1"), appliedJobs)
        // A new screen for the same job must show Applied without any wait.
        val reopened = openDetails(Intent().putExtra("job", accountant))
        assertEquals("Applied", reopened.findViewById<TextView>(R.id.applyForJob)!!.text.toString())
        // On the job_id path, Applied appears only after the fetch, hence the wait.
        val byId = openDetails(Intent().putExtra("job_id", 1)).findViewById<TextView>(R.id.applyForJob)!!
        TestSupport.waitFor { byId.text.toString() == "Applied" }

        // Job 5 has one question, so apply opens QuestionsActivity instead of sending.
        val questions = openQuestions(jobs().first { it.id == 5 })
        @Suppress("UNCHECKED_CAST")
        assertEquals("How many years have you written Kotlin?",
            (questions.getSerializableExtra("questions") as ArrayList<QuestionEntry>).single().question)
    }

    @Test fun everyQuestionMustBeAnsweredBeforeTheApplicationIsSent() {
        readyProfile()
        // Job 12 has two questions; the test answers one of them first, then both.
        val intent = openQuestions(jobs().first { it.id == 12 })
        val activity = Robolectric.buildActivity(QuestionsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.questionsRecyclerView)!!
        val submit = activity.findViewById<View>(R.id.submitAnswers)!!
        // childCount counts laid-out rows, so this waits for both question rows to be on screen.
        TestSupport.waitFor { list.childCount == 2 }
        // With only the first question answered, submit must refuse with a toast and keep the
        // screen open.
        answer(list, 0)
        submit.performClick()
        assertEquals("Please answer all the questions", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        answer(list, 1)
        submit.performClick()
        // Once both questions are answered, the screen finishes after the server accepts the
        // answers.
        TestSupport.waitFor { activity.isFinishing }
        assertEquals("You have applied for this job", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf("12"), appliedJobs)
        // The server's own record must now mark job 12 as applied, as well as the local set.
        assertTrue(job(12).isApplied)
    }

    @Test fun shareSendsTheJobLink() {
        val activity = openDetails(Intent().putExtra("job", jobs().first { it.id == 3 }))
        // Share wraps an ACTION_SEND in a chooser, with a link that ends in the job id, 3 here.
        activity.findViewById<View>(R.id.shareJob)!!.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://jobsite.example/jobs/get/3", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    // ---- rules, branches and error paths ----

    @Test fun pagingStopsAtTheFirstEmptyPage() {
        val fragment = startJobsFragment()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.jobsRecyclerView)!!
        TestSupport.waitFor { list.adapter?.itemCount == 10 }
        // The second page brings the list to twelve, and the spinner must stop before the next
        // step.
        list.scrollBy(0, 100000)
        TestSupport.waitFor { list.adapter?.itemCount == 12 && !refreshing(fragment) }
        // The third page is empty, and asking for it shows the spinner.
        list.scrollBy(0, 100000)
        assertTrue(refreshing(fragment))
        TestSupport.waitFor { !refreshing(fragment) }
        // Scrolling back a little and then to the end again would ask for another page if paging
        // had not stopped; the spinner must stay off and the count must stay at twelve.
        list.scrollBy(0, -50)
        list.scrollBy(0, 100000)
        assertFalse(refreshing(fragment))
        assertEquals(12, list.adapter!!.itemCount)
    }

    @Test fun aFailedPageIsAskedForAgainOnTheNextScroll() {
        // The returned server's failing map makes a path answer with the status put in for it.
        val server = TestSupport.startBackend()
        val fragment = startJobsFragment()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.jobsRecyclerView)!!
        TestSupport.waitFor { list.adapter?.itemCount == 10 && !refreshing(fragment) }
        // Makes the job list path answer 500, so the request for the second page fails.
        server.failing["/api/user/jobs/v1/jobs"] = 500
        try {
            list.scrollBy(0, 100000)
            TestSupport.waitFor { !refreshing(fragment) }
        } finally {
            // Removed in finally, so a failed wait does not leave the path failing for later
            // tests.
            server.failing.remove("/api/user/jobs/v1/jobs")
        }
        // The failed page must be asked for again: scrolling back and then down again loads it,
        // which brings the list to twelve.
        list.scrollBy(0, -50)
        list.scrollBy(0, 100000)
        TestSupport.waitFor { list.adapter?.itemCount == 12 }
    }

    @Test fun aJobWithoutItsAddedOnDateIsStillListedAndDetailed() {
        val page = ArrayList(jobs().take(2))
        // Clearing addedOn on the second job runs both the row and the details without a date.
        page[1].addedOn = null
        val fragment = startJobsFragment()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.jobsRecyclerView)!!
        TestSupport.waitFor { list.adapter?.itemCount == 10 }
        // What the presenter hands on for a first page from the server
        fragment.showJobsList(page)
        // A first page replaces the rows instead of adding to them, so ten rows become two.
        assertEquals(2, list.adapter!!.itemCount)
        val details = openDetails(Intent().putExtra("job", page[1]))
        assertEquals(page[1].title, details.findViewById<TextView>(R.id.jobTitle)!!.text.toString())
    }

    @Test fun jobDetailsByIdThatFailToLoadSaySoAndFreeTheScreen() {
        val server = TestSupport.startBackend()
        // The details call by id fails with 500, so the screen never gets its job.
        server.failing["/api/user/jobs/v1/details"] = 500
        try {
            openDetails(Intent().putExtra("job_id", 1))
            TestSupport.waitFor { ShadowToast.showedToast("Failed to load job details") }
        } finally {
            server.failing.remove("/api/user/jobs/v1/details")
        }
        // The loading dialog must be dismissed after the failure, so the screen is freed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test fun theJobsTabShowsItsListAgainWhenHomeRebuildsIt() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The jobs fragment is the pager's first page, which setCurrentItem(0) returns to below.
        val jobs = home.supportFragmentManager.fragments.first { it is JobsFragment }
        fun list() = jobs.view?.findViewById<RecyclerView>(R.id.jobsRecyclerView)
        TestSupport.waitFor { list()?.adapter?.itemCount == 10 }
        list()!!.scrollBy(0, 100000)
        TestSupport.waitFor { list()!!.adapter?.itemCount == 12 }
        // Home keeps three tabs on each side alive, so the Categories tab takes the jobs' view away
        // (the tabs' slide left out).
        val pager = home.findViewById<ViewPager>(R.id.container)!!
        pager.setCurrentItem(4, false)
        // Waits until the pager has destroyed the jobs view while the fragment instance lives on.
        TestSupport.waitFor { jobs.view == null }
        pager.setCurrentItem(0, false)
        // The list comes back scrolled to where it was, so the second page follows the first.
        TestSupport.waitFor { list()?.adapter?.itemCount == 12 }
    }

    @Test fun filterSheetMapsEachPageToItsField() {
        val fragment = startJobsFragment()
        val sheet = openFilter(fragment)
        val tabs = sheet.findViewById<TabLayout>(R.id.tab_layout)!!
        assertEquals(setOf("Job role", "Countries", "Career level", "Industries", "Job status", "Job type"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }.toSet())
        val constants = Constants()
        // One table for each sheet page; the entry at index 1 of each is ticked, not the first
        // one.
        val tables = listOf(constants.JOB_ROLES, constants.COUNTRIES_CODES, constants.CAREER_LEVEL,
                constants.JOB_INDUSTRY, constants.JOB_COMMIT, constants.JOB_TYPE)
        for (table in tables) {
            // values hold the shown labels, and the keys read in the same order hold the ids that
            // are sent, so index 1 pairs each label with its key.
            tick(sheet, table.values.elementAt(1))
        }
        // Pages the pager dropped and built again still show the ticks.
        assertTrue(tables.all { checkBox(sheet, it.values.elementAt(1)).isChecked })
        sheet.findViewById<View>(R.id.searchFilter)!!.performClick()
        val filter = shadowOf(fragment.requireActivity()).nextStartedActivity.getSerializableExtra("filter") as JobFilterRequestDto
        // Most keys are sent as strings made with toString(); country codes are compared as they
        // are.
        assertEquals(listOf(constants.JOB_ROLES.keys.elementAt(1).toString()), filter.jobRoles)
        assertEquals(listOf(constants.COUNTRIES_CODES.keys.elementAt(1)), filter.countries)
        assertEquals(listOf(constants.CAREER_LEVEL.keys.elementAt(1).toString()), filter.careerLevels)
        assertEquals(listOf(constants.JOB_INDUSTRY.keys.elementAt(1).toString()), filter.industries)
        assertEquals(listOf(constants.JOB_COMMIT.keys.elementAt(1).toString()), filter.jobStatuses)
        assertEquals(listOf(constants.JOB_TYPE.keys.elementAt(1).toString()), filter.jobTypes)
        // No city was ticked, so cities is an empty list here, where a category tap leaves it
        // null.
        assertEquals(emptyList<String>(), filter.cities)
    }

    @Test fun applyStatusesLeadToProfileWorkExperienceAppliedOrFailure() {
        // "1": the profile is incomplete
        val incomplete = applyById(3)
        TestSupport.waitFor { shadowOf(incomplete).peekNextStartedActivity() != null }
        assertEquals(MainProfileActivity::class.java.name, shadowOf(incomplete).nextStartedActivity.component!!.className)

        // "2": complete profile, but no work experience given
        readyProfile(withWorkExperience = false)
        val noExperience = applyById(3)
        TestSupport.waitFor { shadowOf(noExperience).peekNextStartedActivity() != null }
        assertEquals(WorkExperienceActivity::class.java.name, shadowOf(noExperience).nextStartedActivity.component!!.className)

        // "0" on the job_id path, then "5" (already applied): both show the job as applied
        readyProfile()
        // The second apply to job 3 is answered as already applied; both passes must show Applied
        // and open no other screen.
        for (expected in listOf("0", "5")) {
            val activity = applyById(3)
            val apply = activity.findViewById<TextView>(R.id.applyForJob)!!
            TestSupport.waitFor { apply.text.toString() == "Applied" }
            assertNull(shadowOf(activity).nextStartedActivity)
        }
        // The set holds job 3 once despite the two applies.
        assertEquals(setOf("3"), appliedJobs)

        // 401: the generic failure, nothing opened
        val irrigation = jobs().first { it.id == 4 }
        // A rejected token makes the apply call fail as unauthorized, which gets only the generic
        // failure toast.
        PersistenceManager(context).accessToken = "expired"
        val activity = openDetails(Intent().putExtra("job", irrigation))
        activity.findViewById<View>(R.id.applyForJob)!!.performClick()
        TestSupport.waitFor { ShadowToast.showedToast("Failed to apply for job") }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    // ---- helpers ----

    private fun startJobsFragment(): JobsFragment {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = JobsFragment()
        // commitNow attaches the fragment and creates its view before it returns, so requireView()
        // works at once.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun refreshing(fragment: JobsFragment) =
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.jobsSwipeRefreshLayout)!!.isRefreshing

    /** What a pull-down does: SwipeRefreshLayout calls its listener. */
    private fun swipeRefresh(layout: SwipeRefreshLayout) {
        // mListener is a private field of SwipeRefreshLayout, so reflection reads the listener the
        // fragment set on it.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Scrolling first makes RecyclerView bind a holder for the position, and idling lets that
        // layout run before the lookup.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    private fun openFilter(fragment: JobsFragment): android.app.Dialog {
        // The sheet is opened only after the list adapter is set, once the fragment's first load
        // is done.
        TestSupport.waitFor { fragment.requireView().findViewById<RecyclerView>(R.id.jobsRecyclerView)!!.adapter != null }
        fragment.requireView().findViewById<View>(R.id.fab)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is taken as the latest dialog Robolectric has seen.
        return ShadowDialog.getLatestDialog()
    }

    private fun tick(sheet: android.app.Dialog, label: String) = checkBox(sheet, label).performClick()

    /** The check box of the option with this label, on whichever page of the sheet holds it. */
    private fun checkBox(sheet: android.app.Dialog, label: String): CheckBox {
        val pager = sheet.findViewById<ViewPager>(R.id.filterViewPager)!!
        // Pages are visited in turn because the pager keeps only some pages built; isShown rules
        // out a match on a page that is off screen.
        for (page in 0 until pager.adapter!!.count) {
            pager.currentItem = page
            shadowOf(Looper.getMainLooper()).idle()
            // The label is a TextView that is not the CheckBox itself, and its check box is found
            // in the same parent row.
            val option = find(pager) { it is TextView && it !is CheckBox && it.text.toString() == label && it.isShown }
            if (option != null) {
                return (option.parent as ViewGroup).findViewById<CheckBox>(R.id.filterItemCheckBox)!!
            }
        }
        // Fails the test when no page shows the label.
        throw AssertionError("no filter option $label")
    }

    /**
     * Depth-first search that returns the first view passing the test, starting with the root
     * itself.
     */
    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun openDetails(extras: Intent): JobDetailsActivity {
        // putExtras copies the given Intent's extras onto an Intent aimed at JobDetailsActivity.
        val intent = Intent(context, JobDetailsActivity::class.java).putExtras(extras)
        return Robolectric.buildActivity(JobDetailsActivity::class.java, intent).setup().get()
    }

    /** Opens the job by id and taps apply once its details have loaded. */
    private fun applyById(id: Int): JobDetailsActivity {
        val activity = openDetails(Intent().putExtra("job_id", id))
        TestSupport.waitFor { activity.findViewById<TextView>(R.id.jobTitle)!!.text.isNotEmpty() }
        activity.findViewById<View>(R.id.applyForJob)!!.performClick()
        // Runs the queued main-looper work after the tap, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Taps apply on a job with questions; returns the QuestionsActivity intent it starts. */
    private fun openQuestions(job: JobDs): Intent {
        val activity = openDetails(Intent().putExtra("job", job))
        activity.findViewById<View>(R.id.applyForJob)!!.performClick()
        // Apply starts the questions screen only after the job's data is handled, hence the wait.
        TestSupport.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(QuestionsActivity::class.java.name, intent.component!!.className)
        return intent
    }

    private fun answer(list: RecyclerView, question: Int) {
        // Answers a question by picking its first choice; the row is taken by child index, so it
        // must be laid out.
        val answers = list.getChildAt(question).findViewById<RadioGroup>(R.id.answer)!!
        (answers.getChildAt(0) as RadioButton).performClick()
    }

    private fun jobs(): List<JobDs> {
        val all = ArrayList<JobDs>()
        // Collects pages 0 and 1 of the job list, and the tests pick jobs from these by id.
        for (page in 0..1) {
            var done = false
            // done is set only by the success callback, after that page's jobs are added.
            ServerCaller(context).getJobs(JobsRequestDto(page, 1), { all.addAll(it.data.jobs); done = true },
                { code, msg -> throw AssertionError("$code $msg") })
            TestSupport.waitFor { done }
        }
        return all
    }

    private fun job(id: Int): JobDs {
        var job: JobDs? = null
        // job stays null until the success callback sets it, so the wait below ends with a
        // non-null job.
        ServerCaller(context).getJob(JobDetailsRequestDto(id), { job = it.data.details }, { throw AssertionError() })
        TestSupport.waitFor { job != null }
        return job!!
    }

    /** How often the stand-in has counted a view of this job. */
    private fun views(id: Int): Int {
        // Reads the backend's private jobs list by reflection; a job with no views entry counts as
        // 0.
        val server = TestSupport.startBackend()
        @Suppress("UNCHECKED_CAST")
        val jobs = server.javaClass.getDeclaredField("jobs").apply { isAccessible = true }.get(server) as List<JsonObject>
        return jobs.first { it.get("id").asInt == id }.get("views")?.asInt ?: 0
    }

    /** Completes the profile and, unless told otherwise, adds a work experience. */
    private fun readyProfile(withWorkExperience: Boolean = true) {
        TestSupport.completeProfile()
        // Without work experience, the profile is complete but apply stops at the work-experience
        // step.
        if (!withWorkExperience) return
        var done = false
        // One work experience, marked as current, is enough for apply to get past the
        // work-experience check.
        val work = PostWorkExperienceRequestDto(0, "Blue Nile Bank", "SD", 2, 1, 2020, null, null, "Clerk", 2,
            companyIndustry = 2, roleDesc = null, companySize = null, currentlyThere = true)
        ServerCaller(context).updateWorkExperience(work, { done = true }, { code, msg -> throw AssertionError("$code $msg") })
        TestSupport.waitFor { done }
    }
}
