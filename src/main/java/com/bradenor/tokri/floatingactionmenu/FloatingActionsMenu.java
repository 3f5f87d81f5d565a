/*
 * Column of buttons with a main add button appended after inflation. Tapping that button flips the
 * expanded flag, and the listener is told of each real change so it can show or hide the other
 * buttons. The menu itself does not change their visibility.
 */
package com.bradenor.tokri.floatingactionmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical stack of the FloatingActionButtons declared inside it, with a main button added below
 * them. The main button expands and collapses the menu; the listener shows and hides the buttons.
 */
public class FloatingActionsMenu extends LinearLayout {

    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    private boolean expanded;
    private OnFloatingActionsMenuUpdateListener listener;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        // This runs only for XML inflation, after the declared children are added, so the main
        // button lands last, at the bottom of the column. A menu built in code gets no main
        // button.
        super.onFinishInflate();
        FloatingActionButton mainButton = new FloatingActionButton(getContext());
        mainButton.setImageResource(android.R.drawable.ic_input_add);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(mainButton);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops notifications.
     */
    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    private void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void expand() {
        // The guard makes repeated calls no-ops, so the listener hears each change only once.
        if (!expanded) {
            expanded = true;
            if (listener != null) {
                listener.onMenuExpanded();
            }
        }
    }

    public void collapse() {
        // Does nothing when the menu is already collapsed, so callers may call it at any time.
        if (expanded) {
            expanded = false;
            if (listener != null) {
                listener.onMenuCollapsed();
            }
        }
    }
}
