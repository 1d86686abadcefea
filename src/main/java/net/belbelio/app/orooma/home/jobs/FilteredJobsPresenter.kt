/*
 * Loads jobs for the filtered-jobs screen and drives its loading, list and error states. Both
 * methods show the loader and hand a JobFilterRequestDto to FilteredJobsInteractor. On success
 * they show the list and stop the loader. On failure an UNAUTHORIZED code logs the user out, while
 * any other code shows the message and stops the loader.
 */
package net.belbelio.app.orooma.home.jobs

import android.content.Context
import net.belbelio.app.orooma.common.logout
import net.belbelio.app.orooma.home.jobs.filtered_jobs.FilteredJobsActivity
import net.belbelio.app.orooma.home.jobs.filtered_jobs.FilteredJobsInteractor
import net.belbelio.app.orooma.home.jobs.filtered_jobs.JobFilterRequestDto
import net.belbelio.app.orooma.network.RestService
import net.belbelio.gewsudan.common.PersistenceManager

class FilteredJobsPresenter(
    internal val filteredJobsActivity: FilteredJobsActivity,
    internal val context: Context
) {

    private val persistenceManager = PersistenceManager(
        context
    )
    private val jobInteractor = FilteredJobsInteractor(context)


    fun getJobs(filter: String) {
        filteredJobsActivity.showLoading()

        // Filters only by the single job role passed in; every other criterion is left null.
        val jobFilterRequestDto =
            JobFilterRequestDto(null, null, null, null,
                jobRoles = arrayListOf(filter), industries = null, minYearsOfExperience = null, salaryRanges = null,
                jobStatuses = null, jobTypes = null, dates = null)

        jobInteractor.getJobs(
            jobFilterRequestDto,
            { jobsList ->
                filteredJobsActivity.showJobsList(jobsList)
                filteredJobsActivity.stopLoading()

            },
            { code, message ->
                if (code == RestService.UNAUTHORIZED) {
                    logout(filteredJobsActivity)
                } else {
                    filteredJobsActivity.showErrorLoadingJobs(message)
                    filteredJobsActivity.stopLoading()
                }
            }
        )
    }

    /**
     * Follows the same flow as getJobs, but the caller supplies the whole filter, for example
     * several job roles together with industries.
     */
    fun getJobsByFilter(jobFilterRequestDto: JobFilterRequestDto) {
        filteredJobsActivity.showLoading()

        jobInteractor.getJobs(
            jobFilterRequestDto,
            { jobsList ->
                filteredJobsActivity.showJobsList(jobsList)
                filteredJobsActivity.stopLoading()

            },
            { code, message ->
                if (code == RestService.UNAUTHORIZED) {
                    logout(filteredJobsActivity)
                } else {
                    filteredJobsActivity.showErrorLoadingJobs(message)
                    filteredJobsActivity.stopLoading()
                }
            }
        )
    }
}
