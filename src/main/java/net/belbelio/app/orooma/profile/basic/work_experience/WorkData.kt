/*
 * Holds the work-experience entries Gson reads from the entries key.
 */
package net.belbelio.app.orooma.profile.basic.work_experience

import com.google.gson.annotations.SerializedName

data class WorkData (
    @SerializedName("entries")
    val entries: ArrayList<WorkExperienceEntry>
)
