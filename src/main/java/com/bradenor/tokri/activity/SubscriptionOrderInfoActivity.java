/*
 * Takes a subscription from the intent, fetches payment offers, then lets the user pick how to pay
 * before the subscription is saved on the server. Network calls run on plain threads started here,
 * and their listener callbacks move UI work onto the UI thread with runOnUiThread. One progress
 * dialog covers both the offers load and the save. The pager pages report the chosen method
 * through passDataToActivity, which either pays first or goes straight to save.
 * subscription_model, saveUseCase and pd are all set in onCreate, so onCreate must run before any
 * page can call back.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.SubscriptionViewPagerAdapter;
import com.bradenor.tokri.adaptertab.SlidingTabLayout;
import com.bradenor.tokri.commons.ActivityListener;
import com.bradenor.tokri.commons.FragmentListener;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.PaymentOffersListener;
import com.bradenor.tokri.listeners.SubscriptionSaveDetailsListner;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.OfferModel;
import com.bradenor.tokri.models.SubscriptionDataModel;
import com.bradenor.tokri.models.SubscriptionProductModel;
import com.bradenor.tokri.models.SubscriptionSaveModels;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.PaymentOffersUseCase;
import com.bradenor.tokri.usecases.SubscriptionSaveProductDetailsUseDetails;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Payment of a new subscription: card offers, online payment and cash on delivery in a pager.
 * Cash on delivery saves the subscription (saveSubscriptionDetails) and opens
 * SubscriptionConfirmationActivity with its code; an online choice saves it only once paid.
 */
public class SubscriptionOrderInfoActivity extends AppCompatActivity implements FragmentListener, PaymentOffersListener,
        SubscriptionSaveDetailsListner {
    public ActivityListener passDataToFragment;
    /**
     * Read once in onCreate from the "SubscriptionData" extra; it supplies the id, price, products
     * and credit used for both payment and save.
     */
    private SubscriptionDataModel subscription_model;
    /**
     * Created in onCreate with this activity as its listener, before any page can trigger save.
     */
    private SubscriptionSaveProductDetailsUseDetails saveUseCase;
    /**
     * Not cancelable, so the user waits on it; each finish callback dismisses it on the UI thread.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_order_info);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Payment</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        subscription_model = (SubscriptionDataModel) getIntent().getSerializableExtra("SubscriptionData");
        pd = new ProgressDialog(this);
        pd.setMessage("Loading..");
        pd.setCancelable(false);
        saveUseCase = new SubscriptionSaveProductDetailsUseDetails();
        saveUseCase.setListener(this);
        // The offers result comes back through onFinishOffers or onFinishInvalidOffers.
        final PaymentOffersUseCase paymentOffersUseCase = new PaymentOffersUseCase();
        paymentOffersUseCase.setListener(this);
        // Shown before the thread starts so the empty screen is covered until setUpPager dismisses
        // the dialog.
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                paymentOffersUseCase.getOffers();
            }
        }).start();
    }

    /**
     * Builds the pager once the offers are known; without them the offers page shows its error.
     */
    private void setUpPager(final OfferModel offerModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
                // The offers, or null, reach the pages inside this bundle under "offer_data".
                Bundle bundle = new Bundle();
                bundle.putSerializable("offer_data", offerModel);
                ViewPager pager = (ViewPager) findViewById(R.id.pager);
                // The three titles and the count 3 must agree, one title per page.
                pager.setAdapter(new SubscriptionViewPagerAdapter(getSupportFragmentManager(),
                        new CharSequence[]{"Offers", "Pay online", "Cash on delivery"}, 3, bundle));
                SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
                tabs.setDistributeEvenly(true);
                tabs.setViewPager(pager);
            }
        });
    }

    /**
     * Left empty because onCreate has already shown the progress dialog.
     */
    @Override
    public void onStartOffers() {

    }

    @Override
    public void onFinishOffers(Result object) {
        // The offer model is taken from the result's "ExtraParamsResult" extra.
        setUpPager((OfferModel) object.getExtras("ExtraParamsResult"));
    }

    @Override
    public void onFinishInvalidOffers(Result object) {
        // A failed fetch still builds the pager, with null offers.
        setUpPager(null);
    }

    /**
     * A page's choice: "COD" saves at once; an online method ("online" set) pays first.
     */
    @Override
    public void passDataToActivity(Bundle bundle) {
        // Read before the branch so the payment callback can reuse the same method when it saves.
        final String method = bundle.getString("ExtraParamsResult");
        // A bundle with no "online" key takes the cash on delivery path.
        if (bundle.getString("online") == null) {
            save(method);
            return;
        }
        HashMap<String, String> order = new HashMap<>();
        // For subscription_id "7" at time 1500000000000 ms this gives "7-1500000000000"; the
        // timestamp gives each payment attempt its own order id.
        order.put("ORDER_ID", subscription_model.subscription_id + "-" + System.currentTimeMillis());
        order.put("CUST_ID", PreferenceHelper.getLoginDetails(this).getUser_id());
        // The amount charged is the subscription's offer price as stored in the model.
        order.put("TXN_AMOUNT", subscription_model.subscription_offer_price);
        PaytmPGService service = PaytmPGService.getStagingService();
        service.initialize(new PaytmOrder(order), null, null);
        // Only onTransactionSuccess leads to save; each of the other five outcomes shows the
        // failure dialog and nothing is saved.
        service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            public void onTransactionSuccess(Bundle inResponse) {
                save(method);
            }

            public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                unpaid(inErrorMessage);
            }

            public void networkNotAvailable() {
                // This outcome carries no message from the SDK, so a fixed text is shown instead.
                unpaid("Network not available");
            }

            public void clientAuthenticationFailed(String inErrorMessage) {
                unpaid(inErrorMessage);
            }

            public void someUIErrorOccurred(String inErrorMessage) {
                unpaid(inErrorMessage);
            }

            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                unpaid(inErrorMessage);
            }
        });
    }

    private void unpaid(String msg) {
        // For a message "Timeout" the dialog reads "Your subscription is not placed: Timeout".
        AlertDialogUtils.showOKDialog(this, "Payment failed", "Your subscription is not placed: " + msg);
    }

    /**
     * Sends the choices made on the earlier screens, as Subscription_slot_address sends a
     * modification, with the payment method.
     */
    private void save(String method) {
        // The slot, address and dates come from extras that the earlier screens put on the intent
        // that started this activity.
        Intent intent = getIntent();
        LoginResponseData loginData = PreferenceHelper.getLoginDetails(this);
        final JSONObject object = new JSONObject();
        try {
            JSONArray products = new JSONArray();
            // Only products marked selected are sent, each with the quantity the user took rather
            // than a default.
            for (SubscriptionProductModel product : subscription_model.subscription_products) {
                if (product.isSelected) {
                    products.put(new JSONObject().put("product_id", product.product_id).put("sku_id", product.sku_id)
                            .put("warehouse_id", product.warehouse_id).put("quantity", product.taken_quantity));
                }
            }
            // The offer property id picks the key: "2" sends the "date" extra as
            // subscription_delivery_day, and any other value sends it as
            // subscription_delivery_date.
            object.put("user_id", loginData.getUser_id()).put("token", loginData.getToken())
                    .put("location_id", PreferenceHelper.getStringPreferenceValue(this, "location_id"))
                    .put("subscription_id", subscription_model.subscription_id)
                    .put("subscription_slot_id", intent.getStringExtra("slot_id"))
                    .put("shipping_address_id", intent.getStringExtra("Shipping_Address"))
                    .put("user_subscription_start_date", intent.getStringExtra("date_user"))
                    .put(subscription_model.subscription_offer_property_id.equals("2") ? "subscription_delivery_day"
                            : "subscription_delivery_date", intent.getStringExtra("date"))
                    .put("taken_credit", "" + subscription_model.taken_credit)
                    .put("product_details", products)
                    .put("payment_method", method);
        } catch (JSONException e) {
            // After a JSONException the request still goes out with whatever fields were added
            // before it.
            e.printStackTrace();
        }
        // The save runs on its own thread, with the dialog covering the screen until a finish
        // callback dismisses it.
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveUseCase.saveSubscriptionDetails(object.toString());
            }
        }).start();
    }

    @Override
    public void onStartSubscriptionSaveDetails() {

    }

    @Override
    public void onFinishSubscriptionSaveDetails(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
                SubscriptionSaveModels model = (SubscriptionSaveModels) result.getExtras("ExtraParamsResult");
                // The confirmation screen opens only for a non-null model with true status and at
                // least one data entry; the first entry's order_code is passed on as "Sub_code".
                if (model != null && model.status && model.data != null && model.data.size() > 0) {
                    Intent intent = new Intent(SubscriptionOrderInfoActivity.this, SubscriptionConfirmationActivity.class);
                    intent.putExtra("Sub_code", model.data.get(0).order_code);
                    startActivity(intent);
                    // Finishing removes the payment screen, so going back from the confirmation
                    // does not return here.
                    finish();
                } else if (model != null) {
                    Toast.makeText(SubscriptionOrderInfoActivity.this, model.msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onFinishInvalidSubscriptionSaveDetails(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
                // An invalid result gives a generic retry message, and the user stays on the pager
                // to choose again.
                Toast.makeText(SubscriptionOrderInfoActivity.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The base class still receives the item, and its return value is passed back.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
