/*
 * Routes a job-details response to one of two callbacks. A status of "0" counts as success, and
 * any other status or a network failure calls the failure callback.
 */
package net.belbelio.app.orooma.home.jobs.job_details

import net.belbelio.app.orooma.home.jobs.JobDetailsResponseDto
import net.belbelio.app.orooma.network.BaseProcessor

class GetJobDetailsProcessor(
    private val onUpdateSuccess: (JobDetailsResponseDto) -> Unit,
    private val onUpdateFailure: () -> Unit
) : BaseProcessor<JobDetailsResponseDto>() {

    override fun onSuccess(response: JobDetailsResponseDto) {
        if (response.status == "0")
            onUpdateSuccess(response)
        else
            onUpdateFailure()
    }

    /**
     * The response code and message are dropped, so the caller only learns that the request
     * failed.
     */
    override fun onFailure(responseCode: String, message: String) {
        onUpdateFailure()
    }
}
