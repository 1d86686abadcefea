/*
 * Lets the user list, add, edit and delete publication entries through ServerCaller. The list
 * appears in a RecyclerView, and new or edited entries are typed into a form. onCreate wires the
 * listeners, sets the list's layout manager and then fetches the entries. Each successful submit
 * or delete fetches again, so the list follows the server's current data. The form, the add button
 * and the list trade visibility: a response with entries shows the list, an empty one shows the
 * form. publicationId links editing to submitting: tapping a row fills the form and stores that
 * entry's id for the next submit.
 */
package net.belbelio.app.orooma.profile.publications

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

import kotlinx.android.synthetic.main.activity_publications.*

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

class PublicationsActivity : AppCompatActivity() {

  val constants = Constants()

  /**
   * Null submits a new publication; showEditablePublication sets it so the next submit carries
   * that entry's id, and a successful submit clears it.
   */
  var publicationId: Int? = null
  /** The entries of the latest response, which the rows of the adapter show. */
  private var entries: List<PublicationEntry> = listOf()
  /**
   * One Calendar serves every pick, so reopening the dialog starts at the last chosen date rather
   * than today.
   */
  private val calender = Calendar.getInstance()
  /**
   * Built on the first response that has entries and kept afterwards; later responses only replace
   * its data.
   */
  internal var previousEntriesAdapter: CommonRecyclerViewAdapter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_publications)
    // Listeners and the layout manager are set before getPublications, so its callback finds the
    // list ready to receive an adapter.
    setupClickListeners()
    setUpRecyclerView()
    getPublications()
    setHeaderImage()
  }


  private fun setupClickListeners() {
    publicationDate.setOnClickListener {
      showDatePicker(publicationDate)
    }

    // Name, link and date are checked in that order, and the first empty one stops the submit with
    // its own toast; the description may be left empty.
    submitPublication.setOnClickListener {

      if (publicationName.text.toString() == "") {
        Toast.makeText(this, getString(R.string.specify_publication), Toast.LENGTH_SHORT).show()
        return@setOnClickListener
      }

      if (publicationLink.text.toString() == "") {
        Toast.makeText(this, getString(R.string.specify_publication_link), Toast.LENGTH_SHORT).show()
        return@setOnClickListener
      }

      if (publicationDate.text.toString() == "") {
        Toast.makeText(this, getString(R.string.specify_publication_date), Toast.LENGTH_SHORT).show()
        return@setOnClickListener
      }

      // On success this animation ends with animFinish; on failures other than an unauthorized
      // code it ends with animError.
      submitPublication.startRotate()

      // id is null for a new entry and holds the tapped row's id when editing; datePublished is
      // sent exactly as shown, in dd-MM-yyyy form when set by the picker.
      val postPublicationRequestDto = PostPublicationRequestDto(
        id = publicationId,
        name = publicationName.text.toString(),
        url = publicationLink.text.toString(),
        description = publicationDescription.text.toString(),
        datePublished = publicationDate.text.toString()
      )

      ServerCaller(this).submitPublication(postPublicationRequestDto, {

        // Cleared before the refetch, so the next submit creates a new entry unless a row is
        // tapped again; the form fields keep their text.
        publicationId = null
        submitPublication.animFinish()
        Toast.makeText(this, getString(R.string.publication_added), Toast.LENGTH_SHORT).show()
        getPublications()

      }, { code, msg ->

        if (code == RestService.UNAUTHORIZED) {
          logout(this)
        } else if (code == "11") {
          startActivity<MainProfileActivity>()
          submitPublication.animError()
          Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

        } else {
          submitPublication.animError()
          Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
      })
    }

    publicationsSwipeRefresh.setOnRefreshListener {
      getPublications()
    }

    addPubEntryView.setOnClickListener {
      addPubEntryForm.visibility = View.VISIBLE
      addPubEntryView.visibility = View.GONE
      previousPubEntries.visibility = View.GONE
    }

  }

  private fun setHeaderImage() {
    // Only a stored country equal to constants.RWANDA gets the Rwanda header; every other value,
    // including an unset one, gets the default drawable.
    if (PersistenceManager(this).country == constants.RWANDA) {
      pubAppBar.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.rwanda_header)
    } else {
      pubAppBar.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.header)
    }
  }

  /**
   * Reached from a row tap; the form replaces the add button and the list, and the id set here
   * decides that the next submit updates rather than adds.
   */
  internal fun showEditablePublication(publicationEntry: PublicationEntry) {

     addPubEntryForm.visibility = View.VISIBLE
     addPubEntryView.visibility = View.GONE
     previousPubEntries.visibility = View.GONE

    publicationId = publicationEntry.id
     publicationName.setText(publicationEntry.name)
     publicationLink.setText(publicationEntry.url)
     publicationDate.setText(publicationEntry.datePublished)
     publicationDescription.setText(publicationEntry.description)
  }

  private fun setUpRecyclerView() {
    val layoutManager = LinearLayoutManager(this)
    layoutManager.orientation = LinearLayoutManager.VERTICAL
    previousPubEntries.layoutManager = layoutManager
  }

  private fun getPublications() {

    // Both callbacks hide this bar and stop the swipe indicator, so a refresh never stays spinning
    // after a reply.
    pubProgressbar.visibility = View.VISIBLE

    ServerCaller(this).getPublications({
      // Row taps index this field by position, so a tap on row 2 acts on the third entry of the
      // latest response, not on the list the adapter was first built with.
      entries = it.data.entries

      publicationsSwipeRefresh.isRefreshing = false
      pubProgressbar.visibility = View.GONE

      if (it.data.entries.isNotEmpty()) {

        addPubEntryForm.visibility = View.GONE
        addPubEntryView.visibility = View.VISIBLE
        previousPubEntries.visibility = View.VISIBLE

        if (previousEntriesAdapter == null) {
          previousEntriesAdapter = RecyclerViewManager.setUp(
            R.layout.previous_list_item, this,
            previousPubEntries, it.data.entries.toMutableList()
          ) { position, id ->
            if (id == R.id.deletePreviousItem) {
              deleteEntry(entries[position])
            } else {
              showEditablePublication(entries[position])
            }
          }
        } else {
          RecyclerViewManager.updateData(this, it.data.entries.toMutableList(), previousEntriesAdapter ?: return@getPublications)
        }

      } else {
        // An existing adapter is emptied so that deleting the last entry clears its row; without
        // an adapter nothing is built for an empty list.
        previousEntriesAdapter?.let { adapter ->
          RecyclerViewManager.updateData(this, it.data.entries.toMutableList(), adapter)
        }
        addPubEntryForm.visibility = View.VISIBLE
        addPubEntryView.visibility = View.GONE
      }
    }, {

      publicationsSwipeRefresh.isRefreshing = false
      pubProgressbar.visibility = View.GONE
      Toast.makeText(this, "Failed to get previous publications", Toast.LENGTH_SHORT).show()
    })
  }

  /**
   * Sends only the entry's id; success refetches and redraws the list, and failure shows a toast
   * and leaves the list as it was.
   */
  internal fun deleteEntry(publicationEntry: PublicationEntry) {
    ServerCaller(this).deleteEntry(
      DeleteEntryRequestDto(publicationId = publicationEntry.id),
        {
          getPublications()
        },
        { code, message ->
          Toast.makeText(this, getString(R.string.failed_to_delete_entry), Toast.LENGTH_SHORT).show()
        }
    )
  }

  private fun showDatePicker(textView: TextView) {

    val dateSetListener =
      DatePickerDialog.OnDateSetListener { datePicker, year, monthOfYear, dayOfMonth ->
        calender.set(Calendar.YEAR, year)
        // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
        calender.set(Calendar.MONTH, monthOfYear)
        calender.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        setSelectedDateInEditText(calender, textView)
      }

    DatePickerDialog(
      this, dateSetListener,

      calender.get(Calendar.YEAR),
      calender.get(Calendar.MONTH),
      calender.get(Calendar.DAY_OF_MONTH)

    ).show()
  }

  /**
   * Fills the passed textView with the picked date, or only its year for start and graduation dates.
   */
  private fun setSelectedDateInEditText(calender: Calendar?, textView: TextView) {
    // Locale.US keeps the digits ASCII on any device; for example, 5 March 2021 becomes
    // "05-03-2021".
    val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)

    // Compares the passed view with the views looked up by these ids; any other view gets the full
    // dd-MM-yyyy date.
    if (textView == findViewById<TextView>(R.id.startDate) || textView == findViewById<TextView>(R.id.graduationDate)
    ) {
      textView.text = calender?.get(Calendar.YEAR).toString()
    } else {
      textView.text = sdf.format(calender?.time)
    }
    
  }

}
