/*
 * Lets the user list, add, edit and delete certificate entries against the server. onCreate gives
 * the list its layout manager, fetches entries, wires the listeners and picks the header. getCerts
 * stores each response in entries and builds or refreshes one shared adapter. Row taps route to
 * deleteEntry or showEditableCert. The form's submit sends certificateId, so an entry loaded for
 * editing is updated rather than added. Every successful write triggers getCerts again.
 */
package net.belbelio.app.orooma.profile.certifications

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_certification.*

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
import org.jetbrains.anko.toast

class CertificationActivity : AppCompatActivity() {
    /**
     * Null means the form submits a new certificate. Once showEditableCert sets it, the next
     * submit carries that entry's id; a successful submit clears it.
     */
    var certificateId: Int? = null
    /**
     * Built on the first non-empty response and reused afterwards, so later fetches only swap its
     * data through RecyclerViewManager.updateData.
     */
    private var previousEntriesAdapter: CommonRecyclerViewAdapter? = null
    /** The entries of the latest response, which the rows of the adapter show. */
    private var entries: List<CertificateEntry> = listOf()
    /**
     * One instance serves every picker opening. It starts at the current time and then keeps the
     * last pick, so the dialog reopens on the date chosen before.
     */
    private val calender: Calendar = Calendar.getInstance()

    val constants = Constants()
    /**
     * setUpRecyclerView must run before getCerts, so the list has a layout manager by the time an
     * adapter is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification)
        setUpRecyclerView()
        getCerts()
        setupClickListeners()
        setHeaderImage()
    }

    private fun setupClickListeners() {


        // getCerts sets isRefreshing back to false in both its success and failure callbacks, so
        // the spinner always stops.
        certsSwipeRefresh.setOnRefreshListener {

            getCerts()
        }

        certificateDate.setOnClickListener {
            showDatePicker(certificateDate)
        }


        submitCert.setOnClickListener {
            // Only an exactly empty field blocks the submit, and fields are checked in form order,
            // so just the first missing one is reported.
            if (certificateName.text.toString() == "") {
                toast("Please specify Certificate name")
                return@setOnClickListener
            } else if (certificateOrganization.text.toString() == "") {
                toast("Please specify Certificate organization")
                return@setOnClickListener
            } else if (certificateDate.text.toString() == "") {
                toast("Please specify Certificate date")
                return@setOnClickListener
            }
            // The button animation started here ends in animFinish on success or animError on most
            // failures. The UNAUTHORIZED branch calls neither and logs out instead.
            submitCert.startRotate()
            ServerCaller(this).submitCertificate(
                PostCertificationRequestDto(
                    certificateId,
                    certificateName.text.toString(),
                    certificateOrganization.text.toString(),
                    certificateDate.text.toString()
                ),
                onFailure = { errorCode, errorMessage ->
                    when (errorCode) {
                        RestService.UNAUTHORIZED -> {
                            logout(this)
                        }
                        "11" -> {
                            // For error code "11" the profile screen is opened, and the error
                            // animation and message still run on this activity.
                            startActivity<MainProfileActivity>()
                            submitCert.animError()
                            toast(errorMessage)
                        }
                        else -> {
                            submitCert.animError()
                            toast(errorMessage)
                        }
                    }
                },
                onSuccess = {
                    certificateId = null
                    submitCert.animFinish()
                    toast("Certificate added successfully")
                    getCerts()
                }
            )
        }

        // Shows an empty form in place of the list. certificateId keeps any value left by an
        // earlier edit that was not submitted.
        addCertEntryView.setOnClickListener {
            addCertEntryForm.visibility = View.VISIBLE
            addCertEntryView.visibility = View.GONE
            previousCertEntries.visibility = View.GONE
        }
    }

    private fun setHeaderImage() {
        // The Rwanda header is used only when the stored country equals constants.RWANDA; any
        // other value, including null, gets the default header.
        if (PersistenceManager(this).country == constants.RWANDA) {
            certAppBar.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.rwanda_header)
        } else {
            certAppBar.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.header)
        }
    }

    /**
     * Fills the form from an existing entry. dateAwarded goes straight into the date field, so it
     * is sent back in whatever format the server gave it.
     */
    fun showEditableCert(certificateEntry: CertificateEntry) {
        addCertEntryForm.visibility = View.VISIBLE
        addCertEntryView.visibility = View.GONE
        previousCertEntries.visibility = View.GONE
        certificateId = certificateEntry.id
        certificateName.setText(certificateEntry.name)
        certificateOrganization.setText(certificateEntry.organization)
        certificateDate.text = certificateEntry.dateAwarded


    }

    private fun setUpRecyclerView() {

        previousCertEntries.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    /**
     * The progress bar shows until either callback hides it. On success, a non-empty list shows
     * the entries with the add button. An empty list shows the form directly.
     */
    private fun getCerts() {
        certificationProgressbar.visibility = View.VISIBLE
        ServerCaller(this)
            .getCertificates(onSuccess = {
                entries = it.data.entries
                certsSwipeRefresh.isRefreshing = false
                certificationProgressbar.visibility = View.GONE
                if (it.data.entries.isNotEmpty()) {
                    addCertEntryForm.visibility = View.GONE
                    addCertEntryView.visibility = View.VISIBLE
                    previousCertEntries.visibility = View.VISIBLE
                    if (previousEntriesAdapter == null) {
                        previousEntriesAdapter = RecyclerViewManager.setUp(
                            R.layout.previous_list_item,
                            this,
                            previousCertEntries,
                            it.data.entries.toMutableList()
                        ) { position, viewId ->
                            // the clicked view id tells delete apart from edit
                            if (viewId == R.id.deletePreviousItem) {
                                // The index goes into the entries field, not a captured list, so
                                // after updateData the position points at the latest response.
                                deleteEntry(entries[position])
                            } else {
                                showEditableCert(entries[position])
                            }
                        }
                    } else {
                        previousEntriesAdapter?.let { commonRecyclerViewAdapter ->
                            RecyclerViewManager.updateData(
                                this,
                                it.data.entries.toMutableList(),
                                commonRecyclerViewAdapter
                            )
                        }
                    }
                } else {
                    // With no entries left, an existing adapter gets an empty list, which clears
                    // rows still showing from the previous fetch.
                    if (previousEntriesAdapter != null) {
                        previousEntriesAdapter?.let { commonRecyclerViewAdapter ->
                            RecyclerViewManager.updateData(
                                this,
                                it.data.entries.toMutableList(),
                                commonRecyclerViewAdapter
                            )
                        } ?: return@getCertificates
                    }

                    addCertEntryForm.visibility = View.VISIBLE
                    addCertEntryView.visibility = View.GONE
                }
            }
            ) {
                // On failure the earlier entries and visibilities stay as they were; only the
                // loading indicators are cleared.
                certsSwipeRefresh.isRefreshing = false
                certificationProgressbar.visibility = View.GONE
                toast(getString(R.string.previuos_cert_failed))
            }
    }

    /**
     * The delete request sets only its sixth argument, the certificate id, and leaves all other
     * slots null. Success refetches the list. Failure ignores the error code and message and shows
     * a fixed string.
     */
    fun deleteEntry(certificateEntry: CertificateEntry) {
        ServerCaller(this).deleteEntry(
            DeleteEntryRequestDto(
                null,
                null,
                null,
                null,
                null,
                certificateEntry.id,
                null,
                null
            ),
            onSuccess = {
                getCerts()
            },
            onFailure = { errorCode, errorMessage ->
                toast(getString(R.string.failed_to_delete_entry))
            }
        )
    }

    private fun showDatePicker(textView: TextView) {
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calender.set(Calendar.YEAR, year)
            // Calendar.MONTH and the picker's monthOfYear are both zero-based, so the value passes
            // through unchanged.
            calender.set(Calendar.MONTH, monthOfYear)
            calender.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            setSelectedDateInEditText(calender, textView)
        }
        // The dialog opens on the shared calendar's date, which is the current day until something
        // has been picked.
        DatePickerDialog(
            this,
            dateSetListener,
            calender.get(Calendar.YEAR),
            calender.get(Calendar.MONTH),
            calender.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * The startDate and graduationDate fields get only the four-digit year. Any other field gets
     * dd-MM-yyyy with zero-padded day and month. Locale.US keeps the digits ASCII whatever the
     * device locale. This activity only passes certificateDate.
     */
    private fun setSelectedDateInEditText(calender: Calendar?, textView: TextView) {
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        // start and graduation dates only hold the year
        if (textView == findViewById<TextView>(R.id.startDate) || textView == findViewById<TextView>(R.id.graduationDate)) {
            textView.text = (calender?.get(Calendar.YEAR)).toString()
        } else {
            textView.text = simpleDateFormat.format(calender?.time)
        }
    }
}
