/*
 * Fetches one page of blogs through ServerCaller and reports the outcome to the callback. The
 * progress indicator is shown before the call. In both outcomes it is hidden only after the list
 * or the error has been delivered.
 */
package net.belbelio.app.orooma.home.blogs

import net.belbelio.app.orooma.network.ServerCaller

class BlogsPresenter(private val blogCallBack: BlogsCallback, private val serverCaller: ServerCaller) {

    fun getBlogs(pageNumber: Int, bloggerId: Int?, filterText: String?) {
        blogCallBack.showLoading(true)

        val blogsRequest = BlogsRequestDto(pageNumber, filterText, bloggerId)

        serverCaller.getBlogs(blogsRequest,
            onSuccess = { response ->
                blogCallBack.showBlogs(response.data.blogs)
                blogCallBack.showLoading(false)
            },
            onFailure = { _, _ ->
                blogCallBack.showGetBlogsError()
                blogCallBack.showLoading(false)
            })
    }

}
