package net.belbelio.app.orooma.common.recyclerview

/**
 * A row's data for RecyclerViewManager: each property annotated with TextViewItem, ImageViewItem
 * or CheckBoxItem is bound to the view whose id the annotation carries.
 */
open class BaseDs

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class TextViewItem(val resId: Int)

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class ImageViewItem(val resId: Int)

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class CheckBoxItem(val resId: Int)
