package net.belbelio.app.orooma.common

import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.IClickable
import com.mikepenz.fastadapter.IItem

/**
 * @param T Item class extends [OroomaListItem].
 * @param VH Item ViewHolder class of T class items.
 */
abstract class OroomaListItem<T, VH : RecyclerView.ViewHolder>
    : IItem<T, VH>, IClickable<OroomaListItem<T, VH>>
