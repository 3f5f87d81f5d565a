/*
 * Lets a user choose a delivery time slot, a start date and a monthly date or weekly day for a
 * subscription, plus a shipping address. It then either passes those choices to the next screen or
 * saves them to the server. The subscription arrives as a serializable intent extra. initUI reads
 * its offer property id (daily "1", weekly "2", monthly "3", as the log tags in getJsonString
 * label them) and its start option id ("0" or "1"), shows the matching fields and preselects the
 * slot flagged selected_slot. Addresses load on a background thread and come back through
 * onFinishGetAddress into the shared AddressUtils list, which onActivityResult reads again after
 * the address list screen returns. The button validates the fields for the current case and checks
 * for an address; in save mode it posts getJsonString through ModifySaveSubscriptionDetails, whose
 * reply closes this and earlier subscription screens.
 */
package com.bradenor.tokri.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.DeliverySubscriptionDateAdapter;
import com.bradenor.tokri.adapters.DeliverySubscriptionTimeAdapter;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.fragments.pickerDialogs;
import com.bradenor.tokri.listeners.GetAddressListener;
import com.bradenor.tokri.listeners.GetAllSubscriptionListner;
import com.bradenor.tokri.models.AddressResponseModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.ModifySavedetails;
import com.bradenor.tokri.models.SubscriptionDataModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GetAddressUseCase;
import com.bradenor.tokri.usecases.ModifySaveSubscriptionDetails;
import com.bradenor.tokri.utils.AddressUtils;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for three things: the address load, the button click routed through
 * onClick, and the save reply delivered to the GetAllSubscriptionListner callbacks.
 */
public class Subscription_slot_address extends AppCompatActivity implements GetAddressListener, View.OnClickListener,
        GetAllSubscriptionListner {

    /**
     * Never assigned in the shown code; the date dialog builds its own local adapter instead.
     */
    DeliverySubscriptionDateAdapter adapter;

    private TextView tvChange, tvMobile, tvActualAddress, txtSubscriptionType, txtStartFrom;
    private BusyIndicator busyIndicator;
    private LoginResponseData loginResponseData;
    private String mobile_number;
    Context context;
    EditText edtStartdate;
    EditText edtTime;
    EditText edtDate;
    /**
     * The subscription being edited, taken from the "SubscriptionData" extra. Its slot list,
     * products and ids are read throughout, and in save mode its start option id is filled in by
     * initUI.
     */
    private SubscriptionDataModel subscription_model;
    Button next;
    /**
     * For weekly offers, holds the value sent as subscription_delivery_day and the "date" extra.
     * It is taken from dateStrArray at the chosen day's index, so Sunday (index 0) gives "1" and
     * Saturday (index 6) gives "7". It stays "-1" until a day is matched or picked.
     */
    private String selectdays_id = "-1";
    /**
     * Address id sent with the save or passed on as "Shipping_Address". It stays empty until
     * storeAddressList finds a primary address or the user picks one in the address list screen.
     */
    private String Shipping_address_id = "";

    ModifySaveSubscriptionDetails modifySaveSubscriptionDetails;
    ModifySavedetails modifySavedetails;

    GetAddressUseCase getAddressUseCase;
    private AddressResponseModel addressResponseModel;
    private ProgressDialog pd;
    /**
     * Index into the AddressUtils list of the chosen address, or -1 when none is chosen. The
     * button checks this before it goes on.
     */
    int primaryAddressPosition = -1;
    int currentViewPagerPos = -1;
    /**
     * Both selectedTimePosition and selectTimePos are always set together. The validation in
     * onClick checks selectTimePos, while the slot id is read through selectedTimePosition.
     */
    int selectedTimePosition = -1;
    /**
     * Index into dateStrArray for the monthly delivery date, or -1 when no date is chosen.
     */
    int selectDatePos = -1;
    /**
     * Index into dayStrArray for the weekly delivery day, or -1 when no day is chosen.
     */
    int selectDaysPos = -1;
    int selectTimePos = -1;
    /**
     * Thirty day-of-month choices, "1" to "30". The monthly branches match subscription_slot_date
     * against these entries as text, so a stored date such as "31" leaves selectDatePos at -1.
     */
    String[] dateStrArray = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
    /**
     * Seven day names starting at Sunday. A position here is also used as an index into
     * dateStrArray to produce selectdays_id.
     */
    String[] dayStrArray = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /**
     * List position passed in through the "position" extra (default -1). It is handed on unchanged
     * to the next screen.
     */
    int position;
    /**
     * When true, picking a time does not show the two-day note. It is set in save mode and again
     * once the note is dismissed, so the note appears at most once per screen in next mode.
     */
    boolean isFirstTimeMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_slot_address);
        initUI();
    }

    /**
     * Sets up the action bar, reads the intent extras and views, and configures the date fields
     * for the six offer/start-option cases. It then wires the click handlers and starts the
     * address load. The case logic needs subscription_model from the intent extra, so that extra
     * must be present.
     */
    private void initUI() {

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Delivery Details</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        subscription_model = (SubscriptionDataModel) getIntent().getSerializableExtra("SubscriptionData");
        // Defaults to -1 when the caller did not pass a position.
        position = getIntent().getIntExtra("position", -1);

        loginResponseData = PreferenceHelper.getLoginDetails(this);
        edtTime = (EditText) findViewById(R.id.edttime);
        edtStartdate = (EditText) findViewById(R.id.edtStartdate);
        busyIndicator = new BusyIndicator(this);
        tvChange = (TextView) findViewById(R.id.tvChange);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
        tvActualAddress = (TextView) findViewById(R.id.tvActualAddress);
        txtSubscriptionType = (TextView) findViewById(R.id.txtSubscriptionType);
        txtStartFrom = (TextView) findViewById(R.id.txtStartFrom);
        // The mobile number is read from preferences, not from the login details. The leading ""
        // in the next line turns a null value into the text "null" rather than failing.
        mobile_number = PreferenceHelper.getStringPreferenceValue(this, "mobile_number");
        tvMobile.setText("" + mobile_number);
        edtDate = (EditText) findViewById(R.id.edtdate);

        // A null subscription_start_optioin_id marks save mode. The button reads "SAVE", the time
        // note is suppressed, and the id is copied from subscription_start_option_id so the case
        // checks below can compare it. Otherwise the screen is in next mode and the button reads
        // "NEXT".
        if (subscription_model.subscription_start_optioin_id == null) {
            next.setText("SAVE");
            isFirstTimeMsg = true;
            subscription_model.subscription_start_optioin_id = subscription_model.subscription_start_option_id;
            // Save mode shows subscription_no_of_delivery, while next mode shows
            // subscription_number_of_delivery.
            txtStartFrom.setText("Total Deliveries : " + subscription_model.subscription_no_of_delivery);

        } else {
            next.setText("NEXT");
            txtStartFrom.setText("Total Deliveries : " + subscription_model.subscription_number_of_delivery);
        }
        // Daily offer whose start date the customer chooses. The start date field opens a date
        // picker, and the date and day field is hidden.
        if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("1") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("1")) {
            edtStartdate.setVisibility(View.VISIBLE);
            edtStartdate.setText("Start date");
            edtStartdate.setFocusable(false);
            edtDate.setVisibility(View.GONE);
            // Only this listener and the labels set here touch edtStartdate. Any chosen date has
            // to arrive through the picker fragment.
            edtStartdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickerDialogs pickerDialogs = new pickerDialogs();
                    pickerDialogs.show(getSupportFragmentManager(), "date_picker");
                }
            });
            // The first slot flagged selected_slot wins. Its index becomes the preselected time,
            // and the start date shows subscription_max_start_date in place of the "Start date"
            // label. With no flagged slot, the label stays and selectTimePos stays -1.
            for (int j = 0; j < subscription_model.subscription_slots.size(); j++) {
                if (subscription_model.subscription_slots.get(j).selected_slot) {
                    selectTimePos = j;
                    edtStartdate.setText("" + subscription_model.subscription_max_start_date);
                    edtTime.setText(subscription_model.subscription_slots.get(j).slot_start + " to " + subscription_model.subscription_slots.get(j).slot_end);
                    selectedTimePosition = j;
                    break;
                }
            }

        } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("1") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("0")) {
            // Daily offer with no customer start date: only the time field is used.
            edtStartdate.setVisibility(View.GONE);
            edtDate.setVisibility(View.GONE);
            for (int j = 0; j < subscription_model.subscription_slots.size(); j++) {
                if (subscription_model.subscription_slots.get(j).selected_slot) {
                    selectTimePos = j;
                    edtTime.setText(subscription_model.subscription_slots.get(j).slot_start + " to " + subscription_model.subscription_slots.get(j).slot_end);
                    selectedTimePosition = j;
                    break;
                }
            }

        } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("3") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("1")) {
            // Monthly offer with a customer start date. Both the start date and the day-of-month
            // field are shown.
            edtStartdate.setFocusable(false);
            edtStartdate.setVisibility(View.VISIBLE);
            edtStartdate.setText("Start Date");
            edtDate.setVisibility(View.VISIBLE);
            edtStartdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickerDialogs pickerDialogs = new pickerDialogs();
                    pickerDialogs.show(getSupportFragmentManager(), "date_picker");
                }
            });

            for (int j = 0; j < subscription_model.subscription_slots.size(); j++) {
                if (subscription_model.subscription_slots.get(j).selected_slot) {
                    edtStartdate.setText("" + subscription_model.subscription_max_start_date);
                    edtTime.setText(subscription_model.subscription_slots.get(j).slot_start + " to " + subscription_model.subscription_slots.get(j).slot_end);
                    // Finds the stored delivery date among "1"..."30"; for example "15" gives
                    // selectDatePos 14. The loop after it repeats the same match and also writes
                    // the date into edtDate.
                    for (int k = 0; k < dateStrArray.length; k++) {
                        if (dateStrArray[k].equalsIgnoreCase(subscription_model.subscription_slot_date)) {
                            selectDatePos = k;
                            break;
                        }
                    }
                    selectTimePos = j;
                    selectedTimePosition = j;
                    for (int i = 0; i < dateStrArray.length; i++) {
                        if (subscription_model.subscription_slot_date.equalsIgnoreCase(dateStrArray[i]) && subscription_model.subscription_offer_property_id.equalsIgnoreCase("3")) {
                            selectDatePos = i;
                            edtDate.setText("" + dateStrArray[i]);
                            break;
                        }
                    }
                    break;
                }
            }

        } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("3") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("0")) {
            // Monthly offer with no customer start date. edtDate first gets the raw stored date,
            // then the matching array entry if one is found.
            edtStartdate.setVisibility(View.GONE);
            edtDate.setVisibility(View.VISIBLE);
            for (int j = 0; j < subscription_model.subscription_slots.size(); j++) {
                if (subscription_model.subscription_slots.get(j).selected_slot) {
                    edtDate.setText("" + subscription_model.subscription_slot_date);
                    for (int k = 0; k < dateStrArray.length; k++) {
                        if (dateStrArray[k].equalsIgnoreCase(subscription_model.subscription_slot_date)) {
                            selectDatePos = k;
                            break;
                        }
                    }
                    edtTime.setText(subscription_model.subscription_slots.get(j).slot_start + " to " + subscription_model.subscription_slots.get(j).slot_end);
                    selectTimePos = j;
                    selectedTimePosition = j;
                    for (int i = 0; i < dateStrArray.length; i++) {
                        if (subscription_model.subscription_slot_date.equalsIgnoreCase(dateStrArray[i]) && subscription_model.subscription_offer_property_id.equalsIgnoreCase("3")) {
                            selectDatePos = i;
                            edtDate.setText("" + dateStrArray[i]);
                            break;
                        }
                    }
                    break;
                }
            }

        } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("2") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("1")) {
            // Weekly offer with a customer start date. The day field starts with the "Select day"
            // label, which the button checks against.
            edtDate.setText("Select day");
            edtStartdate.setText("Start Date");
            edtStartdate.setVisibility(View.VISIBLE);
            edtStartdate.setFocusable(false);
            edtDate.setVisibility(View.VISIBLE);
            edtStartdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickerDialogs pickerDialogs = new pickerDialogs();
                    pickerDialogs.show(getSupportFragmentManager(), "date_picker");
                }
            });
            for (int j = 0; j < subscription_model.subscription_slots.size(); j++) {
                if (subscription_model.subscription_slots.get(j).selected_slot) {
                    selectTimePos = j;
                    edtStartdate.setText("" + subscription_model.subscription_max_start_date);
                    edtTime.setText(subscription_model.subscription_slots.get(j).slot_start + " to " + subscription_model.subscription_slots.get(j).slot_end);
                    selectedTimePosition = j;
                    // Matches the stored day name without regard to case; for example "monday"
                    // gives selectDaysPos 1 and selectdays_id "2". The day field then shows the
                    // stored name as given.
                    for (int i = 0; i < dayStrArray.length; i++) {
                        if (subscription_model.subscription_slot_day.equalsIgnoreCase(dayStrArray[i]) && subscription_model.subscription_offer_property_id.equalsIgnoreCase("2")) {
                            selectdays_id = dateStrArray[i];
                            selectDaysPos = i;
                            edtDate.setText("" + subscription_model.subscription_slot_day);
                            break;
                        }
                    }
                    break;

                }
            }

        } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("2") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("0")) {
            // Weekly offer with no customer start date. It is preselected the same way as the
            // branch above, minus the start date.
            Log.e("second", "");
            edtDate.setText("Select day");
            edtStartdate.setVisibility(View.GONE);
            edtDate.setVisibility(View.VISIBLE);
            edtDate.setText("Select day");
            for (int j = 0; j < subscription_model.subscription_slots.size(); j++) {
                if (subscription_model.subscription_slots.get(j).selected_slot) {
                    selectTimePos = j;
                    edtTime.setText(subscription_model.subscription_slots.get(j).slot_start + " to " + subscription_model.subscription_slots.get(j).slot_end);
                    selectedTimePosition = j;
                    for (int i = 0; i < dayStrArray.length; i++) {
                        if (subscription_model.subscription_slot_day.equalsIgnoreCase(dayStrArray[i]) && subscription_model.subscription_offer_property_id.equalsIgnoreCase("2")) {
                            selectdays_id = dateStrArray[i];
                            selectDaysPos = i;
                            Log.e("Changes", selectdays_id + selectDaysPos);
                            edtDate.setText("" + subscription_model.subscription_slot_day);
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // Shows the offer property text for every case, including one matched by none of the
        // branches above.
        txtSubscriptionType.setText(subscription_model.subscription_offer_property);

        // Both use cases report back to this activity. This has to happen before the address
        // thread below starts, or the reply would have no listener.
        getAddressUseCase = new GetAddressUseCase();
        getAddressUseCase.setListener(this);

        modifySaveSubscriptionDetails = new ModifySaveSubscriptionDetails();
        modifySaveSubscriptionDetails.setListener(this);

        // Request code 1 is the one onActivityResult acts on.
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Subscription_slot_address.this, AddressListActivity.class);
                startActivityForResult(intent, 1);
            }
        });


        edtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionsDialogTime();
            }
        });

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionsDialogDate();
            }
        });

        // Without a network, nothing is loaded and no message is shown. The address stays
        // unselected, and the button then asks for an address.
        if (HttpManager.IsNetAvailable(this)) {
            showPd();
            // The request runs off the UI thread. Its callbacks wrap their UI work in
            // runOnUiThread for that reason.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Subscription_slot_address.this.getAddressUseCase.getAddress(loginResponseData.getUser_id(),
                            PreferenceHelper.getStringPreferenceValue(Subscription_slot_address.this, "location_id"), loginResponseData.getToken());
                }
            }).start();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen instead of navigating to a parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address list screen returns RESULT_OK after a pick; the selection itself is read
        // from the shared AddressUtils list, not from the intent.
        if (resultCode == RESULT_OK && requestCode == 1) {
            AddressUtils addressUtils = AddressUtils.getInstance();
            // Any address flagged isSelected becomes the shipping address; with several flagged,
            // the last one wins. The loaded model's data is pointed at the shared list, so the
            // size check in onClick uses the list just returned.
            for (int i = 0; i < addressUtils.getAddrList().size(); i++) {
                if (this.addressResponseModel != null && this.addressResponseModel.data != null)
                    this.addressResponseModel.data = addressUtils.getAddrList();
                if (addressUtils.getAddrList().get(i).isSelected) {
                    primaryAddressPosition = i;
                    tvActualAddress.setText("" + addressUtils.getAddrList().get(i).getFullAddress());
                    tvChange.setText("Change");
                    Shipping_address_id = "" + addressUtils.getAddrList().get(i).getAddress_id();
                }
            }
        }
    }

    /**
     * Rebuilds the shared AddressUtils list from the loaded addresses, marks the primary one as
     * selected, and shows it. The primary address is the one with is_primary_address "1" whose
     * location id equals the stored "location_id" preference.
     */
    private  void storeAddressList() {
        if (addressResponseModel != null && addressResponseModel.data != null) {
            // The list is cleared first, so addresses from an earlier load are not inserted twice.
            AddressUtils addressUtils = AddressUtils.getInstance();
            //Clean list if already exists
            addressUtils.clearList();
            //Display Change OR add address
            if(addressResponseModel.data.size()>0) {
                tvChange.setText("Change");
            } else {
                tvChange.setText("Add address");
            }
            //get primary address
            for (int i = 0; i < addressResponseModel.data.size(); i++) {
                String location_id = "" + addressResponseModel.data.get(i).getLocation_id();
                // Both conditions must hold. For example, a primary address at another location is
                // inserted but neither selected nor shown.
                if (addressResponseModel.data.get(i).getIs_primary_address().equals("1") && location_id.equals(PreferenceHelper.getStringPreferenceValue(this, "location_id"))) {
                    primaryAddressPosition = i;
                    addressResponseModel.data.get(i).isSelected = true;
                }

                //Insert address in to list
                addressUtils.insertAddr(addressResponseModel.data.get(i));
            }

            // With no match, the address text is blanked and the link invites adding an address.
            // Shipping_address_id keeps its previous value.
            if(primaryAddressPosition!=-1){
                Shipping_address_id = "" + addressUtils.getAddrList().get(primaryAddressPosition).getAddress_id();
                tvActualAddress.setText("" + addressUtils.getAddrList().get(primaryAddressPosition).getFullAddress());
                tvChange.setText("Change");
            } else {
                //Add address OR change
                tvActualAddress.setText("");
                tvChange.setText("Add address");
            }
        }
    }

    @Override
    public void onStartGetAddress() {

    }

    @Override
    public void onFinishGetAddress(Result result) {

        // The progress dialog is dismissed from the calling thread, before the result is read on
        // the UI thread.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A result without this extra leaves addressResponseModel null, and
                // storeAddressList then does nothing.
                addressResponseModel = (AddressResponseModel) result.getExtras("ExtraParamsResult");
                Subscription_slot_address.this.storeAddressList();
            }
        });
    }

    @Override
    public void onFinishInvalidGetAddress(Result result) {

        // dissmissPd both hides the progress dialog and shows an error dialog. The toast repeats
        // the same message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Subscription_slot_address.this.dissmissPd(result);
                String msg = result.getMessage();
                Utilities.makeToast(Subscription_slot_address.this, "" + msg);
            }
        });
    }

    //Show Progress dialog
    public void showPd() {
        // pd is assigned inside the posted runnable. Code that runs right after showPd may still
        // see the old value or null.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd = busyIndicator.show("", "Loading...");
            }
        });
    }

    //dismiss Progress dialog
    public void dissmissPd(final Result result) {
        // Dismisses the dialog and also passes it to busyIndicator.hide. The error dialog then
        // shows result's message on the UI thread.
        if (pd != null) {
            pd.dismiss();
            busyIndicator.hide(pd);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogUtils.showOKDialog(Subscription_slot_address.this, "Error", result.getMessage());
            }
        });
    }

    /**
     * Lists the subscription's slots. The chosen position updates the time field and both time
     * indexes, then closes the dialog.
     */
    private void showOptionsDialogTime() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.Demo_time));
        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.dialog_layout, null, false);
        builder.setView(v);
        final Dialog listDialog = builder.create();
        ListView listCityArea = (ListView) v.findViewById(R.id.spnlistview);
        TextView tv = (TextView) v.findViewById(R.id.emptyView);
        tv.setText("Data not available");
        listCityArea.setEmptyView(tv);
        // An empty slot list shows the "Data not available" view instead of rows.
        DeliverySubscriptionTimeAdapter adapter = new DeliverySubscriptionTimeAdapter(this, subscription_model.subscription_slots);
        listCityArea.setAdapter(adapter);
        listCityArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Subscription_slot_address.this.selectTimePos = pos;
                Subscription_slot_address.this.edtTime.setText(subscription_model.subscription_slots.get(pos).slot_start
                        + " to " + subscription_model.subscription_slots.get(pos).slot_end);
                Subscription_slot_address.this.selectedTimePosition = pos;
                listDialog.dismiss();
                // In next mode, the first time pick shows the two-day delivery note; after that
                // note is dismissed, later picks stay silent.
                if (!isFirstTimeMsg) {
                    showSubscriptionMsg("");
                }
            }
        });

        listDialog.show();
    }

    /**
     * The msg argument is not used; the note text is fixed.
     */
    private void showSubscriptionMsg(String msg) {

        new AlertDialog.Builder(Subscription_slot_address.this)
                .setTitle("Note")
                .setMessage("We need minimum 2 days to start the delivery of your subscription. If the subscription day selected by you is tomorrow, it will automatically shift to the same day next week. You can make changes one day prior, to get it delivered the next day latest by 11:00 am")
                .setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                // Closing the note sets the flag that stops it from showing again.
                isFirstTimeMsg = true;
            }
        }).create().show();
    }


    /**
     * Lets the user choose a weekday for weekly offers, or a day of the month otherwise. The title
     * set from R.string.Demo_date is always replaced by the one chosen below.
     */
    private void showOptionsDialogDate() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.Demo_date));

        if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("2")) {
            builder.setTitle("Select Day");
        } else {
            builder.setTitle("Select Date");
        }

        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.dialog_layout, null, false);
        builder.setView(v);
        final Dialog listDialog = builder.create();
        ListView listCityArea = (ListView) v.findViewById(R.id.spnlistview);
        TextView tv = (TextView) v.findViewById(R.id.emptyView);
        tv.setText("Data not available");
        listCityArea.setEmptyView(tv);
        // The same adapter class serves both lists. The click handler below must test the same
        // condition, so that pos indexes the array that was shown.
        if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("2")) {
            DeliverySubscriptionDateAdapter adapter = new DeliverySubscriptionDateAdapter(this, dayStrArray);
            listCityArea.setAdapter(adapter);
        } else {
            DeliverySubscriptionDateAdapter adapter = new DeliverySubscriptionDateAdapter(this, dateStrArray);
            listCityArea.setAdapter(adapter);
        }
        listCityArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("2")) {
                    // Weekly: the delivery day sent is the 1-based position as text, taken from
                    // dateStrArray. Picking Wednesday (pos 3) gives "4".
                    selectdays_id = dateStrArray[pos];
                    selectDaysPos = pos;

                    edtDate.setText("" + dayStrArray[pos]);
                } else {
                    selectDatePos = pos;
                    edtDate.setText("" + dateStrArray[pos]);
                }
                listDialog.dismiss();
            }
        });
        listDialog.show();
    }

    /**
     * Builds the save request body. It holds the selected products, the date fields for the
     * current offer and start option, the slot, the address and the ids. The result is the JSON
     * text, which is "{}" at minimum if nothing could be put.
     */
    String getJsonString() {
        int Count = 0;
        JSONArray jsonArray = new JSONArray();
        // Only products flagged isSelected go into product_details. A fresh JSONObject is made for
        // each product, and unselected ones are discarded.
        for (int i = 0; i < subscription_model.subscription_products.size(); i++) {
            JSONObject jsonObject = new JSONObject();

            // A JSONException on one field leaves that product's object with the fields put so
            // far, and it is still added to the array.
            if (subscription_model.subscription_products.get(i).isSelected) {
                Count++;
                Log.e("Count Product", Count + "");
                try {
                    jsonObject.put("product_id", subscription_model.subscription_products.get(i).product_id);
                    jsonObject.put("sku_id", subscription_model.subscription_products.get(i).sku_id);
                    jsonObject.put("warehouse_id", subscription_model.subscription_products.get(i).warehouse_id);
                    jsonObject.put("quantity", subscription_model.subscription_products.get(i).taken_quantity);
                } catch (JSONException e) {

                }
                jsonArray.put(jsonObject);
            }
        }
        JSONObject object = new JSONObject();
        try {
            // Date fields by case. The daily start date is the start date text. The monthly date
            // is dateStrArray[selectDatePos], for example "15". The weekly day is selectdays_id.
            // The daily case without a customer start date adds no date field at all.
            if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("1") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("1")) {
                Log.e("Dialy", "Dialy Depends on customer");
                object.put("user_subscription_start_date", edtStartdate.getText().toString());
            } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("3") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("1")) {
                Log.e("Monthly", "Monthly Depends on customer");
                object.put("user_subscription_start_date", edtStartdate.getText().toString());
                // Relies on selectDatePos being set. onClick checks it before it calls this
                // method.
                object.put("subscription_delivery_date", dateStrArray[selectDatePos]);
            } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("3") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("0")) {
                Log.e("Monthly", "Monthly without Depends on customer");
                object.put("subscription_delivery_date", dateStrArray[selectDatePos]);
            } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("2") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("1")) {
                Log.e("Weekly", "Weekly Depends on customer");
                object.put("user_subscription_start_date", edtStartdate.getText().toString());
                object.put("subscription_delivery_day", selectdays_id);
            } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("2") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("0")) {
                Log.e("Weekly", "Weekly wihout Depends on customer");
                object.put("subscription_delivery_day", selectdays_id);
            }
            // These keys go into the body in every case. A JSONException thrown partway leaves out
            // the keys after it.
            object.put("taken_credit", "" + subscription_model.taken_credit);
            object.put("user_id", loginResponseData.getUser_id());
            object.put("shipping_address_id", Shipping_address_id);
            object.put("location_id", PreferenceHelper.getStringPreferenceValue(Subscription_slot_address.this, "location_id"));
            object.put("subscription_id", subscription_model.subscription_id);
            // Reads the slot at selectedTimePosition, which must be a valid index; onClick's
            // checks on selectTimePos cover this, since both are set together.
            object.put("subscription_slot_id", subscription_model.subscription_slots.get(selectedTimePosition).slot_id);
            object.put("subscription_order_id", subscription_model.subscription_order_id);
            // On a key not yet present, accumulate stores the array as it is. So product_details
            // holds the product array directly.
            object.accumulate("product_details", jsonArray);
            Log.e("Json String", "" + object);
        } catch (JSONException e) {
        }
        return "" + object;
    }


    @Override
    public void onClick(View view) {
        // Only the Next/Save button is handled.
        switch (view.getId()) {

            case R.id.next:
                boolean status = false;

                // Validation picks the first matching case, so the order matters. Weekly and
                // monthly with a customer start date are checked first. The general start-option
                // "1" case then catches only the daily one. The daily, monthly and weekly checks
                // after it catch the start-option "0" cases. If no case matches, status stays
                // false and nothing is shown.
                if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("2") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("1")) {
                    if (selectDaysPos != -1 && selectTimePos != -1 && !edtDate.getText().toString().trim().equalsIgnoreCase("Select day") && !edtStartdate.getText().toString().trim().equalsIgnoreCase("Start Date")) {
                        status = true;
                    } else {
                        Toast.makeText(Subscription_slot_address.this, "Please select day and time", Toast.LENGTH_LONG).show();
                        status = false;
                    }
                } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("3") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("1")) {
                    if (selectDatePos != -1 && selectTimePos != -1 && !edtStartdate.getText().toString().trim().equalsIgnoreCase("Start Date") && !edtDate.getText().toString().trim().equalsIgnoreCase("Select Date")) {
                        status = true;
                    } else {
                        Toast.makeText(Subscription_slot_address.this, "Please select date and time", Toast.LENGTH_LONG).show();
                        status = false;
                    }
                } else if (subscription_model.subscription_start_optioin_id.equalsIgnoreCase("1")) {

                    // The label check ignores case, so both the "Start date" and "Start Date"
                    // labels count as no date chosen, as does an empty field.
                    if (edtStartdate.getText().toString().equalsIgnoreCase("Start date") || TextUtils.isEmpty(edtStartdate.getText().toString()) || selectTimePos == -1) {
                        Toast.makeText(Subscription_slot_address.this, "Please select date and select time", Toast.LENGTH_LONG).show();
                        status = false;
                    } else {
                        status = true;
                    }

                } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("1")) {
                    // Daily without a customer start date needs only a time.
                    if (selectTimePos == -1) {
                        Toast.makeText(Subscription_slot_address.this, "Please select time", Toast.LENGTH_LONG).show();
                        status = false;
                    } else {
                        status = true;
                    }
                } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("3")) {
                    // Monthly without a customer start date needs a date index and a time index.
                    // The field labels are not checked here.
                    if (selectDatePos != -1 && selectTimePos != -1) {
                        status = true;
                    } else {
                        Toast.makeText(Subscription_slot_address.this, "Please select date and time", Toast.LENGTH_LONG).show();
                        status = false;
                    }
                } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("2") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("0")) {
                    if (selectDaysPos != -1 && selectTimePos != -1) {
                        status = true;
                    } else {
                        Toast.makeText(Subscription_slot_address.this, "Please select day and time", Toast.LENGTH_LONG).show();
                        status = false;
                    }
                }


                // An address is accepted when one is chosen and, if addresses were loaded, its
                // index is inside the loaded list. For example, index 2 passes with 3 loaded
                // addresses but fails with 2. It also passes when nothing was loaded but a pick
                // came back from the address screen.
                if (status) {
                    if (primaryAddressPosition != -1 && (addressResponseModel == null || addressResponseModel.data == null || primaryAddressPosition < addressResponseModel.data.size())) {
                        // Next mode forwards the choices to another screen. Save mode sends them
                        // to the server from here.
                        if (!next.getText().toString().equalsIgnoreCase("SAVE")) {

                            Intent intent;
                            // Picks SubscriptionActionsActivity when both
                            // subscription_start_stop_flag and subscription_stop_no_delivery are
                            // present, and SubscriptionOrderInfoActivity otherwise.
                            if (subscription_model.subscription_start_stop_flag != null && subscription_model.subscription_stop_no_delivery != null) {
                                intent = new Intent(Subscription_slot_address.this, SubscriptionActionsActivity.class);
                            } else {
                                intent = new Intent(Subscription_slot_address.this, SubscriptionOrderInfoActivity.class);
                            }
                            // The extras follow the same cases as getJsonString. "date_user"
                            // carries the start date text, and "date" carries the monthly date or
                            // the weekly day value.
                            if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("1") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("1")) {
                                intent.putExtra("date_user", edtStartdate.getText().toString());
                            } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("3") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("1")) {
                                intent.putExtra("date_user", edtStartdate.getText().toString());

                                intent.putExtra("date", dateStrArray[selectDatePos]);
                            } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("3") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("0")) {
                                intent.putExtra("date", dateStrArray[selectDatePos]);

                            } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("2") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("1")) {
                                intent.putExtra("date_user", edtStartdate.getText().toString());

                                intent.putExtra("date", selectdays_id);
                            } else if (subscription_model.subscription_offer_property_id.equalsIgnoreCase("2") && subscription_model.subscription_start_optioin_id.equalsIgnoreCase("0")) {

                                intent.putExtra("date", selectdays_id);
                            }

                            // Extras sent in every case: the chosen slot, the whole subscription
                            // model, the shipping address id and the incoming list position.
                            intent.putExtra("slot_id", subscription_model.subscription_slots.get(selectedTimePosition).slot_id);
                            intent.putExtra("SubscriptionData", subscription_model);
                            intent.putExtra("Shipping_Address", Shipping_address_id);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        } else {
                            if (HttpManager.IsNetAvailable(this)) {
                                // The progress dialog is reshown only when showPd already created
                                // one.
                                if (this.pd != null && !this.pd.isShowing()) {
                                    this.pd.show();
                                }
                                // getJsonString runs twice: once for this log entry, and once more
                                // on the background thread for the request.
                                Log.e("JsonSubscription", getJsonString());
                                // The save request runs off the UI thread. Its outcome comes back
                                // through onFinishGetGetAllSubscription or
                                // onFinishInvalidGetGetAllSubscription.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        modifySaveSubscriptionDetails.modifySubscriptionDetails(getJsonString());
                                    }
                                }).start();
                            } else {
                                // With no network the save is not tried, and the user only sees a
                                // retry message.
                                Toast.makeText(Subscription_slot_address.this, "Please try again", Toast.LENGTH_LONG).show();
                            }
                        }


                    } else {
                        AlertDialogUtils.showOKDialog(Subscription_slot_address.this, "Select Address", "Please select address");
                    }
                }
                break;
        }
    }


    @Override
    public void onStartGetAllSubscription() {

    }

    @Override
    public void onFinishGetGetAllSubscription(final Result result) {


        // Handles the save reply on the UI thread. A successful status shows the server message in
        // a dialog that closes the flow; a failed status only toasts it. A missing
        // ModifySavedetails extra leaves the screen as it is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                modifySavedetails = (ModifySavedetails) result.getExtras("ExtraParamsResult");
                if (modifySavedetails != null) {
                    if (modifySavedetails.status) {
                        showAlertDialog(modifySavedetails.msg);
                    } else {
                        Toast.makeText(Subscription_slot_address.this, modifySavedetails.msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public void onFinishInvalidGetGetAllSubscription(Result result) {
        // The server message is not shown; any failure gives the same retry toast. Exceptions
        // raised while dismissing or toasting are ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(Subscription_slot_address.this, "Please try again", Toast.LENGTH_LONG).show();
                } catch (Exception ex) {

                }
            }
        });
    }

    private void showAlertDialog(String msg) {
        // The second setMessage replaces "Modify order", so the dialog shows only msg, with no
        // title.
        new AlertDialog.Builder(Subscription_slot_address.this).setMessage("Modify order").setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Closes the earlier screens that were opened, through their static
                        // references, and then this screen.
                        if (ActivitySubscriptionOrder.activity != null)
                            ActivitySubscriptionOrder.activity.finish();
                        if (SubscriptionProductList.activitySubscriptionProductList != null)
                            SubscriptionProductList.activitySubscriptionProductList.finish();
                        if (SubscriptionDetails.activity != null)
                            SubscriptionDetails.activity.finish();
                        // This screen is finished last, after the other screens, once the user
                        // taps Ok.
                        finish();
                    }
                })
                .create().show();
    }

}
