/*
 * Sits between the presenter and ServerCaller. On success it unwraps the response to its course
 * list, and on failure it forwards the code and message. With a null context no request is made
 * and neither callback runs.
 */
package net.belbelio.app.orooma.home.courses

import android.content.Context

import net.belbelio.app.orooma.network.ServerCaller

class CoursesInteractor(internal val context: Context?) {

    fun getCourses(onSuccess: (List<CourseDto>) -> Unit, onFailure: (String, String) -> Unit) {
        context?.apply {
            ServerCaller(this).getCourses(onSuccess = { coursesResponse -> onSuccess(coursesResponse.data.courses) },
                    onFailure = { responseCode, message -> onFailure(responseCode, message) })
        }
    }
}
