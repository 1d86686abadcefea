/*
 * Records which course, job, blog or opportunity was viewed; Gson sends courseId under the key
 * courseIid.
 */
package net.belbelio.app.orooma.home.jobs

import com.google.gson.annotations.SerializedName

data class PostViewRequestDto(
    @SerializedName("courseIid")
    val courseId:Int?,
    @SerializedName("jobId")
    val jobId:Int?,
    @SerializedName("blogId")
    val blogId:Int?,
    @SerializedName("opportunityId")
    val opportunityId:Int?
)
