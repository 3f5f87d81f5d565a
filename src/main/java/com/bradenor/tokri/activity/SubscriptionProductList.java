/*
 * Lets the user set how many of each product of one subscription plan to take, then hands the plan
 * on. onCreate reads the plan from the intent, preselects products and builds the list adapter,
 * which calls setPositionData for each plus or minus. setPositionData changes taken_quantity, and
 * showCredit then recomputes taken_credit from every quantity, so the credit check always reads
 * the current total. The confirm tap in onClick either opens the slot screen at once or, when
 * modifying, posts the selection on a worker thread. The use case's listener callbacks then switch
 * back to the UI thread before touching views.
 */
package com.bradenor.tokri.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.SubscriptionRelatedProductAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetPositionForSubscription;
import com.bradenor.tokri.listeners.UpdateSubscriptionOrderListener;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.SubscriptionDataModel;
import com.bradenor.tokri.models.SubscriptionProductModel;
import com.bradenor.tokri.models.UpdateSubscriptionOrderModel;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.UpdateSubscriptionOrderUseCase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the products of a subscription plan, with plus and minus (restriction type "2") or ticks,
 * keeping the credits taken within the plan's max_credit and each product within its
 * restriction_value. A new plan then goes on to Subscription_slot_address; a subscription being
 * modified (no subscription_start_optioin_id) first saves its products with updateSubscriptionOrder.
 */
public class SubscriptionProductList extends AppCompatActivity implements GetPositionForSubscription, View.OnClickListener,
        UpdateSubscriptionOrderListener {
    /**
     * Public static handle on the latest created instance; set in onCreate and cleared in
     * onDestroy only if no newer instance has replaced it.
     */
    public static Activity activitySubscriptionProductList;
    private SubscriptionDataModel subscription_model;
    private SubscriptionRelatedProductAdapter adapter;
    private TextView txtSelectedCredit;
    private UpdateSubscriptionOrderUseCase updateSubscriptionOrderUseCase;
    private ProgressDialog pd;
    /**
     * True when the plan has no subscription_start_optioin_id; onClick then saves the products on
     * the server before moving on.
     */
    private boolean isModify;
    /**
     * Index handed in as the "position" extra, -1 when absent, and passed unchanged to the slot
     * screen.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_activity);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Select Products</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        activitySubscriptionProductList = this;
        pd = new ProgressDialog(this);
        pd.setMessage("Loading..");
        pd.setCancelable(false);
        updateSubscriptionOrderUseCase = new UpdateSubscriptionOrderUseCase();
        updateSubscriptionOrderUseCase.setListener(this);

        subscription_model = (SubscriptionDataModel) getIntent().getSerializableExtra("SubscriptionData");
        position = getIntent().getIntExtra("position", -1);
        isModify = subscription_model.subscription_start_optioin_id == null;
        // Optional extra; with "4" the header reads e.g. "Weekly Box (4 deliveries)", and without
        // it just the title.
        String deliveries = getIntent().getStringExtra("subscription_no_of_delivery");
        ((TextView) findViewById(R.id.txtoneoffer)).setText(subscription_model.subscription_title
                + (deliveries != null ? " (" + deliveries + " deliveries)" : ""));
        txtSelectedCredit = (TextView) findViewById(R.id.txtSelectedCredit);
        // The confirm button; onClick ignores its view argument, so it assumes this is the only
        // view registered here.
        findViewById(R.id.txtLogin).setOnClickListener(this);

        // Products chosen before (or mandatory) start selected, with their chosen quantity or one.
        for (SubscriptionProductModel product : subscription_model.subscription_products) {
            product.isSelected = product.selected_product || product.mandatory;
            // Unselected products are forced to 0 whatever quantity holds, so they add no credit.
            product.taken_quantity = product.isSelected ? Math.max(product.quantity, 1) : 0;
        }
        // Must run before the rows show so that taken_credit matches the preselected quantities;
        // the credit check in setPositionData reads that stored total.
        showCredit();
        adapter = new SubscriptionRelatedProductAdapter(this, subscription_model.subscription_products, this,
                subscription_model.subscription_restriction_type_id);
        ((ListView) findViewById(R.id.listSubscription)).setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already hold the static slot; clearing only our own reference keeps
        // that one reachable.
        if (activitySubscriptionProductList == this) {
            activitySubscriptionProductList = null;
        }
        super.onDestroy();
    }

    /**
     * Adds one of the product at pos (true) or takes one away (false). An addition beyond the
     * plan's credits or the product's restriction_value is refused with a message.
     */
    @Override
    public void setPositionData(int pos, boolean add) {
        // pos comes from the adapter and indexes subscription_products, the same list the adapter
        // shows.
        SubscriptionProductModel product = subscription_model.subscription_products.get(pos);
        if (add) {
            // Example: max_credit 10, taken_credit 8 and credit_points 3 give 11 > 10, so the add
            // is refused; a total of exactly 10 is allowed.
            if (subscription_model.taken_credit + product.credit_points > subscription_model.max_credit) {
                Toast.makeText(this, "You can take products worth " + subscription_model.max_credit + " credits only", Toast.LENGTH_LONG).show();
                return;
            }
            // An empty restriction_value means no per-product cap; otherwise it must parse as an
            // int. With "2" and two already taken, the third add is refused.
            if (!TextUtils.isEmpty(product.restriction_value) && product.taken_quantity >= Integer.parseInt(product.restriction_value)) {
                Toast.makeText(this, "You can take at most " + product.restriction_value + " of this product", Toast.LENGTH_LONG).show();
                return;
            }
            product.taken_quantity++;
        } else if (product.taken_quantity > 0 && !product.mandatory) {
            // A removal at zero, or of a mandatory product, changes nothing, but the credit text
            // and list are still refreshed below.
            product.taken_quantity--;
        }
        // Selection follows the quantity, so a product dropped to zero is left out of the list
        // that onClick sends.
        product.isSelected = product.taken_quantity > 0;
        showCredit();
        adapter.notifyDataSetChanged();
    }

    /**
     * Recomputes the total from scratch rather than adjusting it: products of 3 credits ×2 and 1
     * credit ×1 give 7. The total is stored in taken_credit for the next check and is sent with
     * the order.
     */
    private void showCredit() {
        int credit = 0;
        for (SubscriptionProductModel product : subscription_model.subscription_products) {
            credit += product.credit_points * product.taken_quantity;
        }
        subscription_model.taken_credit = credit;
        txtSelectedCredit.setText("Credits taken : " + credit + " of " + subscription_model.max_credit);
    }

    @Override
    public void onClick(View v) {
        // Collects only selected products, each with its taken_quantity; when modifying, the array
        // goes out as product_details.
        JSONArray products = new JSONArray();
        try {
            for (SubscriptionProductModel product : subscription_model.subscription_products) {
                if (product.isSelected) {
                    products.put(new JSONObject().put("product_id", product.product_id).put("sku_id", product.sku_id)
                            .put("warehouse_id", product.warehouse_id).put("quantity", product.taken_quantity));
                }
            }
            // With nothing selected, processing stops here with a message, and neither branch
            // below runs.
            if (products.length() == 0) {
                Toast.makeText(this, "Please select a product", Toast.LENGTH_LONG).show();
            } else if (isModify) {
                LoginResponseData loginData = PreferenceHelper.getLoginDetails(this);
                // Credentials come from the saved login; taken_credit is sent as a string.
                final JSONObject object = new JSONObject().put("user_id", loginData.getUser_id()).put("token", loginData.getToken())
                        .put("subscription_id", subscription_model.subscription_id)
                        .put("subscription_order_id", subscription_model.subscription_order_id)
                        .put("taken_credit", "" + subscription_model.taken_credit).put("product_details", products);
                // Not cancelable, so the screen waits until one of the two finish callbacks
                // dismisses it.
                pd.show();
                // The use case runs on its own thread and reports through this class's listener
                // methods, which is why those methods switch back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updateSubscriptionOrderUseCase.updateSubscriptionOrder(object.toString());
                    }
                }).start();
            } else {
                openSlotAddress();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openSlotAddress() {
        Intent intent = new Intent(this, Subscription_slot_address.class);
        // The model carries the updated taken_quantity and taken_credit on to the next screen.
        intent.putExtra("SubscriptionData", subscription_model);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Nothing to do here, since the dialog is already shown in onClick.
     */
    @Override
    public void onStartUpdateSubscriptionOrder() {

    }

    @Override
    public void onFinishUpdateSubscriptionOrder(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
                // The use case puts its parsed reply under "ExtraParamsResult". A status of true
                // continues to the slot screen, false shows the server's msg, and a missing model
                // only closes the dialog.
                UpdateSubscriptionOrderModel model = (UpdateSubscriptionOrderModel) result.getExtras("ExtraParamsResult");
                if (model != null && model.status) {
                    openSlotAddress();
                } else if (model != null) {
                    Toast.makeText(SubscriptionProductList.this, model.msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onFinishInvaliUpdateSubscriptionOrder(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every failure reported here gets the same generic retry message.
                pd.dismiss();
                Toast.makeText(SubscriptionProductList.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
