/*
 * Pairs a category's display name with its list of selectable options, read from JSON.
 */
package net.belbelio.app.orooma.home.categories

import com.google.gson.annotations.SerializedName

data class FilterCategory(
    @SerializedName("name")
    val name:String,
    @SerializedName("options")
    val options:List<FilterCategoryOption>
)
