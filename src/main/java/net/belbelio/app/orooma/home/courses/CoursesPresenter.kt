/*
 * Drives a course load for CoursesFragment. It shows the spinner, asks the interactor for courses,
 * and on success shows the list and stops the spinner. An unauthorized response logs the user out,
 * and any other failure shows a toast and stops the spinner.
 */
package net.belbelio.app.orooma.home.courses

import android.content.Context

import net.belbelio.app.orooma.common.App
import net.belbelio.app.orooma.common.logout
import net.belbelio.app.orooma.network.RestService

class CoursesPresenter(internal val coursesFragment: CoursesFragment) {
    private val coursesInteractor: CoursesInteractor

    init {
        // Falls back to the application context when the fragment has no activity yet.
        val context: Context = coursesFragment.activity ?: App.applicationContext()
        this.coursesInteractor = CoursesInteractor(context)
    }

    fun getCourses() {
        coursesFragment.showLoading()
        coursesInteractor.getCourses(onSuccess = {
            coursesFragment.showCoursesList(it)
            coursesFragment.stopLoading()
        },
                onFailure = { responseCode, message ->
                    if (responseCode == RestService.UNAUTHORIZED) logout(coursesFragment.activity ?: return@getCourses)
                    else {
                        // The error toast comes first, then the spinner stops.
                        coursesFragment.showLoadingError(message)
                        coursesFragment.stopLoading()
                    }
                }
        )
    }
}
