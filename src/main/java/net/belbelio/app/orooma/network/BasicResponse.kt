/*
 * Gson model holding the status and msg fields of server replies.
 */
package net.belbelio.app.orooma.network

import com.google.gson.annotations.SerializedName

open class BasicResponse {

    @SerializedName("status")
    var status: String = ""
    @SerializedName("msg")
    var msg: String = ""
}
