/*
 * Holds one course record filled by Gson from the annotated JSON keys; name and institution carry
 * view ids for an item title and subtitle.
 */
package net.belbelio.app.orooma.profile.courses

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

class CourseEntry: BaseDs() {
    @SerializedName("id")
    var id : Int? = null
        private set

    /**
     * Stays empty when the JSON has no name key.
     */
    @SerializedName("name")
    @TextViewItem(resId = R.id.previousItemTitle)
    val name : String = ""

    @SerializedName("institution")
    @TextViewItem(resId = R.id.previousItemSubtitle)
    val institution : String = ""

    @SerializedName("date_finished")
    var dateFinished : String? = null
        private set
}
