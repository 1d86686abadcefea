/*
 * Holds the "comments" array; it also extends BasicResponse, so it takes on those fields too.
 */
package net.belbelio.app.orooma.home.blogs.details

import com.google.gson.annotations.SerializedName
import net.belbelio.app.orooma.network.BasicResponse

data class BlogCommentsResponseDto( @SerializedName("comments") val comments : ArrayList<CommentDto>) :
        BasicResponse()
