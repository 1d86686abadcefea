/*
 * Retrofit callback that sorts a message-list response into one of two function calls. A 200
 * response passes the Cookies header value and the parsed body, which may be null, to
 * onMsgSuccess. Other status codes and transport failures go to onMsgFailure with a code string
 * and a message.
 */
package net.belbelio.app.orooma.home.messages

import android.util.Log

import net.belbelio.app.orooma.network.RestService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessagesResponseProcessor(private val onMsgSuccess: (String?, List<MessagesDto>?) -> Unit, private val onMsgFailure: (String?, String?) -> Unit) :
    Callback<List<MessagesDto>?> {
    override fun onResponse(call: Call<List<MessagesDto>?>, response: Response<List<MessagesDto>?>) {
        // Only status 200 reaches onMsgSuccess; any other code goes to onMsgFailure.
        if(response.code()==200) {
            // The header is looked up under the name Cookies; if it is absent, null is passed on
            // unchanged.
            var cookies  = response.headers().get("Cookies")
            // The cookie value is not written to the log
            Log.e("cookies -----", (if (cookies != null) "present" else "null") + "000op")
            onMsgSuccess(cookies,response.body())

        } else {
            onMsgFailure(response.code().toString(), response.message())
        }
    }

    override fun onFailure(call: Call<List<MessagesDto>?>?, t: Throwable?) {
        Log.e("Log","--------")
        // Transport errors send RestService.CONNECTION_ERROR_RESPONSE in the code slot in place of
        // an HTTP status, and the message may be null.
        onMsgFailure(RestService.CONNECTION_ERROR_RESPONSE, t?.message)
    }

}
