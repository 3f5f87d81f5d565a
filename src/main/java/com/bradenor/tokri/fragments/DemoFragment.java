/*
 * Lets the user pick a delivery date and time slot for one category of a standard delivery, and
 * shows the products that go with it. The arguments supply the delivery model, the category
 * position and the product list. The list is filtered to products whose isBulletProduct() is
 * false, and that filtered list drives both the item count and the product popup. Each change of
 * date or time goes to the hosting MainActivity through TimeSlotListener.getTimeSlotDetails, with
 * the category position and the current date and time positions, where -1 means nothing is chosen.
 * The time dialog reads the slots of the date at selectedDatePosition, so a date must be set
 * first, and initUI sets today.
 */
package com.bradenor.tokri.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.GiftAddressActivity;
import com.bradenor.tokri.activity.MainActivity;
import com.bradenor.tokri.adapters.DeliveryDateTimeAdapter;
import com.bradenor.tokri.adapters.DeliveryTimeAdapter;
import com.bradenor.tokri.adapters.ProductDeliverySlotAdapter;
import com.bradenor.tokri.listeners.TimeSlotListener;
import com.bradenor.tokri.models.SlotProductDetailsModel;
import com.bradenor.tokri.models.StandardDeliveryModel;
import com.bradenor.tokri.models.TimeSlots.DataSlots;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class DemoFragment extends Fragment {
    private TextView txtRestrictionMsg, txtDeliverNow;
    private TimeSlotListener timeSlotListener;
    private EditText edtTime, edtDate;
    private TextView btnGift;
    /**
     * Index into timeSlotDetails.datewise_slot of the chosen date; it stays -1 until
     * SelectTodayDate sets it to 0 at the end of initUI.
     */
    private int selectedDatePosition = -1;
    /**
     * selectedTimePosition indexes the slots_data of the chosen date and is reset to -1 whenever
     * the date changes; categoryPosition comes from the arguments and is passed unchanged with
     * every listener call.
     */
    private int selectedTimePosition = -1, categoryPosition;
    StandardDeliveryModel timeSlotDetails;
    /**
     * slotProductBullet is rebuilt in onCreateView from slotProductDetailsModel, and it is the
     * list that is counted and shown.
     */
    ArrayList<SlotProductDetailsModel> slotProductDetailsModel,slotProductBullet;
    public LinearLayout laout;
    /**
     * Set only to true, by setMenuVisibility; nothing sets it back to false.
     */
    private boolean menuVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_demo, container, false);
        // The loop below calls size() on the SlotProducts list, so the arguments must be non-null
        // and must hold a non-null list under that key.
        Bundle args = getArguments();
        timeSlotDetails = (StandardDeliveryModel) args.get("ExtraParamsResult");
        categoryPosition = args.getInt("category_position");
        slotProductDetailsModel = (ArrayList<SlotProductDetailsModel>) args.get("SlotProducts");
        slotProductBullet=new ArrayList<>();
        // Keeps only products whose isBulletProduct() is false; for example, three products of
        // which one is a bullet product give a list of two and the label "2 items".
        for(int i=0;i<slotProductDetailsModel.size();i++)
        {
            if(!slotProductDetailsModel.get(i).isBulletProduct())
            {
                slotProductBullet.add(slotProductDetailsModel.get(i));
            }
        }
        // The host is cast to MainActivity, so this fragment works only inside that activity,
        // which also serves as the TimeSlotListener.
        timeSlotListener = (MainActivity) getActivity();
        txtDeliverNow = (TextView) rootView.findViewById(R.id.txtDeliverNow);
        laout = (LinearLayout) rootView.findViewById(R.id.LinDiliveryNow);
        edtDate = (EditText) rootView.findViewById(R.id.edtdate);
        edtTime = (EditText) rootView.findViewById(R.id.edttime);
        btnGift = (TextView) rootView.findViewById(R.id.btnGift);
        if (slotProductDetailsModel != null) {
            // The singular label is used only for exactly one product; zero gives "0 items".
            if (slotProductBullet.size() == 1) {
                txtDeliverNow.setText(slotProductBullet.size() + " item");
            } else {
                txtDeliverNow.setText(slotProductBullet.size() + " items");
            }
        }
        initUI();
        return rootView;
    }

    private void initUI() {
        // Reports the initial state, with date and time both -1, before any click listener is set;
        // SelectTodayDate at the end of this method reports again with date 0.
        timeSlotListener.getTimeSlotDetails(categoryPosition, selectedDatePosition, selectedTimePosition);
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionsDialogDate();
            }
        });

        edtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionsDialogTime();
            }
        });
        laout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogProduct();
            }
        });
        // Any gifting value other than "no" (case ignored) shows the gift button; getGifting()
        // must not return null here.
        if (!timeSlotDetails.getGifting().equalsIgnoreCase("no")) {
            btnGift.setVisibility(View.VISIBLE);
        } else {
            btnGift.setVisibility(View.GONE);
        }
        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the activity, not the fragment, so the result for request code 2 is
                // delivered to the activity's onActivityResult.
                Intent i = new Intent(getActivity(), GiftAddressActivity.class);
                i.putExtra("ExtraParamsResult", timeSlotDetails);
                getActivity().startActivityForResult(i, 2);
            }
        });
        // Selects the first date so that the time dialog has slots to list.
        SelectTodayDate();
    }


    private void showDialogProduct() {

        // The dialog is shown before its views are looked up; the inflated view is already set on
        // it, so filling those views afterwards still updates what is on screen.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.deliveryslot_popup, null);
        alertDialog.setView(dialogView);
        alertDialog.show();
        TextView txtTileDilivery = (TextView) dialogView.findViewById(R.id.txtTileDelivery);
        txtTileDilivery.setText("Standard Delivery");
        TextView txtNoOfItems = (TextView) dialogView.findViewById(R.id.txtNoOfItems);
        // Bound to the btn_cancel view; clicking it only dismisses the dialog.
        Button btn_express = (Button) dialogView.findViewById(R.id.btn_cancel);
        btn_express.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        if (slotProductDetailsModel != null) {
            if (slotProductBullet.size() == 1) {
                txtNoOfItems.setText(slotProductBullet.size() + " item");
            } else {
                txtNoOfItems.setText(slotProductBullet.size() + " items");
            }
            ListView listDeliverySlotPriduct = (ListView) dialogView.findViewById(R.id.listDeliverySlotPriduct);
            ProductDeliverySlotAdapter adapter = new ProductDeliverySlotAdapter(slotProductBullet, getActivity());
            listDeliverySlotPriduct.setAdapter(adapter);
        }

    }


    /**
     * Moves to the first date and clears any time choice, then notifies the host; the date field's
     * text is not changed here.
     */
    private void SelectTodayDate() {
        selectedDatePosition = 0;
        selectedTimePosition = -1;
        edtTime.setText("");
        edtTime.setHint("Select Time");
        timeSlotListener.getTimeSlotDetails(categoryPosition, selectedDatePosition, selectedTimePosition);
    }

    /**
     * Lists every date of the delivery model. Picking a date whose isCheck_date_restrictiion() is
     * true stores it, clears the time and notifies the host. Any other date shows a toast and
     * closes the dialog, and the previous choice is kept.
     */
    private void showOptionsDialogDate() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.Demo_date));
        View v = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_layout, null, false);
        builder.setView(v);
        final Dialog listDialog = builder.create();
        ListView listCityArea = (ListView) v.findViewById(R.id.spnlistview);
        TextView tv = (TextView) v.findViewById(R.id.emptyView);
        tv.setText("Data not available");
        listCityArea.setEmptyView(tv);
        DeliveryDateTimeAdapter adapter = new DeliveryDateTimeAdapter(getActivity(), timeSlotDetails.datewise_slot);
        listCityArea.setAdapter(adapter);
        listCityArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (timeSlotDetails.datewise_slot.get(position).isCheck_date_restrictiion()) {
                    // The first three positions get relative labels; from position 3 on, the slot
                    // date is shown as given. For example, position 4 shows getSlot_date() of the
                    // fifth entry.
                    if (position == 0) {
                        edtDate.setText("Today");
                    } else if (position == 1) {
                        edtDate.setText("Tomorrow");
                    } else if (position == 2) {
                        edtDate.setText("A Day after");
                    } else
                        edtDate.setText("" + timeSlotDetails.datewise_slot.get(position).getSlot_date());
                    selectedDatePosition = position;
                    // The time index is cleared because it pointed into the previous date's slots.
                    selectedTimePosition = -1;
                    edtTime.setText("");
                    edtTime.setHint("Select Time");
                    timeSlotListener.getTimeSlotDetails(categoryPosition, selectedDatePosition, selectedTimePosition);
                    listDialog.dismiss();
                } else {
                    Utilities.makeToast(getActivity(), "Date is not available");
                    listDialog.dismiss();

                }
            }
        });
        listDialog.show();
    }

    /**
     * Shows the slots of the selected date, using the same title string resource as the date
     * dialog.
     */
    private void showOptionsDialogTime() {
        Log.e("positionDate", String.valueOf(selectedDatePosition));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.Demo_date));
        View v = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_layout, null, false);
        builder.setView(v);
        final Dialog listDialog = builder.create();
        ListView listCityArea = (ListView) v.findViewById(R.id.spnlistview);
        TextView tv = (TextView) v.findViewById(R.id.emptyView);
        tv.setText("Data not available");
        listCityArea.setEmptyView(tv);
        // If the date index is out of range, no adapter is set, so the empty view with "Data not
        // available" is shown.
        if (selectedDatePosition >= 0 && selectedDatePosition < timeSlotDetails.datewise_slot.size()) {
            DeliveryTimeAdapter adapter = new DeliveryTimeAdapter(getActivity(), timeSlotDetails.datewise_slot.get(selectedDatePosition).slots_data);
            listCityArea.setAdapter(adapter);
        }
        listCityArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the selected date's slots_data, the same list the adapter
                // above was built from.
                DataSlots slot = timeSlotDetails.datewise_slot.get(selectedDatePosition).slots_data.get(position);
                if (slot.isAvailabilty()) {
                    edtTime.setText(slot.getSlot_start() + " to " + slot.getSlot_end());
                    selectedTimePosition = position;
                    // Stores the chosen slot on timeSlotDetails, the model taken from the
                    // arguments.
                    timeSlotDetails.selectedSlot = slot;
                    timeSlotListener.getTimeSlotDetails(categoryPosition, selectedDatePosition, selectedTimePosition);
                    // After dismissing, asks MainActivity to move on through setNextDeliveryNow;
                    // an unavailable slot only shows a toast and leaves the dialog open.
                    listDialog.dismiss();
                    ((MainActivity) getActivity()).setNextDeliveryNow();
                } else {
                    Utilities.makeToast(getActivity(), "Time slot is not available");
                }
            }
        });
        listDialog.show();
    }

    /**
     * Records only the visible state, so once the fragment has been visible, menuVisible stays
     * true.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            this.menuVisible = menuVisible;
        }
    }

    /**
     * Only forwards to the superclass; results from the gift screen go to the activity because
     * that is where the request was started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
