/*
 * Lists what the details presenter asks its screen to do: toggle the page or comment loaders, show
 * details or comments, confirm a comment, report an error, or open the profile.
 */
package net.belbelio.app.orooma.home.opportinuties.details

import net.belbelio.app.orooma.home.opportinuties.OpportunityDetailsResponseDto

interface OpportunityDetailsCallback {
    fun showLoading(isShown: Boolean)
    fun showOpportunityDetails(opportunity: OpportunityDetailsResponseDto)
    fun showOpportunityComments(comments: List<CommentDto>)
    fun showAddCommentSuccess()
    fun showCommentsLoading(isShown: Boolean)
    fun showGetOpportunityDataError()
    fun showProfile()
}
