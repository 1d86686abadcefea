/*
 * Turns a jobs call outcome into one of two callbacks, where a delivered response counts as
 * success only when its status is "0".
 */
package net.belbelio.app.orooma.home.jobs

import net.belbelio.app.orooma.network.BaseProcessor

class JobsProcessor(
        private val onJobsSuccess: ((jobsResponse: JobsResponse) -> Unit),
        private val onJobsFailure: ((code: String, message: String) -> Unit)
) : BaseProcessor<JobsResponse>() {

    override fun onSuccess(response: JobsResponse) {

        // Any other status goes to failure, with the status passed as the code.
        if (response.status == "0") {

            onJobsSuccess(response)

        } else {
            onJobsFailure(response.status, response.msg)
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        onJobsFailure(responseCode, message)
    }
}
