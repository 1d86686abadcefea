/*
 * Drives the jobs screen: each request shows loading, asks the interactor for a page of jobs, then
 * hands the list to the fragment or handles the failure.
 */
package net.belbelio.app.orooma.home.jobs

import android.content.Context

import net.belbelio.app.orooma.common.logout
import net.belbelio.app.orooma.network.RestService
import net.belbelio.gewsudan.common.PersistenceManager

class JobsPresenter(internal val jobsFragment: JobsFragment, internal val context: Context) {
    private val persistenceManager = PersistenceManager(context)
    val jobInteractor = JobsInteractor(context)

    fun getJobs(jobsRequestDto: JobsRequestDto) {
        jobsFragment.showLoading()
        jobInteractor.getJobs(jobsRequestDto, onSuccess = {
            jobsFragment.showJobsList(it)
            jobsFragment.stopLoading()
        }, onFailure = { code, message ->
            if (code == RestService.UNAUTHORIZED) {
                jobsFragment.activity?.logout()
            } else {
                jobsFragment.showErrorLoadingJobs(message)
                jobsFragment.stopLoading()

            }
        })
    }
}
