/*
 * Top-level reply to a courses fetch; its data key holds the entries wrapper.
 */
package net.belbelio.app.orooma.profile.courses

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class GetCourseResponseDto(
    @SerializedName("data")
    val data: EntriesCourseResponseDto
) : BasicResponse()
