// Stand-in for ViewPagerBottomSheetDialog of FabulousFilter
// (com.allattentionhere.fabulousfilter.viewpagerbottomsheet), which the package registry does not
// serve. Written for this project from JobsFragment; Material's BottomSheetDialog does the work.
package com.allattentionhere.fabulousfilter.viewpagerbottomsheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom-sheet dialog for content that holds a ViewPager of scrolling pages; pair it with
 * {@link BottomSheetUtils#setupViewPager} so the sheet scrolls with the page on show.
 */
public class ViewPagerBottomSheetDialog extends BottomSheetDialog {

    public ViewPagerBottomSheetDialog(Context context) {
        super(context);
    }
}
