/*
 * Callback through which the jobs list reports the tapped job.
 */
package net.belbelio.app.orooma.home.jobs

interface RecyclerViewItemClicked {
    fun itemClicked(jobDs: JobDs)
}
