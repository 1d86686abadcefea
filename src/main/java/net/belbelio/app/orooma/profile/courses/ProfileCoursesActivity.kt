/*
 * Shows, adds, edits and deletes the course entries of the user's profile, talking to the server
 * through ServerCaller. onCreate wires the listeners and the list, then getCourses fetches the
 * entries and switches the screen between the entry form and the list of earlier entries. A submit
 * checks the form, posts it with courseId, and on success fetches the list again. Tapping a row
 * either deletes that entry or loads it into the form through showEditableCourse. The shared state
 * is courseId, entries, the adapter made once, and the calendar behind the date picker.
 */
package net.belbelio.app.orooma.profile.courses

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_profile_courses.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.common.logout
import net.belbelio.app.orooma.common.recyclerview.CommonRecyclerViewAdapter
import net.belbelio.app.orooma.common.recyclerview.RecyclerViewManager
import net.belbelio.app.orooma.network.RestService
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.delete.DeleteEntryRequestDto
import net.belbelio.app.orooma.profile.profile.MainProfileActivity
import net.belbelio.gewsudan.common.PersistenceManager

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.startActivity

class ProfileCoursesActivity : AppCompatActivity() {
    /**
     * Built on the first response that has entries; later responses only swap its data through
     * RecyclerViewManager.updateData.
     */
    var previousEntriesAdapter: CommonRecyclerViewAdapter?=null
    /**
     * Holds the last picked date, so the picker opens on that date the next time instead of today.
     */
    private val calender = Calendar.getInstance()
    val constants=Constants()
    /**
     * Stays null for a new course; showEditableCourse sets it so the next submit sends this id
     * with the entry, and a successful submit clears it.
     */
    var courseId:Int?=null
    /** The entries of the latest response, which the rows of the adapter show. */
    var entries: List<CourseEntry> = listOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_courses)
        setupClickListeners()
        setUpRecyclerView()
        // The fetch runs after setUpRecyclerView, so the list already has its layout manager when
        // the first response builds the adapter.
        getCourses()
        setHeaderImage()
    }

    private fun setupClickListeners() {
        profileCourseDate.setOnClickListener {
            showDatePicker(profileCourseDate)
        }
        submitCourse.setOnClickListener {

            // Only a fully empty field is refused here; text made only of spaces still passes and
            // is sent.
            if (profileCourseName.text.toString() == ""){
                Toast.makeText(this, getString(R.string.specify_course_name), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (profileCourseInstitution.text.toString() == ""){
                Toast.makeText(this, getString(R.string.specify_course_institution), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (profileCourseDate.text.toString() == ""){
                Toast.makeText(this, getString(R.string.specify_course_date), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The button keeps spinning until a callback ends it with animFinish or animError.
            submitCourse.startRotate()

            // With courseId null the request describes a new entry; after showEditableCourse it
            // carries the id of the entry being changed.
            ServerCaller(this).submitCourse(
                PostCourseRequestDto(
                    id = courseId,
                    name = profileCourseName.text.toString(),
                    institution = profileCourseInstitution.text.toString(),
                    dateFinished = profileCourseDate.text.toString()
                ),
                onSuccess = {
                    courseId = null
                    submitCourse.animFinish()
                    Toast.makeText(
                        this@ProfileCoursesActivity,
                        getString(R.string.course_added),
                        Toast.LENGTH_SHORT
                    ).show()
                    getCourses()

                },
                onFailure = { errorCode, message ->
                    when (errorCode) {
                        // An unauthorized answer ends the session through logout instead of
                        // showing the message.
                        RestService.UNAUTHORIZED -> logout(this)
                        "11" ->{
                            // For error code "11" the main profile screen is opened as well as
                            // showing the server's message.
                            startActivity<MainProfileActivity>()
                            submitCourse.animError()
                            Toast.makeText(this@ProfileCoursesActivity, message, Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            submitCourse.animError()
                            Toast.makeText(this@ProfileCoursesActivity, message, Toast.LENGTH_SHORT).show()
                        }
                    }

                })

        }

        // Opens an empty form in place of the list; courseId is left as it is, so it is still set
        // after an edit that was not submitted.
        addCourseEntryView.setOnClickListener {
            addCourseEntryForm.visibility = View.VISIBLE
            addCourseEntryView.visibility = View.GONE
            previousCourseEntries.visibility = View.GONE
        }

        courseSwipeRefresh.setOnRefreshListener {
            getCourses()
        }
    }

    private fun setHeaderImage() {
        // The header picture follows the country saved by PersistenceManager, with the default
        // header for any other country.
        if (PersistenceManager(this).country == constants.RWANDA) {
            profileCoursesAppBar.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.rwanda_header)
        } else {
            profileCoursesAppBar.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.header)
        }
    }

    /**
     * Fills the form with the chosen entry and stores its id, so the next submit changes that
     * entry rather than adding one.
     */
    internal fun showEditableCourse(courseEntry: CourseEntry) {
        courseId = courseEntry.id
        addCourseEntryForm.visibility = View.VISIBLE
        addCourseEntryView.visibility = View.GONE
        previousCourseEntries.visibility = View.GONE
        profileCourseName.setText(courseEntry.name)
        profileCourseInstitution.setText(courseEntry.institution)
        profileCourseDate.text = (courseEntry.dateFinished)
    }


    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        previousCourseEntries.layoutManager = layoutManager
    }

    /**
     * The progress bar and the swipe spinner are both cleared in each callback, whether the fetch
     * succeeds or fails.
     */
    private fun getCourses() {
        progressbar.visibility = View.VISIBLE
        ServerCaller(this).getProfileCourses(
            onSuccess = { response ->
                entries = response.data.entries
                courseSwipeRefresh.isRefreshing = false
                progressbar.visibility = View.GONE
                if (response.data.entries.isNotEmpty()) {
                    // With entries present the list and the add button show and the form hides.
                    addCourseEntryForm.visibility = View.GONE
                    addCourseEntryView.visibility = View.VISIBLE
                    previousCourseEntries.visibility = View.VISIBLE
                    // The adapter is only built once; building it on each refresh would attach a
                    // new adapter every time.
                    if (previousEntriesAdapter == null){
                        previousEntriesAdapter = RecyclerViewManager.setUp(
                            resLayoutId = R.layout.previous_list_item,
                            context = this@ProfileCoursesActivity,
                            recyclerView = previousCourseEntries,
                            list = response.data.entries.toMutableList(),
                            onItemClicked = { position, clickedViewId ->
                                when (clickedViewId) {
                                    // The row is looked up in entries when it is clicked, so it
                                    // comes from the latest response and not from the list the
                                    // adapter was first built with.
                                    R.id.deletePreviousItem -> deleteEntry(entries[position])
                                    else -> showEditableCourse(entries[position])
                                }
                            }
                        )
                    }
                    else{
                        RecyclerViewManager.updateData(this@ProfileCoursesActivity, response.data.entries.toMutableList(), previousEntriesAdapter ?: return@getProfileCourses)
                    }
                } else {
                    // When the last entry is gone the adapter is emptied so old rows vanish, and
                    // the form opens because there is nothing left to list.
                    if (previousEntriesAdapter != null)
                        RecyclerViewManager.updateData(this@ProfileCoursesActivity, response.data.entries.toMutableList(), previousEntriesAdapter ?: return@getProfileCourses)
                    addCourseEntryForm.visibility = View.VISIBLE
                    addCourseEntryView.visibility = View.GONE
                }
            },
            onFailure = {
                courseSwipeRefresh.isRefreshing = false
                progressbar.visibility = View.GONE
                Toast.makeText(
                    this,
                    getString(R.string.failed_to_get_courses),
                    Toast.LENGTH_SHORT
                ).show()
            }
        )
    }

    /**
     * Only the third field of the request carries an id, the course id; every other field is null.
     * A successful delete fetches the list again.
     */
    internal fun deleteEntry(profileCourseEntry: CourseEntry) {
        ServerCaller(this).deleteEntry(
            deleteEntryRequestDto = DeleteEntryRequestDto(
                null, null, profileCourseEntry.id, null, null, null, null, null
            ),
            onSuccess = {
                getCourses()
            },
            onFailure = { _, _ ->
                Toast.makeText(
                    this,
                    getString(R.string.failed_to_delete_entry),
                    Toast.LENGTH_SHORT
                ).show()
            }
        )
    }

    private fun showDatePicker(textView: TextView) {
        val listener = DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDayOfMonth ->
            calender.set(Calendar.YEAR, selectedYear)
            // DatePickerDialog gives months counted from zero, as Calendar.MONTH uses, so the
            // value goes in unchanged; March arrives as 2.
            calender.set(Calendar.MONTH, selectedMonth)
            calender.set(Calendar.DAY_OF_MONTH, selectedDayOfMonth)
            // The text is only set after the user confirms a date; cancelling the dialog leaves
            // both the field and the calendar as they were.
            setSelectedDateInEditText(calender, textView)
        }
        DatePickerDialog(
            this, listener,
            calender.get(Calendar.YEAR),
            calender.get(Calendar.MONTH),
            calender.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    // Start and graduation dates show only the year; other fields get the full date.
    private fun setSelectedDateInEditText(calender: Calendar?, textView: TextView) {
        // For 5 March 2021 this pattern gives "05-03-2021"; Locale.US keeps the digits Western
        // whatever the device language.
        val format = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        when (textView) {
            // The when compares the given view with these views; the date field of this form is
            // neither of them, so it takes the full-date branch.
            startDate, graduationDate -> textView.text = (calender?.get(Calendar.YEAR)).toString()
            else -> textView.text = format.format(calender?.time)
        }
    }

}
