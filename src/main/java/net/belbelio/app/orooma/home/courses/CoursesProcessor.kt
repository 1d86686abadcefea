/*
 * Turns a ServerCaller result into one of two callbacks. A well-formed response counts as success
 * only when its status is "0". Any other status, like a transport failure, goes to the failure
 * callback.
 */
package net.belbelio.app.orooma.home.courses

import net.belbelio.app.orooma.network.BaseProcessor

class CoursesProcessor (private val onCoursesSuccess: (coursesResponse: CoursesResponse) -> Unit,
                        private val onCoursesFailure: (responseCode: String, message: String) -> Unit): BaseProcessor<CoursesResponse>() {

    override fun onSuccess(response: CoursesResponse) {
        // A non-"0" status becomes the failure code, with msg as the text. For example, status "1"
        // reaches onCoursesFailure("1", msg).
        if(response.status == "0"){
            onCoursesSuccess(response)
        }else{
            onCoursesFailure(response.status, response.msg)
        }
    }


    override fun onFailure(responseCode: String, message: String) {
        onCoursesFailure(responseCode, message)
    }
}
