/*
 * Shows opportunities in a RecyclerView. setAdapter builds an adapter that fills each row with a
 * title, view count, formatted date and cover image. A tapped row's item goes to the
 * OpportunityItemClicked given at construction.
 */
package net.belbelio.app.orooma.home.opportinuties

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.net.Uri

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import im.r_c.android.commonrecyclerviewadapter.CommonRecyclerViewAdapter
import im.r_c.android.commonrecyclerviewadapter.ViewHolder

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.CommonFunctions

class OpportunitiesRecyclerViewManager(internal val context: Context,  private var itemClicked: OpportunityItemClicked) {

    /**
     * Reading this before the first setAdapter call throws, since lateinit has no value yet; each
     * call replaces it with a new adapter.
     */
    lateinit var adapter : CommonRecyclerViewAdapter<OpportunityDto>

    fun setAdapter(opportunitiesList : List<OpportunityDto>, recyclerView : RecyclerView){
        adapter = object : CommonRecyclerViewAdapter<OpportunityDto>(context, opportunitiesList, R.layout.opoortunity_item){
            override fun onPostBindViewHolder(holder: ViewHolder, bean: OpportunityDto) {
                holder.setViewText(R.id.opportunityItemTitle, bean.title)
                val imageCover = holder.getView(R.id.opportunityItemCover) as ImageView
                holder.setViewText(R.id.opportunityViews, bean.views.toString())
                holder.setViewText(R.id.opportunityDate, CommonFunctions.getFormattedDate(bean.addedOn))
                // The cover name is appended to a fixed media path. Resizing to 600 by 300 and
                // then centerCrop fills that box and trims the overflow.
                Picasso.get().load(Uri.parse("https://media.example/media/${bean.coverPhoto}")).resize(600, 300).centerCrop().into(imageCover)

            }
        }
        adapter.setOnItemClickListener(object : CommonRecyclerViewAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // position indexes the same list handed to the adapter, so that list must match
                // the rows shown.
                itemClicked.itemClicked(opportunitiesList[position])
            }
        })

        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }
}
