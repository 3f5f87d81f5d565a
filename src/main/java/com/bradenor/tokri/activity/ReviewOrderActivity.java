/*
 * Shows the amount payable and the amount saved for an order, using order and cart data passed in
 * the launching Intent, and offers payment buttons. onCreate reads the extras first, then sets up
 * the action bar and views, so initUi can use the cart and order data. The activity is the
 * CreateOrderUseCase's listener: the start callback shows a progress dialog, and each finish
 * callback dismisses it. A successful finish opens the order confirmation screen with the returned
 * order id. An invalid finish shows an error dialog with the result's message.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CreateOrderListener;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.DiscountModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.OrderSummaryData;
import com.bradenor.tokri.models.TokriCashData;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.CreateOrderUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import org.json.JSONObject;

public class ReviewOrderActivity extends ActionBarActivity implements View.OnClickListener, CreateOrderListener {
    private SetFontView setFontView;
    private CartModel cartModel;
    private OrderSummaryData orderData;
    private DiscountModel discountModel;
    private TextView txtTotalAmount, txtSavedMoney, txtTotal, txtToatalMoney;
    private Button btn_CashOnDelivery, btn_CreditCard, btn_Paytm, btn_Payu, btn_submit;
    private BusyIndicator busyIndicator;
    private CreateOrderUseCase createOrderUseCase;
    /**
     * Read from preferences in initUi and read again in onResume, so it holds the latest stored
     * value each time the screen returns to the foreground.
     */
    private String location_id;
    private String device_id;

    private LoginResponseData loginData;

    private ProgressDialog pd;
    private AddressResponseData addressResponseData;
    private TokriCashData tokriCashData;
    private boolean isTokriUsed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_order);
        setFontView = new SetFontView(this);
        // Each extra is looked up by its own key; a missing key leaves the field null or, for the
        // boolean, false.
        cartModel = (CartModel) getIntent().getSerializableExtra("ExtraParamsResult");
        orderData = (OrderSummaryData) getIntent().getSerializableExtra("OrderDetails");
        addressResponseData = (AddressResponseData) getIntent().getSerializableExtra("Address");
        discountModel = (DiscountModel) getIntent().getSerializableExtra("Applied_coupons");
        tokriCashData = (TokriCashData) getIntent().getSerializableExtra("tokri_cash_used");
        isTokriUsed = getIntent().getBooleanExtra("is_tokri_used", false);
        device_id = Utilities.getDeviceId(this);
        setUPActionBar();
        initUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean isstatus = true;
        // The up arrow is the exit from this screen, because onBackPressed below does nothing.
        if (item.getItemId() == android.R.id.home) {
            finish();

        } else {
            isstatus = super.onOptionsItemSelected(item);
        }

        return isstatus;
    }

    /**
     * set the actionbar of the screen.
     */
    private void setUPActionBar() {
        // Html.fromHtml turns the font tag into a styled title, so the title text shows in white
        // on the orange bar.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Pay Now</font>"));
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setHomeAsUpIndicator(
                R.drawable.ic_arrow_back_white);
        getSupportActionBar().setIcon(R.drawable.title_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * initialise the views and the attributes of the view
     */
    private void initUi() {
        busyIndicator = new BusyIndicator(this);
        // The use case is created once and reports to this activity through the
        // CreateOrderListener callbacks below.
        createOrderUseCase = new CreateOrderUseCase();
        createOrderUseCase.setListener(this);
        this.location_id = PreferenceHelper.getStringPreferenceValue(this,
                "location_id");
        loginData = PreferenceHelper.getLoginDetails(this);
        txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmout);
        txtSavedMoney = (TextView) findViewById(R.id.txtSavedMoney);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        txtToatalMoney = (TextView) findViewById(R.id.txtToatalMoney);
        setFontView.setHeveticaLight(txtToatalMoney);
        setFontView.setHeveticaLight(txtSavedMoney);
        setFontView.setHeveticaLight(txtTotalAmount);
        setFontView.setHeveticaLight(txtTotal);
        // Only cartModel is checked, yet the total comes from orderData, so both extras are
        // expected together.
        if (cartModel != null) {
            // The prefix is the rupee sign, giving output such as "₹250" for a total amount of
            // 250.
            txtTotalAmount.setText("\u20B9" + orderData.getTotal_amount());
            txtSavedMoney.setText(" \u20B9 " + cartModel.getTotal_sodexo_amount());
        }
        btn_CashOnDelivery = (Button) findViewById(R.id.btn_CashOnDelivery);
        btn_CashOnDelivery.setOnClickListener(this);
        btn_CreditCard = (Button) findViewById(R.id.btn_CreditCard);
        btn_CreditCard.setOnClickListener(this);
        btn_CreditCard = (Button) findViewById(R.id.btn_Paytm);
        btn_CreditCard.setOnClickListener(this);
        btn_Payu = (Button) findViewById(R.id.btn_Payu);
        btn_Payu.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the location in case it changed in preferences while another screen was in
        // front.
        this.location_id = PreferenceHelper.getStringPreferenceValue(this, "location_id");
    }

    /***
     * Click event listener for all the views
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_CashOnDelivery:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();

                break;
            // These buttons only show a toast naming the option pressed.
            case R.id.btn_CreditCard:
                Toast.makeText(getApplicationContext(), "Credit Card", Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_Paytm:
                Toast.makeText(getApplicationContext(), "PayTm", Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_Payu:
                Toast.makeText(getApplicationContext(), "Payu", Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_submit:
                Toast.makeText(getApplicationContext(), "Submit", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * show the progress dialog
     */
    public void showPd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created on the UI thread, so pd may still be null if a dismiss
                // runs before this Runnable.
                pd = busyIndicator.show("", "Loading...");
            }
        });
    }

    /**
     * hide the progress dialog and show the error message
     */
    public void dissmissPd(final Result result) {
        // Dismisses right away on the calling thread; busyIndicator.hide(pd) later runs again on
        // the UI thread after the error dialog is shown.
        if (pd != null) {
            pd.dismiss();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The alert text is the message carried by the failed Result.
                AlertDialogUtils.showOKDialog(ReviewOrderActivity.this, "Error", result.getMessage());
                busyIndicator.hide(pd);
            }
        });
    }

    /**
     * method called while order creation start
     */
    @Override
    public void onStartCreateOrder() {
        // Routes through showPd, so the progress dialog is created on the UI thread even if the
        // use case calls back from a worker thread.
        showPd();
    }

    /**
     * method called while order creation finish
     *
     * @param result call back result
     */
    @Override
    public void onFinishCreateOrder(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isShowing check lets this run safely when the dialog was already dismissed
                // or never appeared.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // The use case places the raw response string under the same key used for the
                // Intent extras.
                String response = (String) result
                        .getExtras("ExtraParamsResult");
                try {
                    // The response must be a JSON object with both "msg" and "order_id"; if either
                    // key is missing, getString throws, and a null response makes the constructor
                    // throw, so both cases end in the catch below.
                    JSONObject jsonObject = new JSONObject(response);

                    String msg = jsonObject.getString("msg");
                    String order_id = jsonObject.getString("order_id");
                    Utilities.makeToast(ReviewOrderActivity.this, ""
                            + msg);
                    Intent confirmOrderScreenIntent = new Intent(
                            ReviewOrderActivity.this,
                            OrderConfirmationActivity.class);
                    // The confirmation screen receives only the order id, as a string under
                    // "ExtraParamsResult".
                    confirmOrderScreenIntent
                            .putExtra("ExtraParamsResult",
                                    order_id);
                    startActivity(confirmOrderScreenIntent);

                } catch (Exception e) {
                    // Any parsing failure leaves the user on this screen with a generic error and
                    // no navigation.
                    AlertDialogUtils.showOKDialog(ReviewOrderActivity.this, "Error",
                            "Unable to read the order response.");
                }

            }

        });
    }

    /**
     * method called while order creation finish with some invalid result
     *
     * @param result call back result
     */
    @Override
    public void onFinishInvalidCreateOrder(Result result) {
        // Shares the dismiss-and-alert path, so an invalid result always ends with an error dialog
        // showing the result's message.
        dissmissPd(result);
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }
}
