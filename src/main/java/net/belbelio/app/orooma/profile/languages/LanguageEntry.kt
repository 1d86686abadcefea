/*
 * One language row: id, proficiency and code are read from JSON, while country and proficiencyText
 * are display strings bound to item text views.
 */
package net.belbelio.app.orooma.profile.languages

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

class LanguageEntry : BaseDs() {
    @SerializedName("id")
    var id: Int? = null
        /**
         * Private setters keep id and proficiency read-only outside this class; Gson fills them by
         * reflection.
         */
        private set

    @SerializedName("proficiency")
    var proficiency: Int = 0
        private set

    @SerializedName("code")
    val code: String = ""

    @TextViewItem(R.id.item_country_name)
    var country: String = ""

    @TextViewItem(R.id.item_country_proficiency)
    var proficiencyText: String = ""
}
