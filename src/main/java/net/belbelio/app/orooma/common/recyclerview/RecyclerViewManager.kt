/*
 * Turns data objects into rows for CommonRecyclerViewAdapter by reflection. Each member property
 * that carries an ImageViewItem, CheckBoxItem or TextViewItem annotation becomes a BaseDsItem
 * holding the annotation's resId and the property's value. setUp builds the rows and installs a
 * new adapter, updateData rebuilds the rows and hands them to an existing adapter, and
 * setUpOptionalData works like setUp for a nullable FilterDs list. The views created here only
 * fill BaseDsItem, because the adapter replaces them with the views it finds by resId in each
 * inflated row.
 */
package net.belbelio.app.orooma.common.recyclerview

import android.content.Context
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlin.reflect.full.memberProperties

import net.belbelio.app.orooma.home.jobs.filter_controller.FilterDs

class RecyclerViewManager {
    companion object {
        // Builds one item per annotated property; properties whose value is null are skipped.
        fun setUp(
            resLayoutId: Int,
            context: Context,
            recyclerView: RecyclerView,
            list: List<BaseDs>,
            onItemClicked: (position: Int, any: Any) -> Unit
        ): CommonRecyclerViewAdapter {
            // Each input object yields one row. A property with several recognized annotations
            // yields one item per annotation, and a property with none yields nothing. Item order
            // within a row does not matter, since the adapter finds each view by resId.
            val mapped = list.map { baseDs ->
                val baseDsItems = mutableListOf<BaseDsItem>()
                for (prop in baseDs.javaClass.kotlin.memberProperties) {
                    prop.annotations.forEach { annotation ->
                        var isImageItem = false
                        var isCheckboxItem = false
                        // Both flags start false for every annotation. Properties may carry only
                        // these three annotation kinds, because any other kind leaves both flags
                        // false and reaches the TextViewItem cast in the else branch.
                        if (annotation.annotationClass == ImageViewItem::class) {
                            isImageItem = true
                        } else if (annotation.annotationClass == TextViewItem::class) {
                            isImageItem = false
                            isCheckboxItem = false
                        } else if (annotation.annotationClass == CheckBoxItem::class) {
                            isCheckboxItem = true
                            isImageItem = false
                        }
                        if (isImageItem) {
                            // Here return@forEach leaves only the current annotation's lambda, so
                            // the loop goes on with the property's next annotation.
                            baseDsItems += BaseDsItem(
                                ImageView(context),
                                (annotation as ImageViewItem).resId,
                                prop.getter.call(baseDs) ?: return@forEach
                            )
                        } else if (isCheckboxItem) {
                            baseDsItems += BaseDsItem(
                                CheckBox(context),
                                (annotation as CheckBoxItem).resId,
                                prop.getter.call(baseDs) ?: return@forEach
                            )
                        } else {
                            baseDsItems += BaseDsItem(
                                TextView(context),
                                (annotation as TextViewItem).resId,
                                prop.getter.call(baseDs) ?: return@forEach
                            )
                        }
                    }
                }
                baseDsItems
            }

            // The adapter gets a new list made by toMutableList, and the click callback is
            // forwarded unchanged.
            val adapter = CommonRecyclerViewAdapter(mapped.toMutableList(), resLayoutId) { position, any ->
                onItemClicked(position, any)
            }

            // Attaching the adapter replaces any previous adapter on the RecyclerView. The adapter
            // is returned so the caller can later pass it to updateData.
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()

            return adapter
        }

        /**
         * Rebuilds the rows as setUp does, with new BaseDsItems and views, and gives them to an
         * adapter made by setUp or setUpOptionalData without touching the RecyclerView.
         */
        fun updateData(
            context: Context,
            list: List<BaseDs>,
            adapter: CommonRecyclerViewAdapter
        ) {
            val mapped = list.map { baseDs ->
                val baseDsItems = mutableListOf<BaseDsItem>()
                for (prop in baseDs.javaClass.kotlin.memberProperties) {
                    prop.annotations.forEach { annotation ->
                        var isImageItem = false
                        var isCheckboxItem = false
                        if (annotation.annotationClass == ImageViewItem::class) {
                            isImageItem = true
                        } else if (annotation.annotationClass == TextViewItem::class) {
                            isImageItem = false
                            isCheckboxItem = false
                        } else if (annotation.annotationClass == CheckBoxItem::class) {
                            isCheckboxItem = true
                            isImageItem = false
                        }
                        if (isImageItem) {
                            baseDsItems += BaseDsItem(
                                ImageView(context),
                                (annotation as ImageViewItem).resId,
                                prop.getter.call(baseDs) ?: return@forEach
                            )
                        } else if (isCheckboxItem) {
                            baseDsItems += BaseDsItem(
                                CheckBox(context),
                                (annotation as CheckBoxItem).resId,
                                prop.getter.call(baseDs) ?: return@forEach
                            )
                        } else {
                            baseDsItems += BaseDsItem(
                                TextView(context),
                                (annotation as TextViewItem).resId,
                                prop.getter.call(baseDs) ?: return@forEach
                            )
                        }
                    }
                }
                baseDsItems
            }

            // This notification fires while the adapter still holds the old rows. updateList then
            // swaps in the new rows and notifies again, and that second call is the redraw that
            // shows them.
            adapter.notifyDataSetChanged()
            adapter.updateList(mapped)

        }

        /**
         * Same mapping as setUp, but a null list gives an adapter with no rows, and
         * notifyDataSetChanged is not called after the adapter is attached.
         */
        fun setUpOptionalData(
            resLayoutId: Int,
            context: Context,
            recyclerView: RecyclerView,
            list: List<FilterDs>?,
            onItemClicked: (position: Int, any: Any) -> Unit
        ): CommonRecyclerViewAdapter {
            val mapped = list?.map { baseDs ->
                val baseDsItems = mutableListOf<BaseDsItem>()
                for (prop in baseDs.javaClass.kotlin.memberProperties) {
                    // Here the flags are declared per property, so they carry over between that
                    // property's annotations. Each recognized annotation sets both flags before
                    // they are read.
                    var isImageItem = false
                    var isCheckboxItem = false
                    prop.annotations.forEach { annotation ->
                        if (annotation.annotationClass == ImageViewItem::class) {
                            isImageItem = true
                            isCheckboxItem = false
                        } else if (annotation.annotationClass == TextViewItem::class) {
                            isImageItem = false
                            isCheckboxItem = false
                        } else if (annotation.annotationClass == CheckBoxItem::class) {
                            isCheckboxItem = true
                            isImageItem = false
                        }
                        if (isImageItem) {
                            baseDsItems += BaseDsItem(
                                ImageView(context),
                                (annotation as ImageViewItem).resId,
                                prop.getter.call(baseDs) ?: return@forEach
                            )
                        } else if (isCheckboxItem) {
                            baseDsItems += BaseDsItem(
                                CheckBox(context),
                                (annotation as CheckBoxItem).resId,
                                prop.getter.call(baseDs) ?: return@forEach
                            )
                        } else {
                            baseDsItems += BaseDsItem(
                                TextView(context),
                                (annotation as TextViewItem).resId,
                                prop.getter.call(baseDs) ?: return@forEach
                            )
                        }
                        // Only isImageItem is cleared after each annotation, while isCheckboxItem
                        // keeps its value until the next recognized annotation sets it.
                        isImageItem = false
                    }
                }
                baseDsItems
            }
            val adapter =
                CommonRecyclerViewAdapter(mapped?.toMutableList() ?: mutableListOf(), resLayoutId) { position, any ->
                    onItemClicked(position, any)
                }
            recyclerView.adapter = adapter
            return adapter
        }
    }
}
