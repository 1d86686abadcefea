/*
 * Receives the user's education entries and switches the education section between two states. A
 * non-empty list is stored on the activity and shown in the previous-education RecyclerView, whose
 * row taps go to EducationItemCallback; the form is hidden and the add button shown. An empty list
 * only opens the add form.
 */
package net.belbelio.app.orooma.profile.basic

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.RecyclerViewManager
import net.belbelio.app.orooma.profile.basic.education.EducationEntry

class EducationListCallback(val activity: ProfileActivity): (ArrayList<EducationEntry>) -> Unit {
    override fun invoke(educationList: ArrayList<EducationEntry>) {
        if (educationList.isNotEmpty()) {
            // The activity's list is replaced only when entries exist, so an empty result leaves
            // the earlier value in place.
            activity.educationList = educationList
            RecyclerViewManager.setUp(R.layout.previous_list_item, activity,
                    activity.findViewById<RecyclerView>(R.id.previousEducation),
                    educationList.toMutableList(),
                    EducationItemCallback(this, educationList))
            activity.hideAddEducation()
            activity.findViewById<LinearLayout>(R.id.addEducationButton).visibility = View.VISIBLE
        } else {
            activity.showAddEducation()
        }
    }

}
