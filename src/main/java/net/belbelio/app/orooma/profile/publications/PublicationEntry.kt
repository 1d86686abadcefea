/*
 * One publication as read from JSON by Gson; every setter is private, so outside code can only
 * read the values. name and description carry TextViewItem marks for view ids tvName and
 * tvDescription, while id, url and datePublished are not marked.
 */
package net.belbelio.app.orooma.profile.publications

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

class PublicationEntry : BaseDs() {
    @SerializedName("id")
    var id: Int? = null
        private set

    @SerializedName("name")
    @TextViewItem(resId = R.id.tvName)
    var name: String? = null
        private set

    @SerializedName("url")
    var url: String? = null
        private set

    @SerializedName("description")
    @TextViewItem(resId = R.id.tvDescription)
    var description: String? = null
        private set

    @SerializedName("date_published")
    var datePublished: String? = null
        private set
}
