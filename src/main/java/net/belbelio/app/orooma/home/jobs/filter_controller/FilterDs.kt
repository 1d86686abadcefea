/*
 * Holds one selectable filter option: an id, display text tagged with the filterItemText view id,
 * and a selected flag tagged with the check box id, starting unchecked.
 */
package net.belbelio.app.orooma.home.jobs.filter_controller

import java.io.Serializable

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.CheckBoxItem
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

class FilterDs(filterItem: String, filterItemId: String) : BaseDs(), Serializable {
    var filterItemId: String = filterItemId

    @TextViewItem(R.id.filterItemText)
    var filterItem: String = filterItem

    @CheckBoxItem(R.id.filterItemCheckBox)
    var selected: Boolean = false
}
