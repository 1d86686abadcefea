/*
 * Shows the user's language entries and lets them add, edit or delete one. onCreate fills both
 * spinners with the display names from the Constants maps, wires the listeners and then fetches
 * the entries. getLanguages loads the list and decides whether the entry list or the form is
 * visible. Submitting sends languageId, which stays null for a new entry and holds the entry id
 * after showEditableLanguage. A successful submit or delete fetches the list again. The entries
 * field is shared with the row click callback, which looks rows up by position.
 */
package net.belbelio.app.orooma.profile.languages

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.xm.weidongjian.progressbuttonlib.ProgressButton

import com.google.android.material.appbar.AppBarLayout
import com.weiwangcn.betterspinner.library.BetterSpinner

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

class LanguagesActivity : AppCompatActivity() {

	/**
	 * Created on the first non-empty response; later responses only replace its data.
	 */
	internal var previousEntriesAdapter:
		CommonRecyclerViewAdapter? = null

	val constants = Constants()

	/**
	 * Null sends the submission as a new entry. showEditableLanguage sets it to the id of the
	 * entry being edited, and a successful submit clears it.
	 */
	var languageId: Int? = null

	/** The entries of the latest response, which the rows of the adapter show. */
	var entries: List<LanguageEntry> = listOf()

	/**
	 * setUpRecyclerView runs before getLanguages, so the list already has a layout manager when
	 * its adapter is attached.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_languages)
		setConstantsData()
		setupClickListeners()
		setUpRecyclerView()
		getLanguages()
		setHeaderImage()
	}

	private fun setupClickListeners() {
		findViewById<ProgressButton>(R.id.submitLanguage).setOnClickListener {
			// Both spinners must hold a choice before anything is sent; an empty one shows a hint
			// and stops here.
			if (findViewById<BetterSpinner>(R.id.language).text.toString() == "") {
				Toast.makeText(
					this,
					getString(R.string.specy_language),
					Toast.LENGTH_SHORT
				).show()
				return@setOnClickListener
			}
			if (findViewById<BetterSpinner>(R.id.profileLanguageProficiency).text.toString() == "") {
				Toast.makeText(
					this,
					getString(R.string.specify_language_proficeincy),
					Toast.LENGTH_SHORT
				).show()
				return@setOnClickListener
			}
			// The spinners hold display names, so each code is found by the name's index among the
			// map's values and the key at that same index. For example, the third value maps back
			// to the third key.
			findViewById<ProgressButton>(R.id.submitLanguage).startRotate()
			// Nothing is submitted when a spinner text matches no known value
			ServerCaller(this).submitLanguage(
				PostLanguageRequestDto(
					languageId,
					constants.LANGUAGES.keys.elementAt(
						constants.LANGUAGES.values.indexOf(
							findViewById<BetterSpinner>(R.id.language).text.toString()
						).takeIf { it != -1 } ?: return@setOnClickListener
					),
					constants.LANG_PRO.keys.elementAt(
						constants.LANG_PRO.values.indexOf(
							findViewById<BetterSpinner>(R.id.profileLanguageProficiency).text.toString()
						).takeIf { it != -1 } ?: return@setOnClickListener
					)
				),

				onSuccess = {
					languageId = null
					findViewById<ProgressButton>(R.id.submitLanguage)!!.animFinish()
					Toast.makeText(
						this,
						getString(R.string.language_added),
						Toast.LENGTH_SHORT
					).show()
					getLanguages()
				},

				onFailure = { code, msg ->
					when {
						// An unauthorized response ends the session instead of showing the
						// message.
						code == RestService.UNAUTHORIZED -> {
							logout(this)
						}

						// This code opens MainProfileActivity and still shows the server message
						// on the error button.
						code == "11" -> {
							startActivity<MainProfileActivity>()
							findViewById<ProgressButton>(R.id.submitLanguage).animError()
							Toast.makeText(
								this,
								msg,
								Toast.LENGTH_SHORT
							).show()
						}

						else -> {
							findViewById<ProgressButton>(R.id.submitLanguage).animError()
							Toast.makeText(
								this,
								msg,
								Toast.LENGTH_SHORT
							).show()
						}
					}
				}
			)
		}

		// getLanguages clears the refreshing indicator on both success and failure.
		findViewById<SwipeRefreshLayout>(R.id.langSwipeRefresh).setOnRefreshListener {
			getLanguages()
		}

		// Opens a blank form and hides the list. languageId is left as it is, so it stays null
		// unless an edit was begun.
		findViewById<LinearLayout>(R.id.addLangEntryView).setOnClickListener {
			findViewById<LinearLayout>(R.id.addLangEntryForm).visibility = View.VISIBLE
			findViewById<LinearLayout>(R.id.addLangEntryView).visibility = View.GONE
			findViewById<RecyclerView>(R.id.previousLangEntries).visibility = View.GONE
		}
	}

	private fun setHeaderImage() {
		val header = findViewById<AppBarLayout>(R.id.langAppBar)
		// A country equal to constants.RWANDA gets its own header; every other value gets the
		// default.
		if (PersistenceManager(this).country == constants.RWANDA)
			header.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.rwanda_header)
		else
			header.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.header)
	}

	/**
	 * Turns the entry's codes back into spinner names and opens the form. Setting languageId makes
	 * the next submit update this entry rather than add one.
	 */
	internal fun showEditableLanguage(languageEntry: LanguageEntry) {
		findViewById<BetterSpinner>(R.id.language).setText(
			constants.LANGUAGES[languageEntry.code]
		)
		findViewById<BetterSpinner>(R.id.profileLanguageProficiency).setText(
			constants.LANG_PRO[languageEntry.proficiency]
		)
		findViewById<LinearLayout>(R.id.addLangEntryForm).visibility = View.VISIBLE
		findViewById<LinearLayout>(R.id.addLangEntryView).visibility = View.GONE
		findViewById<RecyclerView>(R.id.previousLangEntries).visibility = View.GONE
		languageId = languageEntry.id
	}

	private fun setUpRecyclerView() {
		val linearLayoutManager = LinearLayoutManager(this).apply {
			orientation = LinearLayoutManager.VERTICAL
		}
		findViewById<RecyclerView>(R.id.previousLangEntries).layoutManager = linearLayoutManager
	}

	/**
	 * Shows the progress bar until either callback hides it.
	 */
	private fun getLanguages() {
		findViewById<ProgressBar>(R.id.langProgressbar).visibility = View.VISIBLE
		ServerCaller(this).getLanguages(
			onSuccess = { response ->
				val previousEntries = response.data.entries
				entries = previousEntries

				findViewById<SwipeRefreshLayout>(R.id.langSwipeRefresh).isRefreshing = false
				findViewById<ProgressBar>(R.id.langProgressbar).visibility = View.GONE

				if (previousEntries.isNotEmpty()) {
					// With entries present, the list replaces the form.
					findViewById<LinearLayout>(R.id.addLangEntryForm).visibility = View.GONE
					findViewById<LinearLayout>(R.id.addLangEntryView).visibility = View.VISIBLE
					findViewById<RecyclerView>(R.id.previousLangEntries).visibility = View.VISIBLE
					// Fills the display text the rows use; a code missing from the maps becomes an
					// empty string.
					previousEntries.forEach { entry ->
						entry.proficiencyText =
							constants.LANG_PRO.get(entry.proficiency) ?: ""
						entry.country = constants.LANGUAGES.get(entry.code) ?: ""
					}
					// The callback reads the entries field instead of the captured list, so
					// positions match the latest response after updateData.
					if (previousEntriesAdapter == null) {
						previousEntriesAdapter = RecyclerViewManager.setUp(
							R.layout.previous_list_item,
							this,
							findViewById(R.id.previousLangEntries),
							previousEntries.toMutableList()
						)
						{ position, viewId ->
							when (viewId) {
								// Only the delete button deletes; a tap on any other view of the
								// row opens it for editing.
								R.id.deletePreviousItem -> {
									this.deleteEntry(entries[position])
								}
								else -> {
									this.showEditableLanguage(entries[position])
								}
							}
						}
					} else {
						// Reuses the existing adapter so the list keeps its setup.
						RecyclerViewManager.updateData(
							this,
							previousEntries.toMutableList(),
							previousEntriesAdapter ?: return@getLanguages
						)
					}
				} else {
					// An empty response clears rows left from earlier loads, if any list exists
					// yet.
					if (previousEntriesAdapter != null) {
						RecyclerViewManager.updateData(
							this,
							previousEntries.toMutableList(),
							previousEntriesAdapter ?: return@getLanguages
						)
					}
					// With no entries the form opens directly, so the user can add the first
					// entry.
					findViewById<LinearLayout>(R.id.addLangEntryForm).visibility = View.VISIBLE
					findViewById<LinearLayout>(R.id.addLangEntryView).visibility = View.GONE
				}
			},
			onFailure = {
				findViewById<SwipeRefreshLayout>(R.id.langSwipeRefresh).isRefreshing = false
				findViewById<ProgressBar>(R.id.langProgressbar).visibility = View.GONE
				Toast.makeText(this, getString(R.string.previous_lnguages_failed), Toast.LENGTH_SHORT).show()
			}
		)
	}

	/**
	 * The entry id goes in the fourth argument and every other field is null. On success the list
	 * is fetched again, so the deleted row disappears.
	 */
	internal fun deleteEntry(languageEntry: LanguageEntry) {
		ServerCaller(this).deleteEntry(
			DeleteEntryRequestDto(
				null, null, null, languageEntry.id, null, null, null, null
			),
			onSuccess = {
				getLanguages()
			},
			onFailure = { code, msg ->
				Toast.makeText(this, getString(R.string.failed_to_delete_entry), Toast.LENGTH_SHORT).show()
			}
		)
	}

	/**
	 * Each spinner offers the display values of its map, in map order, which the submit lookup
	 * relies on.
	 */
	private fun setConstantsData() {
		findViewById<BetterSpinner>(R.id.profileLanguageProficiency).setAdapter(
			getAdapter(constants.LANG_PRO.values)
		)

		findViewById<BetterSpinner>(R.id.language).setAdapter(getAdapter(constants.LANGUAGES.values))
	}

	/**
	 * Builds a plain string adapter over the given values using the spinner row layout.
	 */
	private fun getAdapter(collection: Collection<String>): ArrayAdapter<String> {
		val adapter = ArrayAdapter(
			this,
			R.layout.spinner_list_item,
			collection.toTypedArray()
		)

		adapter.notifyDataSetChanged()

		return adapter
	}
}
