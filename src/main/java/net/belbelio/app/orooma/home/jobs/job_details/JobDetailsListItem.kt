package net.belbelio.app.orooma.home.jobs.job_details

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mikepenz.fastadapter.items.AbstractItem

import net.belbelio.app.orooma.R

class JobDetailsListItem : AbstractItem<JobDetailsListItem, JobDetailsListItem.ViewHolder>() {


    //creates the ViewHolder for this Item
    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    /** defines the type defining this item. must be unique. preferably an id */
    override fun getType(): Int {
        return R.id.fastadapter_item
    }

    /** defines the layout which will be used for this item in the list */
    override fun getLayoutRes(): Int {
        return R.layout.job_details_list_item
    }
    /**
     * Must be assigned before the item is bound, or bindView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var details: JobDescriptionDetails

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)


        //define our data for the view
        holder.jobItemTitle.text = details.itemTitle
        holder.jobItemDesc.text = details.itemDescription
    }

    /**
     * Clears both texts so a recycled holder never shows the previous job's title or description.
     */
    override fun unbindView(holder: ViewHolder) {
        super.unbindView(holder)
        holder.jobItemDesc.text = null
        holder.jobItemTitle.text = null
    }

    /**
     * Looks up both TextViews once per holder instead of on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var jobItemTitle : TextView = view.findViewById(R.id.title)
        var jobItemDesc : TextView = view.findViewById(R.id.details)

    }
}
