/*
 * Builds an adapter that fills each comment_item row with a comment's text and name, then attaches
 * it to the given RecyclerView. Each setAdapter call replaces the adapter field with a new
 * instance built over the passed list.
 */
package net.belbelio.app.orooma.home.blogs.details

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import im.r_c.android.commonrecyclerviewadapter.CommonRecyclerViewAdapter
import im.r_c.android.commonrecyclerviewadapter.ViewHolder
import net.belbelio.app.orooma.R

class BlogCommentsRecyclerViewManager(internal val context: Context) {

    /**
     * Unset until setAdapter runs, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CommonRecyclerViewAdapter<CommentDto>

    fun setAdapter(commentsList: List<CommentDto>, recyclerView: RecyclerView) {
        adapter = object : CommonRecyclerViewAdapter<CommentDto>(context, commentsList, R.layout.comment_item) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                return super.onCreateViewHolder(parent, viewType)
            }

            override fun onPostBindViewHolder(holder: ViewHolder, bean: CommentDto)
            {
                holder.setViewText(R.id.commentText, bean.text)
                holder.setViewText(R.id.commentName, bean.name)

            }
        }
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }
}
