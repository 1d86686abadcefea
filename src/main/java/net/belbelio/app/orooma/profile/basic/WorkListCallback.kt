/*
 * Receives the user's work experience entries and switches the work section between two states. A
 * non-empty list fills the previous-work RecyclerView, whose row taps go to WorkItemCallback, and
 * hides both the add form and the no-experience layout. An empty list shows both instead.
 */
package net.belbelio.app.orooma.profile.basic

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.RecyclerViewManager
import net.belbelio.app.orooma.profile.basic.work_experience.WorkExperienceEntry

class WorkListCallback(val activity: ProfileActivity) : (ArrayList<WorkExperienceEntry>) -> Unit {
    override fun invoke(workList: ArrayList<WorkExperienceEntry>) {
        // Unlike the education path, the list is stored even when empty, so the activity always
        // holds the latest result.
        activity.workList = workList

        if (workList.isNotEmpty()) {
            RecyclerViewManager.setUp(R.layout.previous_list_item, activity,
                    activity.findViewById<RecyclerView>(R.id.previousWork),
                    workList.toMutableList(),
                    WorkItemCallback(this, workList))
            activity.hideAddWorkExperience()
            activity.findViewById<LinearLayout>(R.id.noExperienceLayout).visibility = View.GONE
        } else {
            activity.findViewById<LinearLayout>(R.id.noExperienceLayout).visibility = View.VISIBLE
            activity.showAddWorkExperience()
        }
    }
}
