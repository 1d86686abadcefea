/*
 * Jobs reply: the status fields of BasicResponse plus the job list.
 */
package net.belbelio.app.orooma.home.jobs

import net.belbelio.app.orooma.network.BasicResponse

data class JobsResponse (
        var data: jobsData
):BasicResponse()
