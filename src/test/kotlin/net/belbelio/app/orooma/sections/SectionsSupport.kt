package net.belbelio.app.orooma.sections

import android.app.AlertDialog
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import net.belbelio.app.orooma.TestSupport

import org.junit.Assert.assertEquals

import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** What the section tests share: the gestures on the screens. */
object SectionsSupport {

    /** Runs the action, then waits for the toast it leads to and returns its text. */
    fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Pull-to-refresh as the user does it: the screen's own refresh listener runs. */
    fun pullToRefresh(swipe: SwipeRefreshLayout) {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        field.isAccessible = true
        (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Lays the list out and returns its rows' views. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until (list.adapter?.itemCount ?: 0)).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The text each row shows in the view with this id. */
    fun rowTexts(list: RecyclerView, id: Int): List<String> =
        rows(list).map { it.findViewById<TextView>(id)!!.text.toString() }

    /** Waits for the rows to show these texts in the view with this id; else fails showing what they show. */
    fun waitForRows(list: RecyclerView, id: Int, expected: List<String>) {
        try {
            TestSupport.waitFor { rowTexts(list, id) == expected }
        } catch (e: AssertionError) {
            assertEquals(expected, rowTexts(list, id))
        }
    }

    /** Taps "yes" in the confirmation dialog that is showing. */
    fun confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }
}
