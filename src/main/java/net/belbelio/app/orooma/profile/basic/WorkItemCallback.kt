/*
 * Handles a tap on a row of the previous-work list by opening the add-work-experience form filled
 * with that entry.
 */
package net.belbelio.app.orooma.profile.basic

import java.util.ArrayList

import net.belbelio.app.orooma.profile.basic.work_experience.WorkExperienceEntry

class WorkItemCallback(private val listener: WorkListCallback,
                       private val workList: ArrayList<WorkExperienceEntry>) : (Int, Any) -> Unit {
    override fun invoke(position: Int, item: Any) {
        listener.activity.apply {
            // The label selects this callback's list rather than the activity's workList property,
            // which apply also brings into scope.
            val experience = this@WorkItemCallback.workList[position]
            setWorkData(experience)
            showAddWorkExperience()
        }
    }
}
