/*
 * Shows a grid that mixes SectionModel headers with DataSlots delivery slots. A header row shows
 * only its text, and a slot row shows only a radio button labelled with start and end times. An
 * available slot is clickable: a click unchecks the last clicked button, records the new position
 * and view in mSelectedPosition and mSelectedRB, and notifies ChangeDataSet. On each bind, the
 * checked state is finally decided by comparing the slot with
 * categoryTimeSlotsDetails.selectedSlot, which overrides the choice made from mSelectedPosition.
 * Unavailable slots are disabled, unchecked and drawn in the disabled colour.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.models.SectionModel;
import com.bradenor.tokri.models.TimeSlots.CategoryTimeSlotsDetails;
import com.bradenor.tokri.models.TimeSlots.DataSlots;
import com.bradenor.tokri.utils.SetFontView;

import java.util.ArrayList;

public class SlotGridAdapter extends BaseAdapter {

    /**
     * Holds SectionModel and DataSlots objects. getView matches their class exactly, so an object
     * of any other class, subclasses included, leaves the row's views as they were.
     */
    private ArrayList<Object> dataSource;

    private Context context;

    private LayoutInflater inflater = null;
    SetFontView setFontView;
    private ChangeDataSet listener;

    private CategoryTimeSlotsDetails categoryTimeSlotsDetails;

    public SlotGridAdapter(Context context, ChangeDataSet listener, ArrayList<Object> data,CategoryTimeSlotsDetails categoryTimeSlotsDetails) {
        this.context = context;
        this.dataSource = data;
        this.listener=listener;
        this.setFontView=new SetFontView(context);
        this.categoryTimeSlotsDetails=categoryTimeSlotsDetails;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * -1 means no slot has been clicked yet. Otherwise it is the adapter position of the last
     * clicked slot.
     */
    private int mSelectedPosition = -1;

    /**
     * The button view from the last click. Views are recycled, so it can later be showing a
     * different slot.
     */
    private RadioButton mSelectedRB;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View vi = convertView;

        Object data=dataSource.get(position);

        if (convertView == null) {

            vi = inflater.inflate(R.layout.gridlist_item, null);

            holder = new ViewHolder();

            holder.txtSlotDate = (TextView) vi.findViewById(R.id.txtSlotDate);

            holder.rbTimeSlot=(RadioButton)vi.findViewById(R.id.rbTimeSlot);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        setFontView.setHeveticaLight(holder.txtSlotDate);

        // The header/slot switch sets both views' visibility each time, because a recycled view
        // may have been used for the other kind of row.
        if(data.getClass()== SectionModel.class){

            holder.txtSlotDate.setVisibility(View.VISIBLE);

            holder.rbTimeSlot.setVisibility(View.GONE);

            holder.txtSlotDate.setText(""+((SectionModel)data).getSectionName());

        }else if(data.getClass()== DataSlots.class){

            DataSlots slotsData=(DataSlots)data;

            holder.txtSlotDate.setVisibility(View.GONE);

            holder.rbTimeSlot.setVisibility(View.VISIBLE);

            holder.rbTimeSlot.setText(""+slotsData.getSlot_start()+ "  " + "to "  + slotsData.getSlot_end());

            // The white background is set again because a recycled view may still carry the
            // disabled colour from an unavailable slot.
            holder.rbTimeSlot.setBackgroundColor(context.getResources().getColor(R.color.white));

            if(slotsData.isAvailabilty()){

                holder.rbTimeSlot.setClickable(true);

                holder.rbTimeSlot.setEnabled(true);

                // The listener is replaced on each bind so that it captures this slot's position.
                holder.rbTimeSlot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //  Check for already selected option


                        if (position != mSelectedPosition && mSelectedRB != null) {
                            // Unchecks the button from the previous click so that only one slot
                            // looks selected. This runs only when the click is on another
                            // position.
                            mSelectedRB.setChecked(false);

                        }
                        // Set the current position and RB

                        mSelectedPosition = position;
                        mSelectedRB = (RadioButton) v;
                        // The same position is passed for all three arguments.
                        listener.changeDataSet(position,position,position);
                    }
                });

                // The position from the last click is checked and its DataSlots is marked
                // selected.
                if(mSelectedPosition != position) {

                    holder.rbTimeSlot.setChecked(false);
                } else {

                        holder.rbTimeSlot.setChecked(true);
                    ((DataSlots)dataSource.get(position)).setIsSelected(true);

                    if(mSelectedRB != null && holder.rbTimeSlot != mSelectedRB) {

                        mSelectedRB = holder.rbTimeSlot;
                    }
                }
                // This check runs after the one above and sets the state again, so the slot that
                // equals categoryTimeSlotsDetails.selectedSlot wins. A slot matching only
                // mSelectedPosition ends up unchecked.
                if(categoryTimeSlotsDetails.selectedSlot!=null && categoryTimeSlotsDetails.selectedSlot.equals(slotsData) ){

                       holder.rbTimeSlot.setChecked(true);

                }else {

                    holder.rbTimeSlot.setChecked(false);
                }

            }else {

                // An unavailable slot keeps its old click listener, but it is made non-clickable,
                // disabled and unchecked.
                holder.rbTimeSlot.setClickable(false);

                holder.rbTimeSlot.setBackgroundColor(context.getResources().getColor(R.color.color_timestamp_disable));

                holder.rbTimeSlot.setEnabled(false);

                holder.rbTimeSlot.setChecked(false);

            }
        }
        return vi;
    }

    private static class ViewHolder {

        RadioButton rbTimeSlot;

        TextView txtSlotDate;
    }
}
