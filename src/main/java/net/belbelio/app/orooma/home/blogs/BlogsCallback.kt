/*
 * Receives the blog-list loading state, a load failure, or the fetched BlogDto list from whatever
 * loads blogs.
 */
package net.belbelio.app.orooma.home.blogs

import java.util.ArrayList

interface BlogsCallback {

    fun showLoading(isShown: Boolean)

    fun showGetBlogsError()

    fun showBlogs(list: ArrayList<BlogDto>)
}
