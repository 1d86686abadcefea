/*
 * Screen that lists courses in a swipe-to-refresh recycler view. It asks CoursesPresenter to load
 * the courses, and the presenter calls back into showLoading, showCoursesList, showLoadingError
 * and stopLoading. Tapping a row opens CourseDetailsActivity with the tapped course.
 */
package net.belbelio.app.orooma.home.courses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.fragment_courses.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.RecyclerViewManager
import net.belbelio.app.orooma.home.courses.course_details.CourseDetailsActivity

import org.jetbrains.anko.startActivity

class CoursesFragment : Fragment() {

    /**
     * The presenter is created lazily, on the first load in onActivityCreated, so
     * fragment.activity is already set when the presenter picks its context.
     */
    private val coursesPresenter by lazy { CoursesPresenter(this) }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_courses, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        getCourses()
        setUpRecyclerView()
        setUpRefreshLayout()

    }

    private fun setUpRefreshLayout() {
        // Pull-to-refresh runs the same load as the first display.
        coursesSwipeRefreshLayout.setOnRefreshListener {
            getCourses()
        }
    }

    private fun getCourses() {
        coursesPresenter.getCourses()
    }

    fun showLoadingError(message: String) {
        // The toast is skipped when the fragment has no activity, for example after it has been
        // detached.
        activity?.let {
            val toast = Toast.makeText(it, message, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    private fun setUpRecyclerView() {
        coursesRecyclerView.layoutManager = LinearLayoutManager(activity).apply {
            orientation = RecyclerView.VERTICAL
        }
    }

    fun showCoursesList(coursesList: List<CourseDto>) {
        activity?.let {
            // The row position indexes the original coursesList, whose order matches the copy
            // given to the adapter. Tapping row 2 sends coursesList[2] under the key "courseDs".
            RecyclerViewManager.setUp(R.layout.course_list_item, it, coursesRecyclerView, coursesList.toMutableList()) { position, _ ->
                activity?.startActivity<CourseDetailsActivity>("courseDs" to coursesList[position])
            }
        }
    }

    fun showLoading() {
        // The safe call skips the update when the synthetic view lookup returns null.
        coursesSwipeRefreshLayout?.isRefreshing = true
    }

    fun stopLoading() {
        coursesSwipeRefreshLayout?.isRefreshing = false
    }

}
