package net.belbelio.app.orooma.home.jobs.job_details

import net.belbelio.app.orooma.network.BaseProcessor

/**
 * Both status-level rejections and transport failures reach the same failure callback, with a code
 * and a message.
 */
class JobDescriptionProcessor (
    private val onDescriptionSuccess: (JobDescriptionResponseDto) -> Unit,
    private val onDescriptionFailure: (String, String) -> Unit
) : BaseProcessor<JobDescriptionResponseDto>() {
    override fun onSuccess(response: JobDescriptionResponseDto) {
        // A status of "0" marks a successful response; anything else is reported as a failure
        if (response.status == "0") onDescriptionSuccess(response)
        else onDescriptionFailure(response.status, response.msg)

    }
    /**
     * Base-processor failures pass through with their code and message unchanged.
     */
    override fun onFailure(responseCode: String, message: String) {
        onDescriptionFailure(responseCode, message)
    }

}
