/*
 * Lists the view operations that BlogDetailsPresenter calls to report results. The Boolean methods
 * switch a loading indicator on or off.
 */
package net.belbelio.app.orooma.home.blogs.details

import net.belbelio.app.orooma.home.blogs.BlogDetailsResponseDto

interface BlogDetailsCallback {

    fun showLoading(isShown: Boolean)

    fun showBlogDetails(blog: BlogDetailsResponseDto)

    fun showBlogComments(comments: List<CommentDto>)

    fun showAddCommentSuccess()

    fun showAddCommentError(content: String)

    fun showCommentsLoading(isShown: Boolean)

    fun showGetBlogDataError()

    fun showProfile()
}
