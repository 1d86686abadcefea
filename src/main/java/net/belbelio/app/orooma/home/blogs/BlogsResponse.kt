/*
 * Gson-mapped blogs response whose "data" object holds the blog list.
 */
package net.belbelio.app.orooma.home.blogs

import com.google.gson.annotations.SerializedName
import net.belbelio.app.orooma.network.BasicResponse

data class BlogsResponse(@SerializedName("data") val data: BlogsResponseDto) : BasicResponse()
