/*
 * Top-level job details reply: BasicResponse's fields plus the payload under "data".
 */
package net.belbelio.app.orooma.home.jobs

import com.google.gson.annotations.SerializedName
import net.belbelio.app.orooma.network.BasicResponse

data class JobDetailsResponseDto(

    @SerializedName("data")
    val data: JobDetailsResponseData

) : BasicResponse()
