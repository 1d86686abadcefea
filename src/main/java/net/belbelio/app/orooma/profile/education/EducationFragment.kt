/*
 * Lets the user view, add, edit and delete education entries held on a server. getEducation
 * fetches the entries and either fills a list, creating its adapter the first time and updating it
 * afterwards, or shows the entry form when there are none. Tapping a row either deletes that entry
 * or loads it into the form through showEditableEducation. submitEducation checks the form, maps
 * the chosen degree and grade labels back to their ids in the Constants maps, posts the entry and
 * refetches on success. The field educationId carries the picked entry's id from editing to
 * submitting, and entries holds the latest response so that row positions resolve to entries.
 */
package net.belbelio.app.orooma.profile.education

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.stepstone.stepper.Step
import com.stepstone.stepper.VerificationError

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_education.view.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.common.logout
import net.belbelio.app.orooma.common.recyclerview.CommonRecyclerViewAdapter
import net.belbelio.app.orooma.common.recyclerview.RecyclerViewManager
import net.belbelio.app.orooma.network.RestService
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.basic.education.EducationEntry
import net.belbelio.app.orooma.profile.basic.education.PostEducationRequestDto
import net.belbelio.app.orooma.profile.delete.DeleteEntryRequestDto
import net.belbelio.app.orooma.profile.profile.MainProfileActivity
import net.belbelio.gewsudan.common.PersistenceManager

import org.jetbrains.anko.startActivity

class EducationFragment : Fragment(), Step {

    /**
     * Both date pickers open on this shared Calendar and write into it, so the second picker
     * starts at whatever date was last chosen in either field.
     */
    private val calender : Calendar = Calendar.getInstance()
    val constants = Constants()
    var isActive = false
    var educationId : Int? = null
    /**
     * Created on the first non-empty response and reused by later ones through
     * RecyclerViewManager.updateData. While it is still null, an empty response leaves the list
     * untouched.
     */
    var previousEntriesAdapter : CommonRecyclerViewAdapter? = null
    /** The entries of the latest response, which the rows of the adapter show. */
    private var entries = listOf<EducationEntry>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_education, container, false)
    }

    /**
     * Every step here goes through requireView, so it relies on onCreateView having returned the
     * inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        super.onCreate(savedInstanceState)

        // The layout manager is set before getEducation starts, so the list is ready when the
        // response creates the adapter.
        setUpRecyclerView()

        //set adapters
        requireView().degree.setAdapter(getAdapter(constants.EDUCATION_LEVEL.values))
        requireView().grade.setAdapter(getAdapter(constants.GRADE.values))

        // This is the initial fetch; the swipe-refresh listener below repeats the same call.
        getEducation()

        requireView().startDate.setOnClickListener {
            showDatePicker(requireView().startDate)
        }
        requireView().graduationDate.setOnClickListener {
            showDatePicker(requireView().graduationDate)
        }
        requireView().submitEducation.setOnClickListener {
            submitEducation()
        }

        // Clearing educationId here keeps the next submit from carrying the id of an entry picked
        // earlier for editing.
        requireView().addEducationButton.setOnClickListener {
            educationId = null
            requireView().addEducationForm.visibility = View.VISIBLE
            requireView().addEducationButton.visibility = View.GONE
            requireView().previousEducation.visibility = View.GONE
        }

        requireView().educationSwipeRefresh.setOnRefreshListener {
            getEducation()
        }

        setHeaderImage()
    }

    /**
     * The header drawable depends on the country stored by PersistenceManager. When the fragment
     * has no activity, nothing is set.
     */
    private fun setHeaderImage() {

        val context = this.activity

        context?.let {

            if (PersistenceManager(context).country == constants.RWANDA) {

                requireView().educationAppBar.background = ContextCompat.getDrawable(context, R.drawable.rwanda_header)
            } else {

                requireView().educationAppBar.background = ContextCompat.getDrawable(context, R.drawable.header)
            }
        }
    }

    /**
     * The required fields are checked in form order, and the first empty one stops the submit with
     * a toast. Grade is not required.
     */
    private fun submitEducation() {

        if (requireView().university.text.toString() == "") {

            activity?.let {

                Toast.makeText(it, "Please specify education", Toast.LENGTH_SHORT).show()
            }
            return
        }
        if (requireView().specialization.text.toString() == "") {

            activity?.let {

                Toast.makeText(it, "Please specify specialization", Toast.LENGTH_SHORT).show()
            }
            return
        }
        if (requireView().degree.text.toString() == "") {

            activity?.let {

                Toast.makeText(it, "Please specify degree", Toast.LENGTH_SHORT).show()
            }
            return
        }
        if (requireView().startDate.text.toString() == "") {

            activity?.let {

                Toast.makeText(it, "Please specify start date", Toast.LENGTH_SHORT).show()
            }
            return
        }
        if (requireView().graduationDate.text.toString() == "") {

            activity?.let {

                Toast.makeText(it, "Please specify graduation date", Toast.LENGTH_SHORT).show()
            }
            return
        }

        // The button's spinning animation runs until the success callback finishes it or an error
        // callback calls animError.
        requireView().submitEducation.startRotate()
        activity?.let {

            val serverCaller = ServerCaller(it)
            val education = requireView().university.text.toString()
            val specialization = requireView().specialization.text.toString()
            val educationLevelIds = constants.EDUCATION_LEVEL.keys
            val educationLevelNames = constants.EDUCATION_LEVEL.values
            // The typed label is looked up by position among the map's values, and the key at the
            // same position is taken as the id. For example, with values [A, B, C] and "B" typed,
            // index 1 selects the second key. Text matching no value gives -1, which falls back to
            // the first key.
            val degree = educationLevelIds.elementAt(
                educationLevelNames.indexOf(requireView().degree.text.toString()).let { index ->

                    if (index == -1) {

                        0
                    } else {

                        index
                    }
                }
            )

            // Grade uses the same position lookup. The result is then replaced by null when the
            // grade field is empty, so no grade id is sent unless one was entered.
            val grade = constants.GRADE.keys.let { ids ->

                constants.GRADE.values.let { grades ->

                    ids.elementAt(
                        grades.indexOf(requireView().grade.text.toString()).let { index ->

                            if (index == -1) {

                                0
                            } else {

                                index
                            }
                        }
                    )
                }
            }.let {

                if (requireView().grade.text.toString() != "") {

                    it
                } else {

                    null
                }
            }

            // Both date fields hold only the year text written by setSelectedDateInEditText, so
            // "2015" becomes 2015.
            val startDate = requireView().startDate.text.toString().toInt()
            val graduationDate = requireView().graduationDate.text.toString().toInt()

            // educationId stays null until showEditableEducation stores an entry's id, so the id
            // is sent only after an entry was picked for editing, and is cleared once it is saved
            // or the add button is pressed.
            serverCaller.updateEducation(
                PostEducationRequestDto(
                    id = educationId,
                    institution = education,
                    fieldOfStudy  = specialization,
                    degreeId  = degree,
                    gradeId  = grade,
                    startDate  = startDate,
                    endDate  = graduationDate),
                {

                    // On success the id is cleared first, then the rest is skipped if the
                    // fragment's view is already gone. Otherwise the button animation ends, a
                    // toast is shown and the list is refetched.
                    educationId = null
                    view ?: return@updateEducation
                    requireView().submitEducation.animFinish()
                    activity?.let {

                        Toast.makeText(it, "Education added successfully", Toast.LENGTH_SHORT).show()
                    }
                    getEducation()
                },
                {responseCode, message ->

                    if (responseCode == RestService.UNAUTHORIZED) {

                        // An unauthorized response logs the user out instead of showing the error.
                        activity?.let {

                            it.logout()
                        }
                    } else if (responseCode == "11") {

                        activity?.let {

                            // For response code "11", MainProfileActivity is opened and the error
                            // animation and message are still shown.
                            it.startActivity<MainProfileActivity>()
                        }
                        view?.submitEducation?.animError()
                        activity?.let {

                            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
                        }
                    } else {

                        view?.submitEducation?.animError()
                        activity?.let {

                            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            )
        }
    }

    /**
     * The form is filled from the entry and the list is hidden. The degree label is read with get,
     * so an unknown id leaves the field null. The grade is set only when gradeId is present and is
     * read with getValue, which throws if that id is not in GRADE.
     */
    fun showEditableEducation(educationEntry: EducationEntry) {

        requireView().addEducationForm.visibility = View.VISIBLE
        requireView().addEducationButton.visibility = View.GONE
        requireView().previousEducation.visibility = View.GONE

        this.educationId =  educationEntry.id
        requireView().university.setText(educationEntry.institution)
        requireView().specialization.setText(educationEntry.fieldOfStudy)
        requireView().degree.setText(constants.EDUCATION_LEVEL[educationEntry.degreeId])
        // Dates are shown as plain year numbers, the same form the pickers write and
        // submitEducation parses.
        requireView().startDate.text = educationEntry.startDate?.toString()
        educationEntry.gradeId?.let {

            requireView().grade.setText(constants.GRADE.getValue(it))
        }
        requireView().graduationDate.text = educationEntry.endDate?.toString()
    }

    override fun onSelected() {
        TODO("not implemented")
    }

    override fun verifyStep(): VerificationError? {
        TODO("not implemented")
    }

    override fun onError(error: VerificationError) {
        TODO("not implemented")
    }

    /**
     * Gives the previous-entries list a vertical LinearLayoutManager.
     */
    private fun setUpRecyclerView() {

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        requireView().previousEducation.layoutManager = layoutManager
    }

    /**
     * The progress bar and refresh spinner are shown before the request. Both callbacks hide them
     * again, and both return early if the view is gone.
     */
    private fun getEducation() {

        requireView().educationProgressbar.visibility = View.VISIBLE
        requireView().educationSwipeRefresh.isRefreshing = true
        activity?.let {

            val serverCaller = ServerCaller(it)
            serverCaller.getEducation(
                {response ->

                    view ?: return@getEducation
                    // The response is stored before the adapter changes so that the click
                    // handler's entries[i] refers to the rows now shown.
                    entries = response.data.entries
                    requireView().educationSwipeRefresh?.isRefreshing = false
                    requireView().educationProgressbar.visibility = View.GONE
                    requireView().addEducationButton.visibility = View.VISIBLE

                    // With entries present, the list is shown and the form hidden. With none, the
                    // form opens directly so the user can add a first entry.
                    if (response.data.entries.isNotEmpty()) {

                        if (previousEntriesAdapter != null) {

                            RecyclerViewManager.updateData(
                                activity ?: return@getEducation,
                                response.data.entries.toMutableList(),
                                previousEntriesAdapter ?: return@getEducation)
                        } else {

                            // The click callback receives the row position and the id of the
                            // tapped view. A tap on deletePreviousItem deletes that row's entry,
                            // and any other tap opens it for editing.
                            previousEntriesAdapter = RecyclerViewManager.setUp(
                                R.layout.previous_list_item,
                                activity ?: return@getEducation,
                                requireView().previousEducation,
                                response.data.entries.toMutableList()) {i, item ->

                                if (item == R.id.deletePreviousItem) {

                                    deleteEntry(entries[i])
                                } else {
                                    showEditableEducation(entries[i])
                                }
                            }
                        }

                        // Called after both the update path and the setup path so the rows redraw
                        // from the new data.
                        previousEntriesAdapter?.notifyDataSetChanged()

                        requireView().addEducationForm.visibility = View.GONE
                        requireView().previousEducation.visibility = View.VISIBLE
                    } else {

                        // An existing adapter is emptied so that rows from an earlier response do
                        // not remain. With no adapter yet, nothing needs clearing.
                        if (previousEntriesAdapter != null) {

                            RecyclerViewManager.updateData(
                                activity ?: return@getEducation,
                                response.data.entries.toMutableList(),
                                previousEntriesAdapter ?: return@getEducation)
                        }
                        requireView().addEducationButton.visibility = View.GONE
                        requireView().addEducationForm.visibility = View.VISIBLE
                    }
                },
                {responseCode, message ->

                    view?.educationSwipeRefresh?.isRefreshing = false
                    // Only an unauthorized error leads to logout. Every failure, whatever its
                    // code, ends with the form visible and the progress bar hidden.
                    if (responseCode == RestService.UNAUTHORIZED) {

                        (activity ?: return@getEducation).logout()
                    }
                    view ?: return@getEducation
                    requireView().addEducationForm?.visibility = View.VISIBLE
                    requireView().educationProgressbar?.visibility = View.GONE
                })
        }
    }

    /**
     * Only the entry id is filled in the delete request, and the other seven fields are null. On
     * success the list is refetched if the view still exists. The failure callback does nothing.
     */
    private fun deleteEntry(educationEntry: EducationEntry) {

        activity?.let {

            val serverCaller = ServerCaller(it)
            serverCaller.deleteEntry(
                DeleteEntryRequestDto(educationEntry.id, null, null, null, null, null, null, null),
                { if (view != null) getEducation() },
                {responseCode, message ->  })
        }
    }

    /**
     * The items keep the collection's iteration order, which is the same order submitEducation
     * relies on when it turns a label's position back into an id.
     */
    private fun getAdapter(values: Collection<String>): ArrayAdapter<String> {

        val items = values.toTypedArray()
        val adapter = ArrayAdapter(requireActivity(), R.layout.spinner_list_item, items)
        adapter.notifyDataSetChanged()
        return adapter
    }

    private fun showDatePicker(editText: TextView) {

        // The dialog opens at calender's current year, month and day. The chosen values are stored
        // back into calender before the field is written.
        DatePickerDialog(
            requireActivity(),
            DatePickerDialog.OnDateSetListener{view, updatedYear, updateMonth, updateDay ->

                calender.set(Calendar.YEAR, updatedYear)
                calender.set(Calendar.MONTH, updateMonth)
                calender.set(Calendar.DAY_OF_MONTH, updateDay)
                setSelectedDateInEditText(calender, editText)
            },
            calender.get(Calendar.YEAR),
            calender.get(Calendar.MONTH),
            calender.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun setSelectedDateInEditText (calender: Calendar?, editText: TextView) {

        //start and graduation dates show only the year
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        // The TextView is matched against the two date fields. For example, picking 14 March 2015
        // writes "2015" into either field, while any other TextView would get "14-03-2015".
        editText.text = when (editText) {

            requireView().startDate , requireView().graduationDate -> calender?.get(Calendar.YEAR).toString()
            else -> sdf.format(calender?.time)
        }
    }
}
