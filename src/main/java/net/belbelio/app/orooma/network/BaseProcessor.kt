package net.belbelio.app.orooma.network

import android.widget.Toast

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.App

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Base Retrofit callback that reduces every outcome to either onSuccess with the parsed body or
 * onFailure with a status string and message. The status string comes from the server or from a
 * RestService constant.
 */
abstract class BaseProcessor<T : BasicResponse> : Callback<T> {


    /**
     * Dispatches on the HTTP code. Only 200 counts as success. Any other 2xx has no error body, so
     * it reaches no branch and neither callback fires.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.code() == 200) {
            onSuccess(response.body() as T)
        } else if (response.code() == 400) {


            // A 400 without an error body also ends with no callback at all.
            if (response.errorBody() != null) {
                // OkHttp's ResponseBody can be read only once, so the error JSON is parsed here a
                // single time and reused. A body that is not JSON counts as an empty object, and a
                // missing "status" gives the HTTP code.
                val errorBodyJson = try { JSONObject(response.errorBody()?.string()) } catch (e: JSONException) { JSONObject() }
                val responseCode =
                    if (response.body()?.status == null)
                        errorBodyJson.optString("status", response.code().toString())
                    else
                        response.body()?.status!!
                // Default message used when the error JSON has no "msg".
                var msg = "Unknown error"
                if (errorBodyJson.has("msg")) {
                    msg = errorBodyJson.getString("msg")
                }
                if (response.body() != null) {
                    msg = response.body()!!.msg
                }
                onFailure(responseCode, msg)
            }
        } else if (response.code() == 401) {
            // 401 is reported without reading the body, so no server message is passed on.
            onFailure(RestService.UNAUTHORIZED, "")
        } else if (response.errorBody() != null) {

            // Any other code reaches here, also with an empty body or one of unknown length
            // (chunked). As in the 400 branch, a body that is not JSON counts as an empty object.
            val errorBodyJson = try { JSONObject(response.errorBody()?.string()) } catch (e: JSONException) { JSONObject() }
            val responseCode =
                if (response.body()?.status != null)
                    response.body()?.status!!
                else
                    errorBodyJson.optString("status", response.code().toString())
            // Same default message as the 400 branch when the error JSON has no "msg".
            val msg =
                if (response.body()?.msg != null)
                    response.body()?.msg!!
                else
                    errorBodyJson.optString("msg", "Unknown error")

            onFailure(responseCode, msg)
        }
    }

    /**
     * Retrofit calls this when no usable HTTP response was obtained, such as a network error.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        // The subclass is told first, then the user sees a toast.
        onFailure(RestService.CONNECTION_ERROR_RESPONSE, "")
        // The application context lets the toast show without an Activity. Retrofit's enqueue
        // delivers callbacks on the Android main thread.
        Toast.makeText(
            App.applicationContext(),
            App.applicationContext().getString(R.string.connection_error),
            Toast.LENGTH_SHORT
        )
            .show()
    }

    abstract fun onSuccess(response: T)
    abstract fun onFailure(responseCode: String, message: String)
}
