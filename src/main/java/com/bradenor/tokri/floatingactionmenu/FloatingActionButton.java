/*
 * Round button with a minimum 48 dp square, an oval background in the orange_navigation color, and
 * a title that only sets the content description.
 */
package com.bradenor.tokri.floatingactionmenu;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.bradenor.tokri.R;

/**
 * Small round button of a FloatingActionsMenu. Its title is the text read out for it.
 */
public class FloatingActionButton extends ImageButton {
    private static final int SIZE_DP = 48;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(getResources().getColor(R.color.orange_navigation));
        setBackgroundDrawable(circle);
        // Converts dp to pixels and truncates the result, so at density 1.5 the minimum is 72 px.
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    public void setTitle(String title) {
        setContentDescription(title);
    }
}
