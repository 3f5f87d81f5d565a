/*
 * Shows the time slots of one date as "start to end" text rows, coloured by each slot's
 * availability flag, reusing recycled rows.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.models.TimeSlots.DataSlots;

import java.util.ArrayList;

/**
 * The time slots of one delivery date, "start to end"; a slot that is not available is greyed.
 */
public class DeliveryTimeAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<DataSlots> slots;

    public DeliveryTimeAdapter(Activity activity, ArrayList<DataSlots> slots) {
        this.activity = activity;
        this.slots = slots;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return slots == null ? 0 : slots.size();
    }

    @Override
    public DataSlots getItem(int position) {
        return slots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 inflates a single TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
        // For example, a slot from "09:00" to "11:00" shows as "09:00 to 11:00".
        row.setText(getItem(position).getSlot_start() + " to " + getItem(position).getSlot_end());
        // A false isAvailabilty greys the row but does not disable it; the caller decides what a
        // tap on it does.
        row.setTextColor(activity.getResources().getColor(getItem(position).isAvailabilty()
                ? R.color.black : R.color.color_timestamp_disable));
        return row;
    }
}
