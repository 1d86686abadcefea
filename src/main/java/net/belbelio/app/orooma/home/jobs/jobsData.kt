/*
 * Holds the job list carried in the data field of JobsResponse.
 */
package net.belbelio.app.orooma.home.jobs

data class jobsData (
        val jobs:List<JobDs>
)
