/*
 * Sits between the keywords screen and the server. Each request first turns on the matching
 * loading state. On every outcome it turns that state off after passing on the result. Failure
 * code "11" sends the view to the profile screen instead of showing data or an error.
 */
package net.belbelio.app.orooma.profile.keywords

import net.belbelio.app.orooma.network.ServerCaller

class KeywordsPresenter(private val callBack: KeywordsCallback,
                        private val serverCaller: ServerCaller) {

    fun getKeywordsData() {
        callBack.showLoading(true)

        // If the response, its data or the keyword list is null, showKeywords is skipped, but the
        // spinner is still cleared. A load failure with any code other than "11" only hides the
        // spinner.
        serverCaller.getKeywords(onSuccess = { response ->
            response?.data?.keywords?.let {
                callBack.showKeywords(it)
            }
            callBack.showLoading(false)
        }, onFailure = { code, _ ->
            if (code == "11") {
                callBack.showProfile()
            }
            callBack.showLoading(false)
        })

    }

    fun updateKeywords(keywords: List<String>) {
        callBack.showUpdateLoading(true)

        // Success does not check the response body. Any failure code other than "11" shows the
        // update error.
        serverCaller.updateKeywords(UpdateKeywordsRequest(keywords), onSuccess = {
            callBack.showUpdateSuccess()
            callBack.showUpdateLoading(false)
        }, onFailure = { code, _ ->
            if (code == "11") {
                callBack.showProfile()
            } else {
                callBack.showUpdateError()
            }
            callBack.showUpdateLoading(false)
        })
    }
}
