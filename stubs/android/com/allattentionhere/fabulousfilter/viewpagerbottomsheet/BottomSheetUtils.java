// Stand-in for BottomSheetUtils of FabulousFilter
// (com.allattentionhere.fabulousfilter.viewpagerbottomsheet), which the package registry does not
// serve. Written for this project from JobsFragment.
package com.allattentionhere.fabulousfilter.viewpagerbottomsheet;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetUtils {

    private BottomSheetUtils() {
    }

    /**
     * Lets the bottom sheet around {@code viewPager} scroll with the page on show. The sheet drags
     * along with the first nested-scrolling view it finds when it lays out, so after each page
     * change only the shown page's scrolling views keep nested scrolling on, and the sheet is laid
     * out again.
     */
    public static void setupViewPager(final ViewPager viewPager) {
        final View sheet = findBottomSheet(viewPager);
        if (sheet == null) {
            return;
        }
        final Runnable update = () -> {
            View current = currentPage(viewPager);
            if (current == null) {
                // Not laid out yet: the sheet still finds the first page's list, which is shown.
                return;
            }
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View page = viewPager.getChildAt(i);
                setNestedScrolling(page, page == current);
            }
            sheet.requestLayout();
        };
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.post(update);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    viewPager.post(update);
                }
            }
        });
        viewPager.post(update);
    }

    private static View findBottomSheet(View view) {
        View child = view;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof BottomSheetBehavior) {
                return child;
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        return null;
    }

    /** The page that covers the middle of the pager's visible area. */
    private static View currentPage(ViewPager viewPager) {
        int middle = viewPager.getScrollX() + viewPager.getWidth() / 2;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (page.getLeft() <= middle && middle < page.getRight()) {
                return page;
            }
        }
        return null;
    }

    private static void setNestedScrolling(View view, boolean enabled) {
        if (view instanceof NestedScrollingChild) {
            view.setNestedScrollingEnabled(enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrolling(group.getChildAt(i), enabled);
            }
        }
    }
}
