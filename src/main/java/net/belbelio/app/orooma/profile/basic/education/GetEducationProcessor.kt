/*
 * Follows the same status check as the profile update processor, but hands the whole response to
 * the success callback. Status "0" means success, and any other status or transport failure yields
 * a code and a message.
 */
package net.belbelio.app.orooma.profile.basic.education

import net.belbelio.app.orooma.network.BaseProcessor

class GetEducationProcessor(private val onUpdateSuccess: (GetEducationResponseDto) -> Unit, private val onUpdateFailure: (String,String) -> Unit) : BaseProcessor<GetEducationResponseDto>()
{
    override fun onSuccess(response: GetEducationResponseDto) {
        if (response.status == "0"){
            onUpdateSuccess(response)
        }else{
            onUpdateFailure(response.status, response.msg)
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        onUpdateFailure(responseCode, message)
    }
}
