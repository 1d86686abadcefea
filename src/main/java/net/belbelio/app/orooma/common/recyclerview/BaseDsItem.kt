/*
 * Pairs a row's view and its view ID with the value that view shows.
 */
package net.belbelio.app.orooma.common.recyclerview

import android.view.View

open class BaseDsItem(
    var view: View, var resId: Int, var value: Any
)
