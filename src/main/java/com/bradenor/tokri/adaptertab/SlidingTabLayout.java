/*
 * Builds one TextView tab per page of a ViewPager inside a horizontally scrolling strip and paints
 * a bar under the current page's tab. setViewPager creates the tabs and hooks page changes to
 * selectTab, which marks the tab selected, scrolls to it and requests a redraw. dispatchDraw then
 * paints the bar after the children, reading the pager's current item each time. distributeEvenly
 * must be set before setViewPager, because tabs are built only there.
 */
package com.bradenor.tokri.adaptertab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager, one per page title. Tapping a tab shows its page, and a line
 * under the tab of the current page marks it.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The bar colour used when no colorizer is set.
     */
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

    /**
     * Lets callers choose the bar colour per page position; it is consulted on every draw.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * The only child of this scroll view; tab i is child i and matches page i.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private TabColorizer tabColorizer;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the view's width, so evenly distributed tabs fill the
        // row even when their text is short.
        setFillViewport(true);
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * When true, the tabs share the width equally; takes effect on the next setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        // Drops the tabs of any earlier pager so that the strip holds exactly one tab per page of
        // this one.
        tabStrip.removeAllViews();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The pager's adapter must already be set; its count and titles are read only here, so
        // later changes to them are not reflected until setViewPager runs again.
        PagerAdapter adapter = viewPager.getAdapter();
        // 16dp in pixels, e.g. 32 px at density 2.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // A weight of 1 with zero width splits the row equally; otherwise each tab is as wide
            // as its text plus padding.
            tabStrip.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page at once, since the listener fires only on later page
        // changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        // Null when the position has no tab, as with an empty pager; then nothing scrolls.
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Scrolls so that the tab's left edge sits at the view's left edge.
            smoothScrollTo(tab.getLeft(), 0);
        }
        // Forces dispatchDraw to run again so the bar moves to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the bar is painted over the tabs.
        super.dispatchDraw(canvas);
        if (viewPager == null) {
            return;
        }
        // Reads the pager's current item instead of a stored index, so the bar follows the pager
        // on every draw.
        int position = viewPager.getCurrentItem();
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        indicatorPaint.setColor(tabColorizer != null ? tabColorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR);
        // 3dp, e.g. 9 px at density 3, drawn along the view's bottom edge across the tab's full
        // width.
        int thickness = (int) (3 * getResources().getDisplayMetrics().density);
        canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), indicatorPaint);
    }
}
