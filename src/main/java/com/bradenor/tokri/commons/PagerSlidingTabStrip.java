package com.bradenor.tokri.commons;

import android.content.Context;
import android.util.AttributeSet;

import com.bradenor.tokri.adaptertab.SlidingTabLayout;

/**
 * Tab strip over a ViewPager; SlidingTabLayout does the work.
 */
public class PagerSlidingTabStrip extends SlidingTabLayout {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
