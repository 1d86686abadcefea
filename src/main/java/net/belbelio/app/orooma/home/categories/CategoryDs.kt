/*
 * One category row for the shared list setup, where the TextViewItem annotations mark which text
 * view in the row shows the name and which shows the jobs count.
 */
package net.belbelio.app.orooma.home.categories

import java.io.Serializable

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

class CategoryDs(
        id: String,
        @TextViewItem(resId = R.id.category_name_tv)
        var categoryName: String,
        @TextViewItem(resId = R.id.category_jobs_tv)
        var jobsCount: String
) : BaseDs(), Serializable {
    var _id: String = id
}
