/*
 * Forwards a job request to ServerCaller and hands back only the jobs list from a successful
 * response; failures pass through with their error code and message unchanged.
 */
package net.belbelio.app.orooma.home.jobs

import android.content.Context

import net.belbelio.app.orooma.network.ServerCaller

class JobsInteractor(internal val context: Context) {

    fun getJobs(
        jobsRequestDto: JobsRequestDto,
        onSuccess: (List<JobDs>) -> Unit,
        onFailure: (errorCode: String, message: String) -> Unit
    ) {

        // Each call builds a new ServerCaller from the stored context.
        ServerCaller(context).getJobs(jobsRequestDto, { jobsResponse ->
            onSuccess(jobsResponse.data.jobs)
        }, { errorCode, message ->
            onFailure(errorCode, message)
        })
    }
}
