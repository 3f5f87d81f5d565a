/*
 * Expandable list view that measures itself against its own fixed upper bounds in pixels, so it
 * can size to its content up to those limits.
 */
package com.bradenor.tokri.customview;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

public class CusExpListview extends ExpandableListView {

	public CusExpListview(Context context) {
		super(context);
	}

	int intGroupid;
	int intGroupPosition;
	int intChildPosition;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Caps the list at 960x600 regardless of the parent's measure specs
		super.onMeasure(MeasureSpec.makeMeasureSpec(960,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(600,
						MeasureSpec.AT_MOST));
	}

}
