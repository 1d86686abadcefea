/*
 * Turns a categories response into one of two callbacks: status "0" counts as success, and any
 * other status goes to the failure callback with its message. onFailure passes its code and
 * message straight through.
 */
package net.belbelio.app.orooma.home.categories

import net.belbelio.app.orooma.network.BaseProcessor

class CategoriesProcessor(
        private val onCategoriesSuccess: (CategoriesResponse) -> Unit,
        private val onCategoriesFailure: (responseCode: String, msg: String) -> Unit
) : BaseProcessor<CategoriesResponse>() {

    override fun onSuccess(response: CategoriesResponse) {
        if (response.status == "0") {
            onCategoriesSuccess(response)
        } else {
            onCategoriesFailure(response.status, response.msg)
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        onCategoriesFailure(responseCode, message)
    }
}
