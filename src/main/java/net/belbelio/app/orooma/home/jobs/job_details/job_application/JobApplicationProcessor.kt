/*
 * Turns a BaseProcessor result into one of two callbacks, so callers get either the whole response
 * or only a failure code string.
 */
package net.belbelio.app.orooma.home.jobs.job_details.job_application

import net.belbelio.app.orooma.network.BaseProcessor

class JobApplicationProcessor(
    private val onUpdateSuccess : (JobApplicationResponseDto) -> Unit,
    private val onUpdateFailure : (String) -> Unit
) : BaseProcessor<JobApplicationResponseDto>(){
    /**
     * Any status other than "0" or "5" is passed on unchanged as the failure code.
     */
    override fun onSuccess(response: JobApplicationResponseDto) {
        //statuses "0" and "5" count as success
        if(response.status == "0" || response.status == "5"){
            //call on success
            onUpdateSuccess(response)
        }else{
            //call on failure
            onUpdateFailure(response.status)
        }
    }

    /**
     * Only the response code reaches the callback; the message is dropped.
     */
    override fun onFailure(responseCode: String, message: String) {
        //call on failure
        onUpdateFailure(responseCode)
    }

}
