/*
 * Gson maps the JSON keys title, message, frequency and type onto this Serializable record, with
 * message stored as body; isShown is not mapped and starts false.
 */
package net.belbelio.app.orooma.home.messages

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MessagesDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("message")
    val body: String,
    @SerializedName("frequency")
    val frequency: String,
    @SerializedName("type")
    val type :String,
    var isShown:Boolean = false
) : Serializable
