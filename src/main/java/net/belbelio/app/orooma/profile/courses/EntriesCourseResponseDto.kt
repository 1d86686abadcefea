/*
 * Wraps the list of courses found under the entries key, plus the BasicResponse fields.
 */
package net.belbelio.app.orooma.profile.courses

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import net.belbelio.app.orooma.network.BasicResponse

data class EntriesCourseResponseDto(
    @SerializedName("entries")
    val entries: ArrayList<CourseEntry>
): BasicResponse()
