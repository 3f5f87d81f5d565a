package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bradenor.tokri.models.SubscriptionSlotModel;

import java.util.ArrayList;

/**
 * One row per delivery slot of a subscription, shown as "start to end". The caller handles a tap
 * by its position.
 */
public class DeliverySubscriptionTimeAdapter extends ArrayAdapter<SubscriptionSlotModel> {

    public DeliverySubscriptionTimeAdapter(Activity activity, ArrayList<SubscriptionSlotModel> slots) {
        super(activity, android.R.layout.simple_list_item_1, slots);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).slot_start + " to " + getItem(position).slot_end);
        return view;
    }
}
