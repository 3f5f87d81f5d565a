package com.bradenor.tokri.commons;

import android.app.Activity;

/**
 * The busy indicator under the name the screens import; customview.BusyIndicator does the work.
 */
public class BusyIndicator extends com.bradenor.tokri.customview.BusyIndicator {
    public BusyIndicator(Activity activity) {
        super(activity);
    }
}
