/*
 * Builds a RecyclerView adapter that fills each comment_item row with the comment's text and name,
 * then attaches it to the given RecyclerView.
 */
package net.belbelio.app.orooma.home.opportinuties.details

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import im.r_c.android.commonrecyclerviewadapter.CommonRecyclerViewAdapter
import im.r_c.android.commonrecyclerviewadapter.ViewHolder
import net.belbelio.app.orooma.R

class OpportunityCommentsRecyclerViewManager(internal val context: Context) {
    /**
     * Assigned only in setAdapter; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CommonRecyclerViewAdapter<CommentDto>

    fun setAdapter(commentsList: List<CommentDto>, recyclerView: RecyclerView) {

        // Each call builds a new adapter over the given list, replacing any adapter set by an
        // earlier call.
        adapter = object : CommonRecyclerViewAdapter<CommentDto>(
            context,
            commentsList,
            R.layout.comment_item
        ) {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                return super.onCreateViewHolder(parent, viewType)
            }

            // Binding text and name by view id relies on comment_item containing commentText and
            // commentName views.
            override fun onPostBindViewHolder(holder: ViewHolder, bean: CommentDto) {
                holder.setViewText(R.id.commentText, bean.text)
                holder.setViewText(R.id.commentName, bean.name)
            }

        }
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }
}
