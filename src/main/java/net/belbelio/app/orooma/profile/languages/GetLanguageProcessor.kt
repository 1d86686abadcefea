/*
 * Turns a language-fetch result into one of two callbacks: success only when the response status
 * is "0", failure otherwise.
 */
package net.belbelio.app.orooma.profile.languages

import net.belbelio.app.orooma.network.BaseProcessor

class GetLanguageProcessor(private val onUpdateSuccess: (GetLanguageResponseDto) -> Unit, private val onUpdateFailure: () -> Unit) : BaseProcessor<GetLanguageResponseDto>() {
    override fun onSuccess(response: GetLanguageResponseDto) {
        if (response.status == "0") {
            onUpdateSuccess.invoke(response)
        } else {
            onUpdateFailure.invoke()
        }
    }

    /**
     * Transport-level failures use the same no-argument failure callback, so the caller cannot
     * tell them apart.
     */
    override fun onFailure(responseCode: String, message: String) {
        onUpdateFailure.invoke()
    }
}
