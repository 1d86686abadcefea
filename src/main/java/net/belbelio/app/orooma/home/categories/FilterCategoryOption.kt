/*
 * Describes one filter option read from JSON, with name and count tagged by TextViewItem using the
 * textName and textCount resource ids.
 */
package net.belbelio.app.orooma.home.categories

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

class FilterCategoryOption:BaseDs(){
    @SerializedName("id")
    val id:String=""
    @SerializedName("name")
    @TextViewItem(resId = R.id.textName)
    val name:String=""
    @SerializedName("count")
    @TextViewItem(resId = R.id.textCount)
    var count:Int=0
        private set
}
