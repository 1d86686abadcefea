/*
 * Holds one education record read by Gson from the response's entries list. The id, degree, grade
 * and date fields have private setters, so outside code can only read them. Institution and field
 * of study are annotated with the row TextView ids they belong to.
 */
package net.belbelio.app.orooma.profile.basic.education

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

/**
 * Single education entry shown in the education list.
 */

class EducationEntry: BaseDs()
{
    @SerializedName("degree_id") var degreeId: Int? = null
        private set

    @SerializedName("end_date") var endDate: Int? = null
        private set

    @SerializedName("grade_id") var gradeId: Int? = null
        private set

    @SerializedName("id") var id: Int? = null
        private set

    @SerializedName("start_date") var startDate: Int? = null
        private set

    /**
     * When the JSON lacks either key, the value keeps its empty-string default.
     */
    @TextViewItem(resId = R.id.previousItemTitle) @SerializedName("institution") val institution: String = ""
    @TextViewItem(resId = R.id.tv_ricEducationRvi_listRow) @SerializedName("field_of_study") val fieldOfStudy: String = ""
}
