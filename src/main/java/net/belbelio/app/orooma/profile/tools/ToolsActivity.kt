/*
 * Manages a user's tool entries (name, proficiency, years of experience) through ServerCaller,
 * with a form for adding or editing and a RecyclerView listing earlier entries. onCreate fills the
 * two dropdowns from constant maps, wires the listeners and fetches the entries. Every successful
 * submit or delete calls getTools again, which switches between the form and the list depending on
 * whether any entries came back. toolId is shared state: showEditableTool sets it, submit sends
 * it, and a successful submit clears it. Row clicks read the entries field, so it must be replaced
 * before the adapter's data is.
 */
package net.belbelio.app.orooma.profile.tools

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_tools.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.startActivity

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

class ToolsActivity : AppCompatActivity() {
    /**
     * TOOL_PRO and TOOL_YOE map server codes to display labels; the labels fill the dropdowns and
     * the codes are sent on submit.
     */
    val constants = Constants()
    /**
     * Created on the first non-empty response; later responses only swap its data through
     * RecyclerViewManager.updateData.
     */
    private var previousEntriesAdapter: CommonRecyclerViewAdapter? = null
    var toolId: Int? = null
    /** The entries of the latest response, which the rows of the adapter show. */
    private var entries: List<ToolEntry> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tools)
        setConstantsData()
        // Turning off nested scrolling leaves scrolling of the list to its parent layout.
        previousToolEntries.isNestedScrollingEnabled = false
        setupClickListeners()
        setUpRecyclerView()
        getTools()
        setHeaderImage()
    }

    private fun setupClickListeners() {
        submitTool.setOnClickListener {
            // Fields are checked in form order, and the first empty one shows its toast and stops
            // the submit before any request is made.
            if (profileToolName.text.toString() == "") {
                Toast.makeText(this, getString(R.string.specify_tool_name), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            if (profileToolProficiency.text.toString() == "") {
                Toast.makeText(
                    this,
                    getString(R.string.specify_tool_proficiency),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (toolYearsOfExperience.text.toString() == "") {
                Toast.makeText(
                    this,
                    getString(R.string.specy_years_of_experience),
                    Toast.LENGTH_SHORT
                )
                    .show()
                return@setOnClickListener
            }
            // Map the selected spinner labels back to their constant keys; nothing is sent if a label is unknown
            val proficiencyIndex = constants.TOOL_PRO.values.indexOf(profileToolProficiency.text.toString())
                .takeIf { it != -1 } ?: return@setOnClickListener
            // Keys and values of one map iterate in the same order, so an index found in values
            // picks the matching key; a label at index 1 of TOOL_PRO.values yields the key at
            // index 1.
            val proficiency = constants.TOOL_PRO.keys.elementAt(proficiencyIndex)
            val yearsIndex = constants.TOOL_YOE.values.indexOf(toolYearsOfExperience.text.toString())
                .takeIf { it != -1 } ?: return@setOnClickListener
            // The button's rotation is ended by animFinish on success or animError on failure.
            submitTool.startRotate()
            // toolId stays null until an entry is opened for editing; a successful submit clears
            // it, so the next submit adds a new entry.
            ServerCaller(this).submitTool(
                PostToolRequestDto(
                    toolId,
                    profileToolName.text.toString(),
                    proficiency,
                    constants.TOOL_YOE.keys.elementAt(yearsIndex)
                ),
                {
                    // Clearing toolId means the next submit creates a new entry instead of
                    // overwriting the one just edited.
                    toolId = null
                    submitTool.animFinish()
                    Toast.makeText(this, getString(R.string.tool_added), Toast.LENGTH_SHORT).show()
                    getTools()
                },
                { code, msg ->
                    if(code == RestService.UNAUTHORIZED){
                        logout(this)
                    }else {
                        when (code) {
                            "11" -> {
                                // For code "11" the profile screen is opened as well, before the
                                // same error handling as any other code.
                                startActivity<MainProfileActivity>()
                                submitTool.animError()
                                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                            }
                            else -> {
                                submitTool.animError()
                                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                })
        }
        // Pull-to-refresh reloads the list; both callbacks of getTools stop the refresh indicator.
        toolsSwipeRefresh.setOnRefreshListener { getTools() }

        // Shows the form without clearing its fields or toolId.
        addToolEntryView.setOnClickListener {
            addToolEntryForm.visibility = View.VISIBLE
            addToolEntryView.visibility = View.GONE
            previousToolEntries.visibility = View.GONE
        }
    }

    private fun setHeaderImage() {
        // The header drawable depends on the country stored by PersistenceManager.
        if (PersistenceManager(this).country == constants.RWANDA) {
            toolsAppBar.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.rwanda_header)
        } else {
            toolsAppBar.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.header)
        }

    }

    internal fun showEditableTool(toolEntry: ToolEntry) {
        addToolEntryForm.visibility = View.VISIBLE
        addToolEntryView.visibility = View.GONE
        previousToolEntries.visibility = View.GONE
        toolId = toolEntry.id
        profileToolName.setText(toolEntry.name)
        // Dropdown text is the label for the stored code, the reverse of the lookup the submit
        // does.
        profileToolProficiency.setText(constants.TOOL_PRO[toolEntry.proficiency])
        toolYearsOfExperience.setText(constants.TOOL_YOE[toolEntry.yearsOfExperience])
    }

    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        previousToolEntries.layoutManager = layoutManager
    }

    private fun getTools() {
        toolsProgressbar.visibility = View.VISIBLE
        // The progress bar shown here is hidden again by both the success and the failure
        // callback.
        ServerCaller(this).getTools({ res ->
            entries = res.data.entries
            toolsSwipeRefresh.isRefreshing = false
            toolsProgressbar.visibility = View.GONE
            when {
                // With entries present, the list and the add button show and the form hides.
                res.data.entries.isNotEmpty() -> {
                    addToolEntryForm.visibility = View.GONE
                    addToolEntryView.visibility = View.VISIBLE
                    previousToolEntries.visibility = View.VISIBLE
                    res.data.entries.forEach { item ->
                        item.proficiencyText = constants.TOOL_PRO[item.proficiency] ?: ""
                    }
                    // Only the delete button's id deletes; a click on any other view of the row
                    // opens the entry for editing.
                    if (previousEntriesAdapter == null) {
                        previousEntriesAdapter = RecyclerViewManager.setUp(
                            R.layout.previous_list_item,
                            this,
                            previousToolEntries,
                            res.data.entries.toMutableList()
                        ) { pos, id ->
                            when (id) {
                                R.id.deletePreviousItem -> {
                                    // Indexing entries, not the adapter's list, relies on entries
                                    // having been replaced at the top of this callback.
                                    deleteEntry(entries[pos])

                                }
                                else -> {
                                    showEditableTool(entries[pos])
                                }
                            }
                        }
                    } else {
                        previousEntriesAdapter?.let {
                            RecyclerViewManager.updateData(
                                this,
                                res.data.entries.toMutableList(),
                                it
                            )
                        }
                    }
                }
                else -> {
                    // An empty response clears any existing adapter and shows the form; the add
                    // button is hidden since the form is already open.
                    previousEntriesAdapter?.let {
                        RecyclerViewManager.updateData(
                            this,
                            res.data.entries.toMutableList(),
                            it
                        )
                    }
                    addToolEntryForm.visibility = View.VISIBLE
                    addToolEntryView.visibility = View.GONE
                }
            }
        }, {
            // Only the generic failure toast is shown; the error itself is ignored.
            toolsSwipeRefresh.isRefreshing = false
            toolsProgressbar.visibility = View.GONE
            Toast.makeText(
                this,
                "Failed to get previous tools",
                Toast.LENGTH_SHORT
            ).show()
        })
    }

    /**
     * Only the tool id slot of the request is filled and the other seven are null; success reloads
     * the list, and any failure shows one fixed message whatever the code.
     */
    internal fun deleteEntry(toolEntry: ToolEntry) {
        ServerCaller(this).deleteEntry(
            DeleteEntryRequestDto(
                null,
                null,
                null,
                null,
                toolEntry.id,
                null,
                null,
                null
            ),
            {
                getTools()
            },
            { code, message ->
                Toast.makeText(
                    this,
                    getString(R.string.failed_to_delete_entry),
                    Toast.LENGTH_SHORT
                ).show()
            }
        )

    }

    private fun setConstantsData() {
        profileToolProficiency.setAdapter(getAdapter(constants.TOOL_PRO.values))
        toolYearsOfExperience.setAdapter(getAdapter(constants.TOOL_YOE.values))

    }

    /**
     * Builds a plain ArrayAdapter over a copy of the labels for the dropdown fields.
     */
    private fun getAdapter(items: Collection<String>): ArrayAdapter<String> {
        val adapter =
            ArrayAdapter(this, R.layout.spinner_list_item, items.toTypedArray())
        adapter.notifyDataSetChanged()
        return adapter
    }
}
