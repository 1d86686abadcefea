/*
 * Holds one certification record filled by Gson from the annotated JSON keys; name and
 * organization carry view ids for an item title and subtitle.
 */
package net.belbelio.app.orooma.profile.certifications

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

class CertificateEntry: BaseDs() {

    @SerializedName("id")
    var id : Int? = null
        private set

    /**
     * Stays empty when the JSON has no name key.
     */
    @SerializedName("name")
    @TextViewItem(resId = R.id.previousItemTitle)
    val name : String = ""

    @SerializedName("organization")
    @TextViewItem(resId = R.id.previousItemSubtitle)
    var organization : String? = null
        private set

    @SerializedName("date_awarded")
    var dateAwarded : String? = null
        private set
}
