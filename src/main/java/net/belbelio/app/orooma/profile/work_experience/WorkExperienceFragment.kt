/*
 * Shows the user's work experience entries from the server in a list, with one form for adding or
 * editing an entry, plus deleting an entry or stating that there is none. A load runs when the
 * activity is created, on pull to refresh and after each successful save or delete, and each load
 * decides whether the list, the empty notice or the form is visible. Tapping a row fills the form
 * and sets workId, which the next submit sends until a save succeeds or Add is tapped. On submit,
 * dropdown texts are turned back into Constants keys, and the month and year values come from the
 * date pickers or the loaded entry. Server callbacks check for a live view before touching views.
 */
package net.belbelio.app.orooma.profile.work_experience

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_work_experience.*
import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.common.logout
import net.belbelio.app.orooma.common.recyclerview.CommonRecyclerViewAdapter
import net.belbelio.app.orooma.common.recyclerview.RecyclerViewManager
import net.belbelio.app.orooma.network.RestService
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.basic.work_experience.PostWorkExperienceRequestDto
import net.belbelio.app.orooma.profile.basic.work_experience.WorkExperienceEntry
import net.belbelio.app.orooma.profile.delete.DeleteEntryRequestDto
import net.belbelio.app.orooma.profile.profile.MainProfileActivity
import net.belbelio.gewsudan.common.PersistenceManager
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class WorkExperienceFragment : Fragment() {

    /**
     * Start month (1 to 12) and year, set by the start date picker or from an entry opened for
     * editing; null until either happens, and sent as they are.
     */
    var selectedStartYear: Int? = null

    var selectedStartMonth: Int? = null

    /**
     * End month and year; null for an ongoing job or when the loaded entry holds 0 for them.
     */
    var selectedEndYear: Int? = null

    var selectedEndMonth: Int? = null

    val constants: Constants = Constants()

    /**
     * One Calendar shared by both date pickers, so each dialog opens at the date last picked in
     * either field, or today at first.
     */
    private val calender = Calendar.getInstance()

    /**
     * Id sent with the next request; null while adding, set by showEditableWork, cleared again
     * when Add is tapped or a save succeeds.
     */
    private var workId : Int? = null

    /**
     * Created from the first non-empty response and then reused; later responses only replace its
     * data.
     */
    private var previousEntriesAdapter : CommonRecyclerViewAdapter? = null

    /** The entries of the latest response, which the rows of the adapter show. */
    private var entries = listOf<WorkExperienceEntry>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_work_experience, container, false)
    }


    /**
     * Wires every listener and adapter for the form; the load started first also sets, through its
     * callbacks, which of the list, empty notice and form is visible.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        getWorkExperience()
        setUpRecyclerView()
        setOnJobRoleSelected()
        setWorkData()
        workPeriodActions()
        submitWorkExperienceAction()

        workPeriodStartDate.setOnClickListener {
            showDatePicker(workPeriodStartDate) { month, year ->
                selectedStartMonth = month?.plus(1)
                selectedStartYear = year
            }
        }

        workPeriodEndDate.setOnClickListener {
            showDatePicker(workPeriodEndDate) { month, year ->
                selectedEndMonth = month?.plus(1)
                selectedEndYear = year
            }
        }

        // Pulling repeats the full load; both callbacks turn the refresh spinner off.
        workSwipeRefresh.setOnRefreshListener {
            getWorkExperience()
        }

        // Adding opens the form for a new entry, with the values it last held, and hides the list
        // until the next reload.
        addWorkButton.setOnClickListener {
            // Clearing workId makes the next submit carry no id, even if an entry was opened for
            // editing before.
            workId = null
            addWorkExperienceForm.visibility = View.VISIBLE
            addWorkButton.visibility = View.GONE
            previousWork.visibility = View.GONE
        }

        setHeaderImage()
    }

    private fun setHeaderImage() {
        val activity = activity?:return
        // Only the header drawable depends on the stored country; any country other than
        // constants.RWANDA gets the default header.
        if (PersistenceManager(activity).country == constants.RWANDA)
            workAppBar.backgroundDrawable = ContextCompat.getDrawable(activity, R.drawable.rwanda_header)
        else
            workAppBar.backgroundDrawable = ContextCompat.getDrawable(activity, R.drawable.header)
    }

    /**
     * With the no-experience box unchecked the handler validates and sends the form; otherwise it
     * sends the no-experience call.
     */
    private fun submitWorkExperienceAction() {

        submitWorkExperience.setOnClickListener {

            if (!noWorkExperience.isChecked) {

                // Fields are checked in form order and the first empty one stops the submit with
                // its own message, so one tap shows at most one of these toasts.
                if (workJobTitle.text.toString() == "") {
                    activity?.toast(getString(R.string.specify_job_title))
                    return@setOnClickListener
                }

                if (workJobRole.text.toString() == "") {
                    activity?.toast(getString(R.string.specify_job_role))
                    return@setOnClickListener
                }

                if (workCareerLevel.text.toString() == "") {
                    activity?.toast(getString(R.string.specify_career_level))
                    return@setOnClickListener
                }

                if (workCompanyName.text.toString() == "") {
                    activity?.toast(getString(R.string.specify_company_name))
                    return@setOnClickListener
                }

                if (workCountry.text.toString() == "") {
                    activity?.toast(getString(R.string.specify_work_country))
                    return@setOnClickListener
                }

                if (workCompanyIndustry.text.toString() == "") {
                    activity?.toast(getString(R.string.specify_work_industry))
                    return@setOnClickListener
                }

                if (workCompanySize.text.toString() == "") {
                    activity?.toast(getString(R.string.specify_company_size))
                    return@setOnClickListener
                }

                if (workPeriodStartDate.text.toString() == "") {
                    activity?.toast(getString(R.string.specify_work_start_date))
                    return@setOnClickListener
                }

                // An empty end date passes only when currently-there is checked; the outer if has
                // no braces and guards just the inner check.
                if (workPeriodEndDate.text.toString() == "")
                    if (!currentlyThere.isChecked) {
                        activity?.toast(getString(R.string.specify_work_end_date))
                        return@setOnClickListener
                    }

                // The animation starts only after every check has passed; the callbacks below end
                // it with animFinish or animError.
                submitWorkExperience.startRotate()

                activity?.let {

                    val serverCaller = ServerCaller(it)

                    // Each dropdown text becomes its key by its position in the map's values,
                    // relying on keys and values iterating in the same order. Text matching no
                    // value gives -1, which falls back to position 0, so a typed country not in
                    // the list sends the first key of COUNTRIES_CODES.
                    serverCaller.updateWorkExperience(
                        PostWorkExperienceRequestDto(
                            workId, workCompanyName.text.toString(),
                            constants.COUNTRIES_CODES.keys.elementAt(
                                constants.COUNTRIES_CODES.values.indexOf(
                                    workCountry.text.toString()
                                ).takeIf { it != -1 } ?: 0),
                            constants.CAREER_LEVEL.keys.elementAt(
                                constants.CAREER_LEVEL.values.indexOf(
                                    workCareerLevel.text.toString()
                                ).takeIf { it != -1 } ?: 0),
                            selectedStartMonth, selectedStartYear,
                            selectedEndMonth, selectedEndYear,
                            workJobTitle.text.toString(),
                            constants.JOB_ROLES.keys.elementAt(
                                constants.JOB_ROLES.values.indexOf(
                                    workJobRole.text.toString()
                                ).takeIf { it != -1 } ?: 0),
                            getSubRoleId(),
                            constants.JOB_INDUSTRY.keys.elementAt(
                                constants.JOB_INDUSTRY.values.indexOf(
                                    workCompanyIndustry.text.toString()
                                ).takeIf { it != -1 } ?: 0),
                            workJobDescription.text.toString(),
                            constants.COMPANY_SIZE.keys.elementAt(
                                constants.COMPANY_SIZE.values.indexOf(
                                    workCompanySize.text.toString()
                                ).takeIf { it != -1 } ?: 0),
                            currentlyThere.isChecked
                        ), {

                            // workId is cleared before the view check, so even when the view is
                            // gone the next submit carries no id.
                            workId = null
                            view ?: return@updateWorkExperience
                            submitWorkExperience.animFinish()
                            activity?.toast(getString(R.string.work_experience_added))
                            getWorkExperience()
                        }, { code, message ->

                            if (code == "11") {

                                // For code 11 the profile activity is started, and the common
                                // error handling below then runs as well.
                                activity?.startActivity<MainProfileActivity>()
                                submitWorkExperience?.animError()
                                activity?.toast(message)
                            }

                            // Runs for every error code, including 11.
                            submitWorkExperience?.animError()
                            activity?.toast(message)
                        })
                }?: return@setOnClickListener
            } else {

                submitWorkExperience.startRotate()
                activity?.let {

                    val serverCaller = ServerCaller(it)

                    // Animates the main submit button; on code 1 only a message is shown, with no
                    // tab change.
                    serverCaller.noWorkExperience({

                        submitWorkExperience?.animFinish()

                    }, { code, message ->
                        if (code == "1") {
                            activity?.toast(getString(R.string.please_fill_education))

                        } else if (code == "11") {

                            activity?.startActivity<MainProfileActivity>()
                            submitWorkExperience?.animError()
                            activity?.toast(message)
                        }
                        submitWorkExperience?.animError()
                    })
                }
            }
        }
    }

    private fun workPeriodActions() {
        // Checking currently-there hides the end date. Both branches leave the field empty, since
        // setText(null) shows no text, while selectedEndMonth and selectedEndYear keep their
        // values.
        currentlyThere.setOnCheckedChangeListener { buttonView, isChecked ->

            workPeriodEndDate.visibility = if (isChecked) View.GONE else View.VISIBLE
            workPeriodEndDate.setText(if (isChecked) "" else null)
        }

        noWorkExperience.setOnCheckedChangeListener { buttonView, isChecked ->

            setIsViewEnabled(!isChecked)

            // The no-experience box swaps the whole form for a separate submit button.
            submitNoWorkExperience.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        submitNoWorkExperience.setOnClickListener {

            submitNoWorkExperience?.startRotate()

            activity?.let {

                val serverCaller = ServerCaller(it)

                serverCaller.noWorkExperience({

                    submitNoWorkExperience?.animFinish()
                    activity?.toast(getString(R.string.work_experience_submitted))

                }, { code, message ->
                    if (code == "1") {
                        // Code 1 also moves a hosting MainProfileActivity to its education tab;
                        // the as? cast skips that under any other activity.
                        activity?.toast(getString(R.string.please_fill_education))
                        (activity as? MainProfileActivity)?.navigateToEducationTab()
                    } else if (code == "11") {

                        activity?.startActivity<MainProfileActivity>()
                        // For code 11 the main submit button also gets the error animation; the
                        // no-experience button gets it below for every code.
                        submitWorkExperience?.animError()
                        activity?.toast(R.string.complete_profile)
                    }
                    submitNoWorkExperience?.animError()
                })
            }
        }
    }

    private fun setOnJobRoleSelected() {
        workJobRole.setOnItemClickListener { view, _, position, _ ->
            val selectedRole = view.getItemAtPosition(position).toString()
            setSubJobRoleData(selectedRole)
        }
    }

    private fun setSubJobRoleData(jobRole : String) {
        // jobRole must equal one of the JOB_ROLES values, because first() throws
        // NoSuchElementException when no key matches.
        val selectedRoleId =
            constants.JOB_ROLES.filterValues {
                it == jobRole
            }.keys.first()

        // SUB_ROLES values are pairs of parent role id and sub role name; only pairs whose first
        // element is the chosen role's key are kept.
        val filteredSubRoles = constants.SUB_ROLES.filterValues {
            it.first == selectedRoleId
        }.values

        if (filteredSubRoles.isNotEmpty()) {
            val existingSubRoles = mutableListOf<String>()
            for (subRole in filteredSubRoles)
                existingSubRoles += subRole.second
            // Other comes after the role's own sub roles; it matches no SUB_ROLES name, so
            // getSubRoleId sends 100 for it.
            existingSubRoles += "Other"
            subJobRole.setAdapter(
                getAdapter(
                    existingSubRoles
                )
            )
            subJobRoleView.visibility = View.VISIBLE
        } else {
            // The hidden field is emptied, so no sub role of an earlier role is sent.
            subJobRole.setText("")
            subJobRoleView.visibility = View.GONE
        }
    }

    // 100 stands for no matching sub role
    private fun getSubRoleId(): Int {
        var subRoleId = 100
        // All sub roles are scanned, not just those of the chosen role; if several names match,
        // the last in iteration order sets the id. The text Other, for example, matches nothing
        // and returns 100.
        for (subRole in constants.SUB_ROLES.values)
            if (subRole.second == subJobRole.text.toString())
                // The key is found by comparing whole pairs, taking the first key whose pair
                // equals the matched one.
                subRoleId = constants.SUB_ROLES.filterValues { it == subRole }.keys.first()

        return subRoleId
    }

    private fun showEditableWork(workExperienceEntry: WorkExperienceEntry) {
        // Once set, workId makes the next submit carry this entry's id until a save succeeds;
        // while it is null, the request carries no id.
        workId = workExperienceEntry.id
        addWorkExperienceForm.visibility = View.VISIBLE
        addWorkButton.visibility = View.GONE
        previousWork.visibility = View.GONE
        workJobTitle.setText(workExperienceEntry.title)
        workJobRole.setText(constants.JOB_ROLES[workExperienceEntry.role])
        // A sub role of 100 means none, so the field is cleared and hidden.
        if (workExperienceEntry.subRole == 100) {
            subJobRole.setText("")
            subJobRoleView.visibility = View.GONE
        }
        else {
            subJobRoleView.visibility = View.VISIBLE
            subJobRole.setText(constants.SUB_ROLES[workExperienceEntry.subRole]?.second)
            // Rebuilds the sub role dropdown for the shown role; if that role has no sub roles,
            // this clears and hides the field again.
            setSubJobRoleData(workJobRole.text.toString())
        }
        workCareerLevel.setText(constants.CAREER_LEVEL[workExperienceEntry.careerLevel])
        workCountry.setText(constants.COUNTRIES_CODES[workExperienceEntry.countryCode])
        workJobDescription.setText(workExperienceEntry.roleDesc)
        workCompanyName.setText(workExperienceEntry.company)
        workCompanyIndustry.setText(constants.JOB_INDUSTRY[workExperienceEntry.companyIndustry])
        workCompanySize.setText(constants.COMPANY_SIZE[workExperienceEntry.companySize])

        currentlyThere.isChecked = workExperienceEntry.currentlyThere

        // No padding: month 3 of 2019 shows 3-2019, unlike the dd-MM-yyyy text a picker writes.
        workPeriodStartDate.text = "${workExperienceEntry.sinceMonth}-${workExperienceEntry.sinceYear}"

        // A 0 month or year means no end date and shows empty text; month 7 of 2021 shows 7-2021.
        workPeriodEndDate.text = (if (workExperienceEntry.untilMonth == 0 || workExperienceEntry.untilYear == 0) null else String.format("%d-%d", workExperienceEntry.untilMonth, workExperienceEntry.untilYear)) ?: ""

        // Copies the stored dates into the selected fields, so a submit without touching the
        // pickers still sends them.
        setDefaultSelectedWorkDates(workExperienceEntry)
    }

    /**
     * Each dropdown lists a Constants map's display values; submit maps the chosen text back to a
     * key by position.
     */
    private fun setWorkData() {

        workJobRole.setAdapter(
            getAdapter(
                constants.JOB_ROLES.values
            )
        )
        workCountry.setAdapter(
            getAdapter(
                constants.COUNTRIES_CODES.values
            )
        )
        workCareerLevel.setAdapter(
            getAdapter(
                constants.CAREER_LEVEL.values
            )
        )
        workCompanyIndustry.setAdapter(
            getAdapter(
                constants.JOB_INDUSTRY.values
            )
        )
        workCompanySize.setAdapter(
            getAdapter(
                constants.COMPANY_SIZE.values
            )
        )
    }

    private fun setDefaultSelectedWorkDates(workExperienceEntry: WorkExperienceEntry) {
        selectedStartMonth = workExperienceEntry.sinceMonth
        selectedStartYear = workExperienceEntry.sinceYear
        // A stored end month or year of 0 becomes null, so an ongoing job is sent back without end
        // values.
        selectedEndMonth = workExperienceEntry.untilMonth.takeIf { it != 0 }
        selectedEndYear = workExperienceEntry.untilYear.takeIf { it != 0 }
    }

    private fun setUpRecyclerView() {

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        previousWork.layoutManager = layoutManager
        // On the first call the field is still null, so the list has no adapter until
        // getWorkExperience creates previousEntriesAdapter.
        previousWork.adapter = previousEntriesAdapter
    }

    /**
     * With entries the list and Add button show; with none, the empty notice and the form; on
     * failure, the form.
     */
    private fun getWorkExperience() {
        workExperienceProgressbar.visibility = View.VISIBLE

        activity?.let {

            val serverCaller = ServerCaller(it)

            serverCaller.getWorkExperience({ response ->

                view ?: return@getWorkExperience
                // Stored before the rows are built, so a row click later indexes the same list the
                // rows came from.
                entries = response.data.entries
                workSwipeRefresh?.isRefreshing = false
                workExperienceProgressbar?.visibility = View.GONE
                addWorkButton.visibility = View.VISIBLE

                if (response.data.entries.isNotEmpty()) {

                    for (entry in response.data.entries)
                        // Each row's role text is looked up before the rows are handed over; an
                        // unknown role id shows empty text.
                        entry.jobRoleText = constants.JOB_ROLES[entry.role] ?: ""

                    // The first non-empty response creates the adapter; later ones only replace
                    // its data through RecyclerViewManager.updateData.
                    if (previousEntriesAdapter != null)
                        RecyclerViewManager.updateData(activity ?: return@getWorkExperience, response.data.entries.toMutableList(), previousEntriesAdapter ?: return@getWorkExperience)
                    else
                        previousEntriesAdapter = RecyclerViewManager.setUp(R.layout.previous_list_item, activity ?: return@getWorkExperience, previousWork, response.data.entries.toMutableList()) {i, id ->
                            if (id == R.id.deletePreviousItem)
                                // The tapped view's id picks the action: the delete icon removes
                                // the entry, any other part of the row opens it for editing.
                                deleteEntry(entries[i])
                            else
                                showEditableWork(entries[i])
                        }

                    previousWork.adapter?.notifyDataSetChanged()

                    // Showing the list hides the form and the empty notice, so an unsaved form is
                    // hidden by any reload that returns entries.
                    addWorkExperienceForm.visibility = View.GONE
                    noExperienceLayout.visibility = View.GONE
previousWork.visibility = View.VISIBLE

                } else {
                    // An existing adapter gets the empty list, so the last row disappears once the
                    // final entry is deleted.
                    if (previousEntriesAdapter != null)
                        RecyclerViewManager.updateData(activity ?: return@getWorkExperience, response.data.entries.toMutableList(), previousEntriesAdapter ?: return@getWorkExperience)
                    addWorkButton.visibility = View.GONE
                    noExperienceLayout.visibility = View.VISIBLE
                    addWorkExperienceForm.visibility = View.VISIBLE
                }

            }, { code, message ->

                workSwipeRefresh?.isRefreshing = false

                // Logout runs before the view check, so an unauthorized reply logs out even after
                // the view is gone.
                if (code == RestService.UNAUTHORIZED) {
                    logout(activity ?: return@getWorkExperience)
                }
                // Otherwise the form is shown so an entry can still be added.
                view ?: return@getWorkExperience
                addWorkExperienceForm.visibility = View.VISIBLE
                workExperienceProgressbar.visibility = View.GONE
            })
        }
    }

    private fun deleteEntry(workExperienceEntry: WorkExperienceEntry) {
        activity?.let {
            val serverCaller = ServerCaller(it)
            // Only the second argument carries the entry id; the rest stay null. Success reloads
            // the list when the view still exists; any failure shows one fixed message, ignoring
            // code and message.
            serverCaller.deleteEntry(
                DeleteEntryRequestDto(
                    null, workExperienceEntry.id, null, null, null, null, null, null
                ),
                { if (view != null) getWorkExperience() },
                { code, message ->
                    activity?.toast(getString(R.string.failed_to_delete_entry))
                }
            )
        }
    }

    private fun getAdapter(array: Collection<String>): ArrayAdapter<String> {

        // requireActivity throws IllegalStateException when the fragment is not attached; the
        // items are copied into an array.
        val adapter = ArrayAdapter(
            requireActivity(),
            R.layout.spinner_list_item,
            array.toTypedArray()
        )

        adapter.notifyDataSetChanged()

        return adapter
    }

    private fun showDatePicker(textView: TextView, onDateSelected: (Int?, Int?) -> Unit) {

        // The pick is written into the shared calender first, so the callback and the text read
        // the same date; picking 15 March 2020 passes month 2 and year 2020.
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

            calender.set(Calendar.YEAR, year)
            calender.set(Calendar.MONTH, monthOfYear)
            calender.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            onDateSelected(calender?.get(Calendar.MONTH), calender?.get(Calendar.YEAR))
            setSelectedDateInEditText(calender, textView)
        }

        // The dialog opens at the shared calender's date, the current date until a first pick.
        DatePickerDialog(
            requireActivity(), dateSetListener,
            calender.get(Calendar.YEAR), calender.get(Calendar.MONTH),
            calender.get(Calendar.DAY_OF_MONTH)
        ).show()


    }

    /**
     * Only the form's visibility changes; its fields keep their contents.
     */
    private fun setIsViewEnabled(isEnabled: Boolean) {

        addWorkExperienceForm.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }

    private fun setSelectedDateInEditText(calender: Calendar?, textView: TextView) {

        val myFormat = "dd-MM-yyyy"

        val dateFormatter = SimpleDateFormat(myFormat, Locale.US)

        textView.text = StringBuilder().append(calender?.get(Calendar.MONTH)).append("-").append(calender?.get(Calendar.YEAR)).toString()
        // The text left showing is the full date with US digits, such as 15-03-2020, replacing the
        // month-year text set just above.
        textView.text = dateFormatter.format(calender?.time)
    }
}
