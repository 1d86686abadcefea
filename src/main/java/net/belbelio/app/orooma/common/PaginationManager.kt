/*
 * Attaches Paginate to a RecyclerView with whatever object callbacks holds. Callers may reassign
 * that var, but only before addPaginationToRecyclerView, because the reference is passed at that
 * call.
 */
package net.belbelio.app.orooma.common

import androidx.recyclerview.widget.RecyclerView
import com.paginate.Paginate
import com.paginate.recycler.LoadingListItemCreator

class PaginationManager()
{
    var callbacks = object : Paginate.Callbacks {
        // this function automatically calls when the last
        // recyclerview item is reached/visible.
        override fun onLoadMore()
        {

        }

        override fun isLoading() = true

        override fun hasLoadedAllItems() = true
    }

    fun addPaginationToRecyclerView(recyclerView:RecyclerView) {
        Paginate
                .with(recyclerView, callbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(LoadingListItemCreator.DEFAULT)
                .build()
    }
}
