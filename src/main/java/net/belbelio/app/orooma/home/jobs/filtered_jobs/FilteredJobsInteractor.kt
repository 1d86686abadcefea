/*
 * Wraps ServerCaller's filtered-jobs request, unwrapping the response to its jobs list for
 * onSuccess and passing the failure code and message through unchanged; a new ServerCaller is
 * created per call.
 */
package net.belbelio.app.orooma.home.jobs.filtered_jobs

import android.content.Context

import net.belbelio.app.orooma.home.jobs.JobDs
import net.belbelio.app.orooma.network.ServerCaller

class FilteredJobsInteractor(internal val context: Context) {

    fun getJobs(
        jobFilterRequestDto: JobFilterRequestDto,
        onSuccess: (jobs: List<JobDs>) -> Unit,
        onFailure: (responseCode: String, message: String) -> Unit
    ) {
        ServerCaller(context).getFilteredJobs(jobFilterRequestDto, { jobsResponse ->
            onSuccess(jobsResponse.data.jobs)
        }, { responseCode, message ->
            onFailure(responseCode, message)
        })
    }
}
