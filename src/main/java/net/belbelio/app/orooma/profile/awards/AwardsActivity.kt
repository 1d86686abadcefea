/*
 * Shows the user's award entries, lets them add, edit or delete one, and sends each change to the
 * server through ServerCaller. onCreate sets up the list and starts getAwards. getAwards fills or
 * refreshes the list and switches between the list and the entry form. The awardId field carries
 * state from showEditableAward to the submit button: null means a new entry, and an id means an
 * edit of that entry. After every successful submit or delete, getAwards runs again, so the list
 * always comes from the server.
 */
package net.belbelio.app.orooma.profile.awards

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

import kotlinx.android.synthetic.main.activity_awards.*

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

class AwardsActivity : AppCompatActivity() {


    /**
     * Only read by setHeaderImage, which compares the stored country against its RWANDA value.
     */
    val constants = Constants()
    /**
     * Stays null until showEditableAward copies an entry's id here; a successful submit clears it,
     * so the next one adds a new entry.
     */
    var awardId: Int? = null
    /**
     * Created once, on the first response with at least one entry; later responses only pass new
     * data to it through RecyclerViewManager.updateData.
     */
    var previousEntriesAdapter: CommonRecyclerViewAdapter? = null
    /** The entries of the latest response, which the rows of the adapter show. */
    var entries: List<AwardEntry> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_awards)

        // The layout manager must be set before getAwards can attach an adapter to
        // previousEntries.
        setUpRecyclerView()
        getAwards()

        setupClickListeners()
        // Opens an empty form for a new entry; awardId is left as it is, so it stays null unless
        // an edit was started and not submitted.
        addEntryView.setOnClickListener {
            addEntryForm.visibility = View.VISIBLE
            addEntryView.visibility = View.GONE
            previousEntries.visibility = View.GONE
        }

        setHeaderImage()
    }

    private fun setupClickListeners() {
        awardsSwipeRefresh.setOnRefreshListener {
            getAwards()
        }
        profileAwardDate.setOnClickListener {
            showDatePicker(profileAwardDate)
        }
        submitAward.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                // The fields are checked in order (name, organization, date), so only the first
                // missing one is reported, and nothing is sent until all three are filled.
                if (profileAwardName.text.toString() == "") {
                    Toast.makeText(this@AwardsActivity, getString(R.string.specify_award_name), Toast.LENGTH_SHORT).show()
                    return
                }
                if (profileAwardOrganization.text.toString() == "") {
                    Toast.makeText(this@AwardsActivity, getString(R.string.specify_award_organization), Toast.LENGTH_SHORT).show()
                    return
                }
                if (profileAwardDate.text.toString() == "") {
                    Toast.makeText(this@AwardsActivity, getString(R.string.specify_award_date), Toast.LENGTH_SHORT).show()
                    return
                }

                // A null awardId sends the entry as new; otherwise it carries the id set by
                // showEditableAward.
                submitAward.startRotate()
                ServerCaller(this@AwardsActivity)
                    .submitAward(PostAwardRequestDto(awardId, profileAwardName.text.toString(), profileAwardOrganization.text.toString(), profileAwardDate.text.toString()),
                        {
                            // Cleared before the reload, so the next submit from the form creates
                            // a new entry.
                            awardId = null
                            submitAward.animFinish()
                            Toast.makeText(this@AwardsActivity, getString(R.string.award_added), Toast.LENGTH_SHORT).show()
                            getAwards()
                        },
                        { code: String, msg: String ->

                            if (code == RestService.UNAUTHORIZED) {
                                // On an unauthorized code the user is logged out, and no toast or
                                // error animation is shown.
                                logout(this@AwardsActivity)
                            } else if (code == "11") {
                                // Only for the code "11", MainProfileActivity opens, and then the
                                // error animation and the server message are shown.
                                startActivity<MainProfileActivity>()
                                submitAward.animError()
                                Toast.makeText(this@AwardsActivity, msg, Toast.LENGTH_SHORT).show()
                            } else {
                                submitAward.animError()
                                Toast.makeText(this@AwardsActivity, msg, Toast.LENGTH_SHORT).show()
                            }
                        }
                    )
            }
        })
    }

    private fun setHeaderImage() {
        // Picks the header from the country saved in PersistenceManager; any other value,
        // including none, gets the default header.
        if (PersistenceManager(this).country == constants.RWANDA) {
            awardsAppBar.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.rwanda_header)
        } else {
            awardsAppBar.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.header)
        }
    }

    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        previousEntries.layoutManager = layoutManager
    }

    private fun getAwards() {
        // Both callbacks hide the progress bar and stop the swipe-refresh indicator, so either
        // result ends the loading state.
        awardProgressbar.visibility = View.VISIBLE
        ServerCaller(this)
            .getAwards(
                {response ->

                    entries = response.data.entries
                    awardsSwipeRefresh.isRefreshing = false
                    awardProgressbar.visibility = View.GONE

                    // Non-empty: the list and the add button are shown and the form is hidden.
                    // Empty: the form is shown instead, and previousEntries keeps its current
                    // visibility.
                    if (!response.data.entries.isEmpty()) {

                        addEntryForm.visibility = View.GONE
                        addEntryView.visibility = View.VISIBLE
                        previousEntries.visibility = View.VISIBLE

                        // The click lambda indexes the entries field, not this response, so rows
                        // keep mapping to the latest data after updateData swaps the list.
                        if (previousEntriesAdapter == null) {
                            previousEntriesAdapter = RecyclerViewManager.setUp(
                                R.layout.previous_list_item,
                                this,
                                previousEntries,
                                response.data.entries.toMutableList()
                            ) { position, viewId ->

                                if (viewId == R.id.deletePreviousItem) {
                                    // The position indexes the entries of the latest response.
                                    deleteEntry(entries[position])
                                } else {
                                    // Any click on a row other than the delete view opens that
                                    // entry in the form.
                                    showEditableAward(entries[position])
                                }
                            }
                        } else {
                            RecyclerViewManager.updateData(
                                this,
                                response.data.entries.toMutableList(),
                                previousEntriesAdapter ?: return@getAwards
                            )
                        }
                    } else {
                        // Passes the empty list to an existing adapter so that rows from an
                        // earlier response are cleared.
                        if (previousEntriesAdapter != null) RecyclerViewManager.updateData(
                                this,
                                response.data.entries.toMutableList(),
                                previousEntriesAdapter ?: return@getAwards
                            )
                        addEntryForm.visibility = View.VISIBLE
                        addEntryView.visibility = View.GONE
                    }

                },
                {
                    awardsSwipeRefresh.isRefreshing = false
                    awardProgressbar.visibility = View.GONE
                    // The list keeps whatever it showed before the failed request.
                    Toast.makeText(this, getString(R.string.failed_to_get_previous_awards), Toast.LENGTH_SHORT).show()
                }
            )
    }

    /**
     * The entry's id goes into the DTO's awardId parameter. Success reloads the list. Any failure
     * shows the same toast, and the server's code and message are ignored.
     */
    internal fun deleteEntry(awardEntry: AwardEntry) {
        ServerCaller(this)
            .deleteEntry(
                DeleteEntryRequestDto(awardId = awardEntry.id)
                ,{

                    getAwards()
                },
                {code: String, message: String ->
                    Toast.makeText(this, getString(R.string.failed_to_delete_entry), Toast.LENGTH_SHORT).show()
                }
            )
    }

    /**
     * Hides the list and fills the form with the entry. Because awardId now holds the entry's id,
     * the next submit updates that entry instead of adding one.
     */
    internal fun showEditableAward(awardEntry: AwardEntry) {

        addEntryForm.visibility = View.VISIBLE
        addEntryView.visibility = View.GONE
        previousEntries.visibility = View.GONE

        awardId = awardEntry.id
        profileAwardName.setText(awardEntry.title)
        profileAwardDate.text = awardEntry.dateAwarded
        profileAwardOrganization.setText(awardEntry.organization)
    }

    private fun showDatePicker(textView: TextView) {
        // monthOfYear is zero-based, like Calendar.MONTH, so it can be stored without shifting.
        val onDateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                calender.set(Calendar.YEAR, year)
                calender.set(Calendar.MONTH, monthOfYear)
                calender.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                setSelectedDateInEditText(calender, textView)
        }

        // The dialog opens on the last date picked in this activity, or on the current date when
        // nothing has been picked yet.
        DatePickerDialog(this, onDateSetListener,
                calender.get(Calendar.YEAR),
                calender.get(Calendar.MONTH),
                calender.get(Calendar.DAY_OF_MONTH)
        ).show()
    }
    /**
     * Shared by every picker call, so each pick changes the starting date of the next dialog.
     */
    private val calender = Calendar.getInstance()
    private fun setSelectedDateInEditText(calender: Calendar?, textView: TextView) {
        // Formats as day-month-year with two-digit day and month, so month index 0 prints as "01".
        // Locale.US keeps the digits Western.
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        // Start and graduation date fields show only the year
        if (textView == findViewById<TextView>(R.id.startDate) || textView == findViewById<TextView>(R.id.graduationDate)) {
            textView.text = calender?.get(Calendar.YEAR).toString()
        } else {
            textView.text = simpleDateFormat.format(calender?.time)
        }
    }

}
