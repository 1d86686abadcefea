// Stand-in for BetterSpinner (com.weiwangcn.betterspinner:library), which the package registry does
// not serve. Written for this project: it hands on to the served MaterialBetterSpinner of the same
// maker's library-material, a text field that offers all of its adapter's items when tapped.
package com.weiwangcn.betterspinner.library;

import android.content.Context;
import android.util.AttributeSet;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

public class BetterSpinner extends MaterialBetterSpinner {

    public BetterSpinner(Context context) {
        super(context);
    }

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
