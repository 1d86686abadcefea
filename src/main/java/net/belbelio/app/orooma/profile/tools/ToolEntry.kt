/*
 * One tool from a tools response, filled by Gson; name is marked for view tvName and
 * proficiencyText for tvDescription.
 */
package net.belbelio.app.orooma.profile.tools

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

class ToolEntry : BaseDs() {
    @SerializedName("id")
    var id: Int? = null
        private set

    @SerializedName("name")
    @TextViewItem(resId = R.id.tvName)
    val name = ""

    @SerializedName("proficiency")
    var proficiency = 0
        private set

    @SerializedName("yoe")
    var yearsOfExperience = 0
        private set

    /**
     * Has no SerializedName and, unlike the other fields, a public setter, so outside code can set
     * this text; it starts empty.
     */
    @TextViewItem(resId = R.id.tvDescription)
    var proficiencyText = ""
}
