package net.belbelio.app.orooma.common

/**
 * @property resId The string resource id for description string.
 */
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class NotEmpty(val resId : Int)
