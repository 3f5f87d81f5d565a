package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * One row per entry of a subscription picker: weekdays, days of the month or delivery counts.
 * The caller handles a tap by its position.
 */
public class DeliverySubscriptionDateAdapter extends ArrayAdapter<String> {

    public DeliverySubscriptionDateAdapter(Activity activity, String[] items) {
        super(activity, android.R.layout.simple_list_item_1, items);
    }
}
