/*
 * Gson-mapped comments response; "data" carries the comment list, and status and msg come from
 * BasicResponse.
 */
package net.belbelio.app.orooma.home.blogs.details

import com.google.gson.annotations.SerializedName
import net.belbelio.app.orooma.network.BasicResponse

data class BlogCommentsResponse (@SerializedName("data") val data: BlogCommentsResponseDto) :
        BasicResponse()
