/*
 * Keeps sign-in state, profile flags, user strings, tokens, the server address and cached
 * broadcast messages in one private SharedPreferences file, with each value exposed as a
 * read-write property. Getters read straight from the preferences, and setters write through
 * apply(), so the disk write happens in the background while later reads from the same preferences
 * already see the new value. The profile and the broadcast message list are stored as Gson JSON
 * strings, and an empty string marks them as absent.
 */
package net.belbelio.gewsudan.common

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.belbelio.app.orooma.home.messages.MessagesDto
import net.belbelio.app.orooma.profile.basic.ProfileDto

 class PersistenceManager(internal val context: Context) {

    private val APP_PREFS = "gew_app_prefs"
    private val SIGNED_IN = "signed_in"
    private val CAN_UPLOAD_CV = "can_upload_cv"
    private val PROFILE_COMPLETED = "profile_completed"
    private val USER_PROFILE = "user_profile"
    private val USER_EMAIL = "user_email"
    private val COUNTRY = "country"
    private val USER_TOKEN = "user_token"
    private val FCM_TOKEN = "fcm_token"
    private val BASE_URL = "base_url"
    private val BROADCAST_MSG_IDS = "broadcast_msg_ids"
    private val BROADCAST_MSGS = "broadcast_msgs"

    /**
     * All properties share this one preference file, so another instance built from the same
     * context reads the same values.
     */
    private val prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

    var signedIn: Boolean
        get() = prefs.getBoolean(SIGNED_IN, false)
        set(value) = prefs.edit().putBoolean(SIGNED_IN, value).apply()

    var canUploadCv: Boolean
        get() = prefs.getBoolean(CAN_UPLOAD_CV, false)
        set(value) = prefs.edit().putBoolean(CAN_UPLOAD_CV, value).apply()

    var isProfileCompleted: Boolean
        get() = prefs.getBoolean(PROFILE_COMPLETED, false)
        set(value) = prefs.edit().putBoolean(PROFILE_COMPLETED, value).apply()

    var userEmail: String?
        get() = prefs.getString(USER_EMAIL, "")
        set(value) = prefs.edit().putString(USER_EMAIL, value).apply()

    var country: String?
        get() = prefs.getString(COUNTRY, "")
        set(value) = prefs.edit().putString(COUNTRY, value).apply()

    /**
     * Until a value is set, the getter returns this fixed default address.
     */
    var baseUrl: String?
        get() = prefs.getString(BASE_URL, "http://backend.example:4567/")
        set(value) = prefs.edit().putString(BASE_URL, value).apply()


    var userProfile: ProfileDto?
        get() {
            val dataStr = prefs.getString(USER_PROFILE, "")
            // An empty string means no profile was saved or clearProfile ran, and the getter then
            // returns null instead of parsing.
            if(dataStr=="") return null
            val gson = Gson()
            return gson.fromJson(dataStr, ProfileDto::class.java)
        }
        set(data) {
            val gson = Gson()
            val json = gson.toJson(data)
            prefs.edit().putString(USER_PROFILE, json).apply()
        }

    var accessToken: String
        get() {
            val dataStr = prefs.getString(USER_TOKEN, "")
            // The elvis operator turns a missing value into an empty string, which keeps the
            // property non-null.
            return dataStr ?: "" }

        set(data) {
            prefs.edit().putString(USER_TOKEN, data).apply()
        }

    var broadcastMessagesIds: String?
        get() {
            val dataStr = prefs.getString(BROADCAST_MSG_IDS, "")
            return dataStr }

        set(data) {
            prefs.edit().putString(BROADCAST_MSG_IDS, data).apply()
        }

    var broadCastMessages: List<MessagesDto>?
        get() {
            val dataStr = prefs.getString(BROADCAST_MSGS, "")
            if(dataStr=="") return null
            // TypeToken keeps the element type, so Gson builds MessagesDto items rather than
            // generic maps.
            val objectListType = object : TypeToken<List<MessagesDto>>() {
            }.type
            return Gson().fromJson(dataStr, objectListType)
        }
        set(data) {
            val gson = Gson()
            val json = gson.toJson(data)
            prefs.edit().putString(BROADCAST_MSGS, json).apply()
        }

    var fcmToken: String?
        get() {
            val dataStr = prefs.getString(FCM_TOKEN, "")
            return dataStr }

        set(data) {
            prefs.edit().putString(FCM_TOKEN, data).apply()
        }

    fun clearProfile() {
        // This writes an empty string rather than removing the key, and the userProfile getter
        // reads that as no profile.
        prefs.edit().putString(USER_PROFILE, "").apply()
    }


}
