/*
 * Builds the adapter that draws blog cards in a RecyclerView and reports taps on them to the
 * callback. The adapter property is lateinit, so setAdapter must run before adapter is read. Each
 * call replaces the adapter with a new one over the given list.
 */
package net.belbelio.app.orooma.home.blogs

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import im.r_c.android.commonrecyclerviewadapter.CommonRecyclerViewAdapter
import im.r_c.android.commonrecyclerviewadapter.ViewHolder

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.CommonFunctions

class BlogsRecyclerViewManager(internal val context: Context, private var itemClicked: BlogItemClicked) {

    lateinit var adapter: CommonRecyclerViewAdapter<BlogDto>

    fun setAdapter(blogsList: List<BlogDto>, recyclerView: RecyclerView) {

        adapter = object : CommonRecyclerViewAdapter<BlogDto>(context, blogsList, R.layout.blog_item) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
                    : ViewHolder = super.onCreateViewHolder(parent, viewType)

            override fun onPostBindViewHolder(holder: ViewHolder, bean: BlogDto) {

                // Each card shows the author, the formatted date, the title, the view count and
                // the author's company and title.
                holder.setViewText(R.id.blogItemAuthorName, bean.authorName)
                holder.setViewText(R.id.blogDate, CommonFunctions.getFormattedDate(bean.addedOn))
                holder.setViewText(R.id.blogItemTitle, bean.title)
                holder.setViewText(R.id.blogViews, bean.views.toString())
                holder.setViewText(R.id.blogItemAuthorCompany, bean.authorCompany)
                holder.setViewText(R.id.blogItemAuthorTitle, bean.authorTitle)

                val coverImageView = holder.getView(R.id.blogItemCover) as ImageView
                // The cover is loaded from a fixed media base joined with coverPhoto. It is
                // resized to 600 by 300 and center-cropped to fill the view.
                Picasso.get()
                    .load(Uri.parse("https://blogs.example/media/" + bean.coverPhoto))
                    .resize(600, 300)
                    .centerCrop().into(coverImageView)

            }

        }

        adapter.setOnItemClickListener(object : CommonRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The blog is looked up by position in the list passed to setAdapter, so items
                // later appended to that same list can be found as well.
                itemClicked.itemClicked(blogsList[position])
            }
        })

        recyclerView.adapter = adapter

        adapter.notifyDataSetChanged()

    }

}
