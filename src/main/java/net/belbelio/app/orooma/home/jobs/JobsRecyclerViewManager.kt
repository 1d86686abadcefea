/*
 * Binds a list of jobs to a RecyclerView: each row shows the posting time, title and company name,
 * loads the company logo from a media host chosen by the saved country, and reports taps to the
 * RecyclerViewItemClicked given at construction. setAdapter must run before the adapter property
 * is read.
 */
package net.belbelio.app.orooma.home.jobs

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import im.r_c.android.commonrecyclerviewadapter.CommonRecyclerViewAdapter
import im.r_c.android.commonrecyclerviewadapter.ViewHolder

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.Constants
import net.belbelio.gewsudan.common.PersistenceManager

class JobsRecyclerViewManager(internal val context: Context, private var itemClicked: RecyclerViewItemClicked) {

    /**
     * Replaced on every setAdapter call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CommonRecyclerViewAdapter<JobDs>
    fun setAdapter(jobsList: MutableList<JobDs>, recyclerView: RecyclerView) {


        adapter = object : CommonRecyclerViewAdapter<JobDs>(context, jobsList, R.layout.job_list_item) {

            override fun onPostBindViewHolder(holder: ViewHolder, bean: JobDs) {
                holder.setViewText(R.id.jobTime, bean.formattedAddedOn)
                holder.setViewText(R.id.jobName, bean.title)
                holder.setViewText(R.id.jobCompanyName, bean.companyName)
                val circleImageView: ImageView = holder.getView(R.id.companyLogo)


                // The logo host depends on the country saved for the user
                holder.itemView.context?.let {
                    var baseUrl: String = "https://portal.example/media/"
                    val country: String? = PersistenceManager(it).country
                    // country is nullable, and Kotlin's equals on a null String? returns false, so
                    // a missing country falls to the default host.
                    if (country.equals(Constants().RWANDA)) {
                        baseUrl = "https://rw.portal.example/media/"
                    } else {
                        baseUrl = "https://portal.example/media/"
                    }

                    // The job's logo path is appended to the host as is, and Picasso scales the
                    // image to 50 by 50 pixels, cropping the center, with a placeholder while it
                    // loads.
                    Picasso.get().load(Uri.parse(baseUrl + bean.companyPic))
                            .resize(50, 50)
                            .centerCrop()
                            .placeholder(R.drawable.company_placeholder)
                            .into(circleImageView)
                }


            }

        }
        adapter.setOnItemClickListener(object : CommonRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                // i indexes jobsList itself, so that list must stay the adapter's data.
                itemClicked.itemClicked(jobsList[i])
            }
        })

        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()

    }
}
