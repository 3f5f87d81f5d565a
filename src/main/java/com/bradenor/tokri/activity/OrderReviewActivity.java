/*
 * Order review screen shown before payment. It builds its views from the cart, address and
 * selected time slots passed in the intent, and from the login data, location and mobile number
 * kept in preferences. The coupon button validates the code and sends it to ApplyDiscountUseCase
 * on a background thread; the result comes back through the listener callbacks, which do their UI
 * work through runOnUiThread. The order summary, once delivered to onFinishOrderSummary, is held
 * in orderModel. Both the coupon and the Tokri cash checkbox change orderModel's total amount, and
 * Pay Now forwards that state to ReviewOrderActivity.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.ApplyDiscountListener;
import com.bradenor.tokri.listeners.OrderSummaryListener;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.DiscountModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.OrderSummaryModel;
import com.bradenor.tokri.models.TimeSlots.CategoryTimeSlotsDetails;
import com.bradenor.tokri.models.TimeSlots.TimeSlotModel;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.ApplyDiscountUseCase;
import com.bradenor.tokri.usecases.OrderSummaryUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

/**
 * The activity is registered as its own click, checkbox, order-summary and discount listener, so
 * every user action and every network result is handled by a method of this class.
 */
public class OrderReviewActivity extends ActionBarActivity implements View.OnClickListener, OrderSummaryListener, ApplyDiscountListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Creates the progress dialogs that are stored in pd and dismissed by the finish callbacks.
     */
    private BusyIndicator busyIndicator;

    private OrderSummaryUseCase orderSummaryUseCase;
    private ApplyDiscountUseCase applyDiscountUseCase;
    private CartModel cartModel;
    private AddressResponseData addressResponseData;

    private TextView txtTotalAmount;
    private TextView txtSavedMoney;
    private TextView txtTotal;
    private TextView txtDeliveryCharges;
    private TextView txtTotalFinal;
    private TextView txtTokriAmountUsed;
    private TextView txtTokriDiscount;
    private TextView txtTokriCashAvailable;
    private TextView txtContactNumber;
    private TextView txtDeliveryAddress;
    private TextView txtTimeSlots;
    private TextView txtTotalLabel;
    private Button btnPayNow;
    private LoginResponseData loginData;

    private TextView txtToatalMoney;
    private TextView txtCouponDiscount;
    private TextView txtDiscountMessage;
    private EditText edtCouponCode;
    private Button btnApplyCoupon;
    private RelativeLayout rlApplyCoupon;
    private LinearLayout llCouponDiscount;
    private LinearLayout llTokriAmountUsed;
    private String location_id;
    private RelativeLayout rlSavedMoney;
    private LinearLayout llTotalDetails;
    private TimeSlotModel timeSlotModel;
    private String mobile_number;
    private ImageView imgInfo;
    /**
     * Stays null until onFinishOrderSummary runs, so the info, Pay Now and checkbox handlers check
     * it before reading totals from it.
     */
    private OrderSummaryModel orderModel;
    /**
     * True only while the used Tokri cash has been subtracted from orderModel's total amount; it
     * stops the unchecking branch from adding the cash back when nothing was deducted.
     */
    private boolean isTokriUsed = false;
    private TextView lblTotal;
    private TextView lblDeliverycharge;
    private TextView lblTotalAmt;
    private TextView lblTotalUsed;
    private TextView lblDiscount;
    private TextView lblCouponDiscount;
    private TextView txtLabelTokri;
    private TextView txtFilter;
    private TextView lblContact;
    private TextView lblCurrentAddress;
    private TextView lbSlot;
    private CheckBox chkTokriCash;
    /**
     * Holds the last coupon response. It stays null if no coupon was applied, and it is forwarded
     * to the payment screen either way.
     */
    private DiscountModel discountModel;
    /**
     * Replaced on every showPd call, so it always refers to the most recently created dialog.
     */
    private ProgressDialog pd;
    private double used_tokri_cash;
    private SetFontView setFontView;
    private String device_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before initUI because initUI renders the time slots, address
        // and mobile number at once; the extra keys must match the ones the calling screen used.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_review);
        setFontView=new SetFontView(this);
        setUPActionBar();
        loginData = PreferenceHelper.getLoginDetails(this);
        location_id = PreferenceHelper.getStringPreferenceValue(this,"location_id");
        cartModel = (CartModel) getIntent().getSerializableExtra("ExtraParamsResult");
        addressResponseData = (AddressResponseData) getIntent().getSerializableExtra("Address");
        timeSlotModel = (TimeSlotModel) getIntent().getSerializableExtra("time_slots");
        mobile_number = PreferenceHelper.getStringPreferenceValue(this, "mobile_number");
        device_id = Utilities.getDeviceId(this);

        initUI();

        if (cartModel!=null){
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The location is read again on resume so that a location changed on another screen is
        // used by the next coupon request.
        location_id = PreferenceHelper.getStringPreferenceValue(this,"location_id");
    }

    private void setUPActionBar() {
        // The title gets its white colour through an HTML font tag, and the up arrow enabled here
        // is handled in onOptionsItemSelected.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Review Order</font>"));
        getSupportActionBar().setIcon(R.drawable.title_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);
    }

    private void initUI() {
        // Both use cases get this activity as their listener before any button can start a
        // request.
        orderSummaryUseCase = new OrderSummaryUseCase();
        orderSummaryUseCase.setListener(this);
        busyIndicator = new BusyIndicator(OrderReviewActivity.this);
        applyDiscountUseCase = new ApplyDiscountUseCase();
        applyDiscountUseCase.setListener(this);

        txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);

        txtSavedMoney = (TextView) findViewById(R.id.txtSavedMoney);

        txtTotal = (TextView) findViewById(R.id.txtTotal);

        txtDeliveryCharges = (TextView) findViewById(R.id.txtDeliveryCharges);

        txtTotalFinal = (TextView) findViewById(R.id.txtTotalFinal);

        txtTokriAmountUsed = (TextView) findViewById(R.id.txtTokriAmountUsed);

        txtTokriDiscount = (TextView) findViewById(R.id.txtTokriDiscount);

        txtTokriCashAvailable = (TextView) findViewById(R.id.txtTokriCashAvailable);

        txtContactNumber = (TextView) findViewById(R.id.txtContactNumber);

        txtDeliveryAddress = (TextView) findViewById(R.id.txtDeliveryAddress);

        txtTimeSlots = (TextView) findViewById(R.id.txtTimeSlots);

        txtCouponDiscount = (TextView) findViewById(R.id.txtCouponDiscount);
        txtDiscountMessage = (TextView) findViewById(R.id.txtDiscountMessage);
        llCouponDiscount = (LinearLayout) findViewById(R.id.llCouponDiscount);
        rlApplyCoupon = (RelativeLayout) findViewById(R.id.rlApplyCoupon);
        llTokriAmountUsed = (LinearLayout) findViewById(R.id.llTokriAmountUsed);

        rlSavedMoney = (RelativeLayout) findViewById(R.id.rlSavedMoney);

        llTotalDetails = (LinearLayout) findViewById(R.id.llTotalDetails);

        txtTotalLabel = (TextView) findViewById(R.id.txtTotalLabel);


        txtToatalMoney = (TextView) findViewById(R.id.txtToatalMoney);

        lblTotal = (TextView) findViewById(R.id.lblTotal);
        lblDeliverycharge = (TextView) findViewById(R.id.lblDeliverycharge);
        lblTotalAmt = (TextView) findViewById(R.id.lblTotalAmt);
        lblTotalUsed = (TextView) findViewById(R.id.lblTotalUsed);
        lblDiscount = (TextView) findViewById(R.id.lblDiscount);
        lblCouponDiscount = (TextView) findViewById(R.id.lblCouponDiscount);
        txtLabelTokri = (TextView) findViewById(R.id.txtLabelTokri);
        txtFilter = (TextView) findViewById(R.id.txtFilter);
        lblContact = (TextView) findViewById(R.id.lblContact);
        lblCurrentAddress = (TextView) findViewById(R.id.lblCurrentAddress);
        lbSlot = (TextView) findViewById(R.id.lbSlot);

        // Each of these labels and values is given the light font helper's typeface one by one, so
        // a new text view needs its own call here.
        setFontView.setHeveticaLight(txtTotalLabel);
        setFontView.setHeveticaLight(txtToatalMoney);
        setFontView.setHeveticaLight(txtTotalAmount);
        setFontView.setHeveticaLight(txtSavedMoney);
        setFontView.setHeveticaLight(txtTotal);
        setFontView.setHeveticaLight(txtDeliveryCharges);
        setFontView.setHeveticaLight(txtTotalFinal);
        setFontView.setHeveticaLight(txtTokriAmountUsed);
        setFontView.setHeveticaLight(txtTokriDiscount);
        setFontView.setHeveticaLight(txtTokriCashAvailable);
        setFontView.setHeveticaLight(txtContactNumber);
        setFontView.setHeveticaLight(txtDeliveryAddress);
        setFontView.setHeveticaLight(txtTimeSlots);
        setFontView.setHeveticaLight(txtCouponDiscount);
        setFontView.setHeveticaLight(txtDiscountMessage);
        setFontView.setHeveticaLight(lblTotal);
        setFontView.setHeveticaLight(lblDeliverycharge);
        setFontView.setHeveticaLight(lblTotalAmt);
        setFontView.setHeveticaLight(lblTotalUsed);
        setFontView.setHeveticaLight(lblDiscount);
        setFontView.setHeveticaLight(lblCouponDiscount);
        setFontView.setHeveticaLight(txtLabelTokri);
        setFontView.setHeveticaLight(txtFilter);
        setFontView.setHeveticaLight(lblContact);
        setFontView.setHeveticaLight(lblCurrentAddress);
        setFontView.setHeveticaLight(lbSlot);
        imgInfo = (ImageView) findViewById(R.id.imgInfo);
        chkTokriCash = (CheckBox) findViewById(R.id.chkTokriCash);

        // The info icon and the checkbox are wired to this activity; the coupon, Pay Now and
        // saved-money listeners are attached at the end of initUI.
        imgInfo.setOnClickListener(this);
        chkTokriCash.setOnCheckedChangeListener(this);

        // Builds one HTML string from every category that has a selected slot: a bold menu name, a
        // line break, then the date and "start to end". Blocks are joined with <br>. Null
        // categories and categories without a selection are skipped, so when nothing is selected
        // the view gets empty text.
        if (timeSlotModel!=null){
            String timeSlots="";

            for (int i=0;i<timeSlotModel.categoryTimeSlotsDetails.size();i++){
                CategoryTimeSlotsDetails categoryTimeSlotsDetails= timeSlotModel.categoryTimeSlotsDetails.get(i);

                if (categoryTimeSlotsDetails!=null){
                    if (categoryTimeSlotsDetails.selectedSlot!=null){
                        String singleTimeSlots="<b>"+categoryTimeSlotsDetails.getMenu_name()+"</b><br>"+categoryTimeSlotsDetails.selectedSlot.getSelectedDate()+"    \t"+categoryTimeSlotsDetails.selectedSlot.getSlot_start()+" to "+categoryTimeSlotsDetails .selectedSlot.getSlot_end();
                        // Only blocks after the first get a <br> prefix. For two categories A and
                        // B the result is "<b>A</b><br>… to …<br><b>B</b><br>… to …", with no
                        // leading break.
                        if (TextUtils.isEmpty(timeSlots)){
                            timeSlots=singleTimeSlots;
                        }else{
                            timeSlots=timeSlots+"<br>"+singleTimeSlots;
                        }

                    }
                }


            }
            txtTimeSlots.setText(Html.fromHtml(timeSlots));

        }

        if (addressResponseData!=null){
            txtDeliveryAddress.setText(""+addressResponseData.getFullAddress());
        }

        txtContactNumber.setText(""+mobile_number);

        btnApplyCoupon = (Button) findViewById(R.id.btnApplyCoupon);

        btnPayNow = (Button) findViewById(R.id.btnPayNow);

        edtCouponCode = (EditText) findViewById(R.id.edtCouponCode);

        rlSavedMoney.setOnClickListener(this);
        btnApplyCoupon.setOnClickListener(this);
        btnPayNow.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen and returns to the previous one without setting a
        // result.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the saved-money row toggles the breakdown panel between visible and gone.
            case R.id.rlSavedMoney:
                if (llTotalDetails.getVisibility() == View.VISIBLE) {
                    llTotalDetails.setVisibility(View.GONE);
                } else {
                    llTotalDetails.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btnApplyCoupon:
                // The code is trimmed before both checks, so " AB12 " passes as "AB12", while "AB
                // 12" is rejected because it still has an inner space.
                if (TextUtils.isEmpty(edtCouponCode.getText().toString().trim())) {
                    AlertDialogUtils.showOKDialog(this,"Alert","Please enter coupon code");
                }else if (edtCouponCode.getText().toString().trim().contains(" ")){
                    AlertDialogUtils.showOKDialog(this,"Alert","Please enter Valid coupon code");
                } else {
                    // The request JSON is built on the UI thread from the trimmed code, location,
                    // user id, token, cart and device id; loginData is dereferenced here, so it
                    // must be present.
                    final String json = JSONUtils.jsonToApplyCoupon(edtCouponCode.getText().toString().trim(), location_id, loginData.getUser_id(), loginData.getToken(), cartModel, Utilities.getDeviceId(OrderReviewActivity.this));
                    // The network call runs off the main thread. Its start and finish are reported
                    // through the ApplyDiscountListener methods of this activity, each of which
                    // moves its UI work onto the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // With no cart, no request is made, so no progress dialog or result
                            // follows the tap.
                            if (cartModel!=null){
                                applyDiscountUseCase.applyDiscount(json);
                            }
                        }
                    }).start();
                }
                break;
            case R.id.imgInfo:
                // The info dialog needs a loaded summary with non-empty Tokri info text; in every
                // other case a fixed message is shown.
                if (orderModel != null && orderModel.data != null && !TextUtils.isEmpty(orderModel.data.getTokri_info())) {
                    AlertDialogUtils.createTokriCash(OrderReviewActivity.this, "Info", orderModel.data.getTokri_info());
                } else {
                    AlertDialogUtils.showOKDialog(OrderReviewActivity.this, "Info", "Information Not Availble");
                }
                break;
            case R.id.btnPayNow:
                // Payment cannot start before the order summary has arrived, because the order
                // data and Tokri cash data come from it.
                if (orderModel == null || orderModel.data == null) {
                    AlertDialogUtils.showOKDialog(OrderReviewActivity.this, "Alert", "Order summary not available");
                    break;
                }
                // is_tokri_used tells the next screen whether the Tokri cash has already been
                // subtracted from the total amount in OrderDetails; Applied_coupons may be null.
                Intent paymentIntent = new Intent(OrderReviewActivity.this, ReviewOrderActivity.class);
                paymentIntent.putExtra("ExtraParamsResult", cartModel);
                paymentIntent.putExtra("OrderDetails", orderModel.data);
                paymentIntent.putExtra("Address", addressResponseData);
                paymentIntent.putExtra("Applied_coupons", discountModel);
                paymentIntent.putExtra("tokri_cash_used",orderModel.data.tokriCashData);
                paymentIntent.putExtra("is_tokri_used",isTokriUsed);
                startActivity(paymentIntent);
                break;
        }

    }


    @Override
    public void onStartOrderSummary() {
        // Only shows the progress dialog; it is dismissed in one of the finish callbacks.
        showPd();
    }

    @Override
    public void onFinishOrderSummary(final Result result) {

        // The UI update is posted to the UI thread so this callback can be invoked from the worker
        // thread.
        OrderReviewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                 // The summary is read from the result extras under the same key used for the
                 // cart. Its data is dereferenced below without a null check.
                 orderModel= (OrderSummaryModel) result.getExtras("ExtraParamsResult");

                // Every amount is shown as the rupee string, a space and the raw value from the
                // summary.
                txtTotalAmount.setText(getString(R.string.Rs)+" "+(orderModel.data.getAmount_to_pay()));
                txtSavedMoney.setText(getString(R.string.Rs)+" "+(orderModel.data.getSodexo_amount()));
                txtTotal.setText(getString(R.string.Rs)+" "+(orderModel.data.getTotal()));
                txtDeliveryCharges.setText(getString(R.string.Rs)+" "+(orderModel.data.getTotal_delivery_charge()));
                txtTotalFinal.setText(getString(R.string.Rs)+" "+(orderModel.data.getTotal_amount()));
                txtTokriCashAvailable.setText(getString(R.string.Rs)+" "+(orderModel.data.getAvailable_tokri_cash()));
                txtTokriDiscount.setText(getString(R.string.Rs)+" "+(orderModel.data.getTokri_discount()));

                // The "Tokri cash used" row appears only when the available Tokri cash is greater
                // than zero.
                if (orderModel.data.getAvailable_tokri_cash()>0){
                    llTokriAmountUsed.setVisibility(View.VISIBLE);
                }else{
                    llTokriAmountUsed.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void onFinishInvalidOrderSummary(Result result) {
        // Failed summaries share the error path with failed discounts.
        dissmissPd(result);
    }

    /**
     * Dialog creation is posted to the UI thread so this can be called from background callbacks;
     * the stored pd is what the finish handlers dismiss.
     */
    public void showPd() {
        OrderReviewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd = busyIndicator.show("", "Loading...");
            }
        });
    }

    public void dissmissPd(final Result result) {
        // The current dialog is dismissed first. The error text then comes from the result's
        // message and is shown on the UI thread, where busyIndicator.hide receives the same pd.
        if (pd != null) {
            pd.dismiss();
        }
        OrderReviewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogUtils.showOKDialog(OrderReviewActivity.this, "Error", result.getMessage());
                busyIndicator.hide(pd);
            }
        });

    }

    @Override
    public void onStartApplyDiscount() {
        // Same progress dialog as the summary request, so only one is visible at a time.
        showPd();
    }

    @Override
    public void onFinishApplyDiscount(final Result result) {
        OrderReviewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed before the response is read so the spinner goes away on both success
                // and failure.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                discountModel = (DiscountModel) result.getExtras("ExtraParamsResult");
                // On a false status the coupon box stays visible, so the user can correct the code
                // and retry.
                if (discountModel.isStatus()) {
                    if (discountModel.data != null) {
                        // For "amount_deduct" the coupon value is parsed as a double and
                        // subtracted from the stored total. For example, a total of 500 and a
                        // coupon of "50" store and show 450; this text has no rupee prefix, unlike
                        // the other amounts.
                        if (discountModel.data.getCoupon_type().equals("amount_deduct")) {// if to deduct amount
                            if (orderModel != null && orderModel.data != null) {
                                // The new total is written back into orderModel, so a later Tokri
                                // cash toggle and the payment screen start from the coupon-reduced
                                // amount.
                                orderModel.data.setTotal_amount(orderModel.data.getTotal_amount()-Double.parseDouble(discountModel.data.getCoupon_discount()));
                                txtTotalAmount.setText(""+orderModel.data.getTotal_amount());
                            }
                            rlApplyCoupon.setVisibility(View.GONE);
                            txtCouponDiscount.setText(" " + getString(R.string.Rs) + " " + discountModel.data.getCoupon_discount());
                            llCouponDiscount.setVisibility(View.VISIBLE);
                        } else {
                            // Other coupon types only display the discount value and leave the
                            // stored total unchanged.
                            rlApplyCoupon.setVisibility(View.GONE);
                            txtCouponDiscount.setText(" " + getString(R.string.Rs) + " " + discountModel.data.getCoupon_discount());
                        }
                        // Both branches hide the coupon entry, so only one coupon can be applied
                        // per visit to this screen.
                        llCouponDiscount.setVisibility(View.VISIBLE);
                        txtDiscountMessage.setText(""+discountModel.getMsg());
                        txtDiscountMessage.setVisibility(View.VISIBLE);
                    }
                } else {
                    AlertDialogUtils.showOKDialog(OrderReviewActivity.this, "Invalid Coupon", ""+discountModel.getMsg());
                }
                }
        });

    }

    @Override
    public void onFinishInvalidApplyDiscount(final Result result) {
        // A failed coupon request dismisses the dialog and shows the error message.
        dissmissPd(result);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked){
            // Deduction requires loaded Tokri cash data whose status is true. For example, with
            // 100 available, 40 to use and a total of 500, it shows 60 available and 460 to pay,
            // and stores 460 as the total.
            if (orderModel!=null&&orderModel.data!=null&&orderModel.data.tokriCashData!=null&&orderModel.data.tokriCashData.isStatus()){
                txtTokriCashAvailable.setText(" "+getString(R.string.Rs) + " "+(orderModel.data.getAvailable_tokri_cash()-orderModel.data.tokriCashData.getTokri_cash_used()));
                txtTotalAmount.setText(" " + getString(R.string.Rs)+ " "+(orderModel.data.getTotal_amount()- orderModel.data.tokriCashData.getTokri_cash_used()));
                orderModel.data.setTotal_amount( orderModel.data.getTotal_amount()- orderModel.data.tokriCashData.getTokri_cash_used());
                isTokriUsed=true;
                txtTokriAmountUsed.setText(getString(R.string.Rs) + " " + orderModel.data.tokriCashData.getTokri_cash_used());
            }else{
                // The error text comes from the Tokri cash data when it exists, otherwise it is
                // empty. Unchecking the box re-enters this method with isChecked false; coming
                // from an unchecked box, isTokriUsed is still false, so nothing is added back.
                AlertDialogUtils.showOKDialog(this, "Error", ""+(orderModel != null && orderModel.data != null && orderModel.data.tokriCashData != null ? orderModel.data.tokriCashData.getMsg() : ""));
                chkTokriCash.setChecked(false);
            }

        }else if (isTokriUsed){
            // only give the cash back when it was actually deducted
            txtTokriCashAvailable.setText(" " + getString(R.string.Rs) + " " + orderModel.data.getAvailable_tokri_cash());
            // The used cash is added back to the current total. Because subtraction and addition
            // commute, a coupon applied while the box was checked stays deducted, for example 450
            // plus 40 gives 490. The available amount is shown again straight from the model,
            // which was never changed.
            orderModel.data.setTotal_amount(orderModel.data.getTotal_amount() + orderModel.data.tokriCashData.getTokri_cash_used());
            txtTotalAmount.setText(" " + getString(R.string.Rs)+ " "+orderModel.data.getTotal_amount());
            isTokriUsed=false;
            // Resetting the flag and the used amount lets a later check deduct the cash again
            // exactly once.
            txtTokriAmountUsed.setText(getString(R.string.Rs) + " " +0);
        }
    }
}
