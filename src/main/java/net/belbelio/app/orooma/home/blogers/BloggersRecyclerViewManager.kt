/*
 * Builds and attaches the adapter that renders bloggers in a RecyclerView and forwards row taps.
 * setAdapter wraps the given list in a CommonRecyclerViewAdapter, binds each row's texts and
 * photo, registers the click listener and then installs the adapter on the view.
 */
package net.belbelio.app.orooma.home.blogers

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

class BloggersRecyclerViewManager(internal val context: Context,
                                  private var itemClicked: BloggerItemClicked) {
    /**
     * Set only by setAdapter; because it is lateinit, reading it before that throws.
     */
    lateinit var adapter: CommonRecyclerViewAdapter<BloggerInListDto>

    fun setAdapter(bloggersList: List<BloggerInListDto>, recyclerView: RecyclerView) {
        adapter = object :
            CommonRecyclerViewAdapter<BloggerInListDto>(context, bloggersList, R.layout.blogger_item) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                return super.onCreateViewHolder(parent, viewType)
            }

            override fun onPostBindViewHolder(holder: ViewHolder, bean: BloggerInListDto) {
                // Name, title and company fill the row's three text views, using the view ids as
                // the layout names them.
                holder.setViewText(R.id.tripAdapterPrice, bean.name)
                holder.setViewText(R.id.tripAdapterTripNumber, bean.title)
                holder.setViewText(R.id.company, bean.company)
                // The photo value is appended to a fixed base address and loaded by Picasso, which
                // scales it to 50x50 and center-crops it into the logo view.
                Picasso.get().load(Uri.parse("https://blogs.example/media/${bean.photo}"))
                    .resize(50, 50)
                    .centerCrop()
                    .into(holder.getView(R.id.companyLogo) as ImageView)
            }


        }

        // Click positions index bloggersList, the same list given to the adapter, so rows and items
        // stay in step.
        adapter.setOnItemClickListener(object :
            CommonRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                itemClicked.itemClicked(bloggersList[position])
            }
        })

        recyclerView.adapter = adapter

        // Asks the RecyclerView to rebind every row from bloggersList.
        adapter.notifyDataSetChanged()

    }
}
