/*
 * Handles a tap on a row of the previous-education list by opening the add-education form filled
 * with that entry.
 */
package net.belbelio.app.orooma.profile.basic

import java.util.ArrayList

import net.belbelio.app.orooma.profile.basic.education.EducationEntry

class EducationItemCallback(private val listener: EducationListCallback,
                            private val educationList: ArrayList<EducationEntry>) : (Int, Any) -> Unit {

    override fun invoke(position: Int, item: Any) {
        listener.activity.apply {
            // The label picks this callback's own list, not the activity's property of the same
            // name that apply brings into scope.
            val educationEntry = this@EducationItemCallback.educationList[position]
            setEducationData(educationEntry)
            showAddEducation()
        }
    }
}
