/*
 * Splits profile-percentage results between a success callback and a failure callback supplied by
 * the caller.
 */
package net.belbelio.app.orooma.home

import net.belbelio.app.orooma.network.BaseProcessor

class ProfilePercentageProcessor(private val success: (response: ProfilePercentageResponseDto)-> Unit,
                                 private val failure: (responseCode: String, message: String)-> Unit):
    BaseProcessor<ProfilePercentageResponseDto>() {
    override fun onSuccess(response: ProfilePercentageResponseDto) {
        // Only status "0" counts as success; any other status reaches failure with the status as
        // code and msg as message, the same way onFailure does.
        if (response.status == "0") {
            success.invoke(response)
        } else {
            failure.invoke(response.status, response.msg)
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        failure.invoke(responseCode, message)
    }

}
