/*
 * Drives the delivery-slot step of checkout. onCreate sends the cart and login details to two use
 * cases on one worker thread, slots first and then addresses. Their listener callbacks post back
 * to the UI thread. The slot reply builds one pager page per entry of data_normal, and the address
 * reply refills the shared AddressUtils list. Pages report each pick through getTimeSlotDetails,
 * which stores it on the matching StandardDeliveryModel. Next proceeds only when every entry has a
 * selectedSlot and an address is set; it passes cart, address, slots and giftDatas forward and
 * closes this screen when that one returns RESULT_OK.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.fragments.DemoFragment;
import com.bradenor.tokri.listeners.GetAddressListener;
import com.bradenor.tokri.listeners.SlotDetailsListener;
import com.bradenor.tokri.listeners.TimeSlotListener;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.AddressResponseModel;
import com.bradenor.tokri.models.GiftData;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.StandardDeliveryModel;
import com.bradenor.tokri.models.TimeSlots.DatewiseSlots;
import com.bradenor.tokri.models.TimeSlots.TimeSlotModel;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GetAddressUseCase;
import com.bradenor.tokri.usecases.SlotDetailsUseCase;
import com.bradenor.tokri.utils.AddressUtils;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

/**
 * Delivery slots of the checkout: one DemoFragment page per offering of the cart, where a date and
 * a time are picked, and a gift address may be added. The delivery address is the primary one of
 * the area unless another is chosen in the address list. Next opens the Re 1 offer screen.
 */
public class MainActivity extends ActionBarActivity implements TimeSlotListener, SlotDetailsListener,
        GetAddressListener, View.OnClickListener {
    /**
     * Public and static, so other classes can reach it and it outlives any one instance; onCreate
     * replaces it with an empty list so each checkout starts with no gifts.
     */
    public static ArrayList<GiftData> giftDatas = new ArrayList<>();

    private CartModel cartModel;
    private TimeSlotModel timeSlotModel;
    private ViewPager pager;
    private TextView txtDeliveryAddress;
    /**
     * The address shown and sent on Next; null until showAddress finds a selected entry in
     * AddressUtils.
     */
    private AddressResponseData address;
    /**
     * Created in onCreate only after the login check passes; only the two slot callbacks dismiss
     * it.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Delivery Slot</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The cart arrives as a Serializable extra under the shared ExtraParamsResult key.
        cartModel = (CartModel) getIntent().getSerializableExtra("ExtraParamsResult");
        // The screens after this one forward the static cart, so it is this checkout's cart.
        CartActivity.cartModel = cartModel;
        giftDatas = new ArrayList<>();
        pager = (ViewPager) findViewById(R.id.pager);
        txtDeliveryAddress = (TextView) findViewById(R.id.txtDeliveryAddress);
        findViewById(R.id.txtChangeAddress).setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);
        final LoginResponseData loginData = PreferenceHelper.getLoginDetails(this);
        // Without stored login details no request is sent and no dialog is created, so the pager
        // stays empty and Next does nothing because timeSlotModel stays null.
        if (loginData == null) {
            AlertDialogUtils.showOKDialog(this, "Login", "Please Login to place order");
            return;
        }
        final String location_id = PreferenceHelper.getStringPreferenceValue(this, "location_id");
        final String json = JSONUtils.jsonToGetTimeSlots(loginData, cartModel, Utilities.getDeviceId(this), location_id);
        final SlotDetailsUseCase slotDetailsUseCase = new SlotDetailsUseCase();
        slotDetailsUseCase.setListener(this);
        final GetAddressUseCase getAddressUseCase = new GetAddressUseCase();
        getAddressUseCase.setListener(this);
        // Indeterminate and shown before the thread starts; the address callbacks never dismiss
        // it, only the slot ones do.
        progress = ProgressDialog.show(this, "", "Loading...", true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both requests run in sequence on this single worker thread, off the UI thread,
                // which is why every listener below wraps its view work in runOnUiThread.
                slotDetailsUseCase.getDeliverySlots(json);
                getAddressUseCase.getAddress(loginData.getUser_id(), location_id, loginData.getToken());
            }
        }).start();
    }

    @Override
    public void onStartSlotDetails() {
    }

    @Override
    public void onFinishSlotDetails(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                timeSlotModel = (TimeSlotModel) result.getExtras("ExtraParamsResult");
                // Keeps every page alive so each fragment's picks survive swiping; ViewPager
                // treats limits below 1 as 1, and max makes that explicit, e.g. an empty
                // data_normal still passes 1.
                pager.setOffscreenPageLimit(Math.max(1, timeSlotModel.data_normal.size()));
                // A FragmentStatePagerAdapter rebuilds pages from their arguments, so each
                // fragment gets its slot entry, its position (the data_normal index that
                // getTimeSlotDetails takes as slot_id) and its products in the Bundle.
                pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        Bundle args = new Bundle();
                        args.putSerializable("ExtraParamsResult", timeSlotModel.data_normal.get(position));
                        args.putInt("category_position", position);
                        args.putSerializable("SlotProducts", timeSlotModel.data_normal.get(position).product_details);
                        DemoFragment fragment = new DemoFragment();
                        fragment.setArguments(args);
                        return fragment;
                    }

                    @Override
                    public int getCount() {
                        return timeSlotModel.data_normal.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return timeSlotModel.data_normal.get(position).getSlot_name();
                    }
                });
            }
        });
    }

    @Override
    public void onFinishInvalidSlotDetails(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                // Prefixing an empty string turns a null message into the text null instead of
                // failing.
                AlertDialogUtils.showOKDialog(MainActivity.this, "Error", "" + result.getMessage());
            }
        });
    }

    /**
     * A date and time picked on a page; a time index of -1 means no time is chosen for that date.
     */
    @Override
    public void getTimeSlotDetails(int slot_id, int day, int date) {
        StandardDeliveryModel slot = timeSlotModel.data_normal.get(slot_id);
        // Cleared first, so an index of -1 leaves the offering without a pick and Next will stop
        // on this page.
        slot.selectedSlot = null;
        if (day >= 0 && date >= 0) {
            // day indexes datewise_slot and date indexes that day's slots_data; e.g. (2, 1, 0)
            // picks the first time of the second listed date for the third offering, and the slot
            // is stamped with that day's date.
            DatewiseSlots datewiseSlots = slot.datewise_slot.get(day);
            slot.selectedSlot = datewiseSlots.slots_data.get(date);
            slot.selectedSlot.setSelectedDate(datewiseSlots.getSlot_date());
        }
    }

    @Override
    public void getBulletTimeSlot(int slot_id, boolean isBulletAdded) {
        // Uses the same slot_id, but indexes categoryTimeSlotsDetails, a separate list from
        // data_normal.
        timeSlotModel.categoryTimeSlotsDetails.get(slot_id).setIsBulletSelected(isBulletAdded);
    }

    /**
     * After a time is picked the next offering's page is shown.
     */
    public void setNextDeliveryNow() {
        // Stops at the last page; e.g. with 3 pages, a pick on index 2 leaves the pager where it
        // is.
        if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onStartGetAddress() {
    }

    /**
     * The addresses go to AddressUtils, where the address list reads them; the area's primary
     * address is the one selected.
     */
    @Override
    public void onFinishGetAddress(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AddressResponseModel model = (AddressResponseModel) result.getExtras("ExtraParamsResult");
                // Cleared before refilling, so addresses from an earlier load do not linger in the
                // shared singleton.
                AddressUtils.getInstance().clearList();
                for (AddressResponseData data : model.data) {
                    // Selected only if it is primary (is_primary_address equal to "1") and
                    // available; if several match, showAddress keeps the last one in list order.
                    data.isSelected = "1".equals(data.getIs_primary_address()) && data.isAvailabiltity();
                    AddressUtils.getInstance().insertAddr(data);
                }
                showAddress();
            }
        });
    }

    @Override
    public void onFinishInvalidGetAddress(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the shared list is left as it was, so an address chosen earlier can
                // still be shown.
                showAddress();
            }
        });
    }

    private void showAddress() {
        // Rescans from null each time, so the last selected entry wins and no selection shows the
        // prompt text instead.
        address = null;
        for (AddressResponseData data : AddressUtils.getInstance().getAddrList()) {
            if (data.isSelected) {
                address = data;
            }
        }
        txtDeliveryAddress.setText(address != null ? address.getFullAddress() : getString(R.string.select_delivery_address));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtChangeAddress) {
            // Request code 1 comes back through onActivityResult, which rereads the selection from
            // AddressUtils.
            startActivityForResult(new Intent(this, AddressListActivity.class), 1);
        } else if (view.getId() == R.id.btnNext && timeSlotModel != null) {
            for (int i = 0; i < timeSlotModel.data_normal.size(); i++) {
                // The first offering without a pick is brought into view so the user sees where to
                // choose.
                if (timeSlotModel.data_normal.get(i).selectedSlot == null) {
                    pager.setCurrentItem(i);
                    Utilities.makeToast(this, "Select Time Slot For all offerings");
                    return;
                }
            }
            // Checked after the slots, so a missing slot is reported before a missing address.
            if (address == null) {
                Utilities.makeToast(this, getString(R.string.select_delivery_address));
                return;
            }
            Intent intent = new Intent(this, SabseBadaRupaiyaActivity.class);
            intent.putExtra("Total amount", cartModel.getTotal_cart_amount());
            intent.putExtra("ExtraParamsResult", cartModel);
            intent.putExtra("Address", address);
            intent.putExtra("time_slots", timeSlotModel);
            intent.putExtra("gift_data", giftDatas);
            // Code 1000: when that screen returns RESULT_OK, this one finishes with RESULT_OK as
            // well.
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            showAddress();
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            Utilities.makeToast(this, "Gift details saved");
        } else if (resultCode == RESULT_OK && requestCode == 1000) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes but still falls through to the superclass and returns its result.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
