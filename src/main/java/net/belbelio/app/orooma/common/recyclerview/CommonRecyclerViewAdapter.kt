/*
 * Shows rows built from lists of BaseDsItem, and every row is inflated from the one layout given
 * to the constructor. When a holder is created, it points every item of every row at views found
 * by resId in its new layout. Binding then points the bound row's items at that holder's views and
 * fills each one by kind: text, an image loaded with Picasso, or a checkbox state. User actions go
 * back through onItemClicked, whose second argument is the row list for a row tap, a Boolean for a
 * checkbox change, or the delete view's ID. updateList swaps in new rows and redraws them all.
 */
package net.belbelio.app.orooma.common.recyclerview

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.Constants
import net.belbelio.gewsudan.common.PersistenceManager

class CommonRecyclerViewAdapter(
    private var itemsList: List<List<BaseDsItem>>,
    private val layoutResourceId: Int,
    internal val onItemClicked: (position: Int, any: Any) -> Unit
) : RecyclerView.Adapter<CommonRecyclerViewAdapter.CommonViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val layoutInflate = LayoutInflater.from(parent.context)
        return CommonViewHolder(layoutInflate.inflate(layoutResourceId, parent, false), itemsList)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        for (baseItemDs in itemsList[position]) {
            // Rows from updateList have no holder of their own yet: bind to this holder's views.
            baseItemDs.view = holder.itemView.findViewById(baseItemDs.resId)!!
            // CheckBox is a subclass of TextView, so it is excluded here and reaches its own
            // branch below.
            if (baseItemDs.view is TextView && baseItemDs.view !is CheckBox) {
                (baseItemDs.view as TextView).text = baseItemDs.value.toString()
            } else if (baseItemDs.view is ImageView) {
                // If the item view has no context, the whole bind returns here, so the delete and
                // row click listeners below are not set for this row.
                holder.itemView.context?.also { context ->
                    val baseUrl =
                        if (PersistenceManager(context).country == Constants().RWANDA) "https://rw.media-host.example/media/" else "https://media-host.example/media/"
                    Picasso.get()
                        .load(Uri.parse(baseUrl + baseItemDs.value as String)).resize(50, 50).centerCrop()
                        .into(baseItemDs.view as ImageView)
                } ?: return
            } else if (baseItemDs.view is CheckBox) {
                (baseItemDs.view as TextView).text = ""
                (baseItemDs.view as CheckBox).isChecked = baseItemDs.value as Boolean
                (baseItemDs.view as CheckBox).setOnCheckedChangeListener { _, isChecked ->
                    baseItemDs.value = isChecked
                    // The new state is written back into value first, because the next bind of
                    // this row reads value to set isChecked.
                    onItemClicked.invoke(position, isChecked)
                }
            }
        }

        if (layoutResourceId == R.layout.previous_list_item) {
            holder.itemView.findViewById<ImageView>(R.id.deletePreviousItem)?.setOnClickListener {
                onItemClicked.invoke(position, R.id.deletePreviousItem)
            }
        }

        holder.itemView.setOnClickListener {
            onItemClicked(position, itemsList[position])
        }
    }

    fun updateList(updatedItemsList: List<List<BaseDsItem>>) {
        itemsList = updatedItemsList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    // Every row gets its own view type, so holders are never shared between positions.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class CommonViewHolder(view: View, itemsList: List<List<BaseDsItem>>) :
        RecyclerView.ViewHolder(view) {
        init {
            itemsList.forEach {
                it.forEach { baseDsItem ->
                    baseDsItem.view = view.findViewById(baseDsItem.resId)
                }
            }
        }
    }
}
