/*
 * Jobs page request, serialized by Gson under the keys page_id and app_code.
 */
package net.belbelio.app.orooma.home.jobs

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class JobsRequestDto(
        @SerializedName("page_id")
        var pageId:Int?=0,
        @SerializedName("app_code")
        val appCode:Int?=0):Serializable {

}
