package com.bradenor.tokri.listeners;

import android.view.View;

/**
 * Click and long-click callbacks, each given the view and its list position.
 */
public interface SideMenuClickListener {
    /**
     * Called when the view is clicked.
     *
     * @param view view that is clicked.
     * @param position of the clicked item.
     */
    void onClick(View view, int position);

    /**
     * Called when the view is long-clicked.
     *
     * @param view view that is long-clicked.
     * @param position of the long-clicked item
     */
    void onLongClick(View view, int position);
}
