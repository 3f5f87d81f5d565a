/*
 * Shows delivery dates as plain text rows, labelling the first three by position and greying any
 * date whose check_date_restrictiion flag is false. A row passed back by the list is reused.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.models.TimeSlots.DatewiseSlots;

import java.util.ArrayList;

/**
 * Delivery dates, one row per date: "Today", "Tomorrow", "A Day after", then the date itself. A
 * date that fails its restriction check is greyed.
 */
public class DeliveryDateTimeAdapter extends BaseAdapter {
    private static final String[] NEAR_DAYS = {"Today", "Tomorrow", "A Day after"};
    private final Activity activity;
    private final ArrayList<DatewiseSlots> dates;

    public DeliveryDateTimeAdapter(Activity activity, ArrayList<DatewiseSlots> dates) {
        this.activity = activity;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return dates == null ? 0 : dates.size();
    }

    @Override
    public DatewiseSlots getItem(int position) {
        return dates.get(position);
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
        // Labels depend only on position, so the list must start with today: index 1 shows
        // "Tomorrow" and index 3 shows its slot_date text.
        row.setText(position < NEAR_DAYS.length ? NEAR_DAYS[position] : getItem(position).getSlot_date());
        // A true flag gives black and false the disabled colour; the row is not disabled, so it
        // stays tappable either way.
        row.setTextColor(activity.getResources().getColor(getItem(position).isCheck_date_restrictiion()
                ? R.color.black : R.color.color_timestamp_disable));
        return row;
    }
}
