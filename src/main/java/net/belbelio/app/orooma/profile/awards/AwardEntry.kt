/*
 * Models one award as Gson deserializes it from JSON. The TextViewItem annotations bind
 * organization and title to list-row text views, and the private setters leave Gson's reflection
 * as the only writer.
 */
package net.belbelio.app.orooma.profile.awards

import com.google.gson.annotations.SerializedName
import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

class AwardEntry : BaseDs() {
    @TextViewItem(resId = R.id.previousItemSubtitle)
    @SerializedName("organization")
    var organization: String? = null
        private set

    /**
     * Gson sets fields by reflection, so a JSON title replaces the empty default even though the
     * property is a val, and a missing title stays empty.
     */
    @SerializedName("title")
    @TextViewItem(resId = R.id.previousItemTitle)
    val title: String = ""

    @SerializedName("date_awarded")
    var dateAwarded: String? = null
        private set

    @SerializedName("id")
    var id: Int? = null
        private set
}
