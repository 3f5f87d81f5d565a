/*
 * Fetches the subscriptions on a background thread and lists them, keeping the loaded model for
 * row actions. onCreate publishes this instance in three public static fields, so code outside the
 * class can reach it without a reference. callback routes row taps to setPositionData, and
 * refreshData triggers a reload. Every load is guarded by a non-cancelable progress dialog, which
 * both result callbacks dismiss on the UI thread.
 */
package com.bradenor.tokri.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.SubscriptionOrdersAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllSubscriptionListner;
import com.bradenor.tokri.listeners.GetPositionForSubscription;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.Subscription_model;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GetAllSubscriptionModify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's subscriptions (getAllUserSubscriptions). STOP or RESUME on a row opens
 * SubscriptionActionsActivity (through the static callback); Modify opens SubscriptionProductList
 * with the subscription. refreshData reloads the list after an action.
 */
public class ActivitySubscriptionOrder extends AppCompatActivity implements GetAllSubscriptionListner, GetPositionForSubscription {
    public static Activity activity;
    public static GetPositionForSubscription callback;
    public static GetPositionForSubscription refreshData;
    /**
     * Set only by a successful load. Row actions read it, and rows only exist after such a load.
     */
    private Subscription_model subscription_model;
    private ListView listSubscription;
    private TextView emptyView;
    private GetAllSubscriptionModify getAllSubscriptionModify;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_order);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>My Subscriptions</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        activity = this;
        callback = this;
        // Ignores both arguments and just reloads the list.
        refreshData = new GetPositionForSubscription() {
            @Override
            public void setPositionData(int pos, boolean isBoolean) {
                loadSubscriptions();
            }
        };
        // Back presses and outside taps do not close it; only the result callbacks dismiss it.
        pd = new ProgressDialog(this);
        pd.setMessage("Loading..");
        pd.setCancelable(false);
        listSubscription = (ListView) findViewById(R.id.listSubscription);
        emptyView = (TextView) findViewById(R.id.emptyView);
        // With no rows the list shows emptyView, whose text becomes the server's msg after a
        // successful load.
        listSubscription.setEmptyView(emptyView);
        // One use case serves every reload, and its listener is set before the first load.
        getAllSubscriptionModify = new GetAllSubscriptionModify();
        getAllSubscriptionModify.setListener(this);
        loadSubscriptions();
    }

    private void loadSubscriptions() {
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The body is built on the worker thread from preferences: user_id, token and
                // location_id.
                JSONObject json = new JSONObject();
                try {
                    LoginResponseData loginData = PreferenceHelper.getLoginDetails(ActivitySubscriptionOrder.this);
                    json.put("user_id", loginData.getUser_id());
                    json.put("token", loginData.getToken());
                    json.put("location_id", PreferenceHelper.getStringPreferenceValue(ActivitySubscriptionOrder.this, "location_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getAllSubscriptionModify.getSubscriptionOrder(json.toString());
            }
        }).start();
    }

    /**
     * STOP or RESUME (true) opens the actions screen on the whole list; Modify (false) opens the
     * product pick of that subscription.
     */
    @Override
    public void setPositionData(int pos, boolean isAction) {
        Intent intent;
        if (isAction) {
            intent = new Intent(this, SubscriptionActionsActivity.class);
            // The whole model goes along with the row's position, so the actions screen picks the
            // row out itself.
            intent.putExtra("SubscriptionData", subscription_model);
        } else {
            intent = new Intent(this, SubscriptionProductList.class);
            // Only the chosen entry is passed, so pos must index subscription_model.data.
            intent.putExtra("SubscriptionData", subscription_model.data.get(pos));
        }
        intent.putExtra("position", pos);
        startActivity(intent);
    }

    @Override
    public void onStartGetAllSubscription() {

    }

    @Override
    public void onFinishGetGetAllSubscription(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
                Subscription_model model = (Subscription_model) result.getExtras("ExtraParamsResult");
                if (model != null && model.status && model.data != null) {
                    subscription_model = model;
                    emptyView.setText(model.msg);
                    listSubscription.setAdapter(new SubscriptionOrdersAdapter(ActivitySubscriptionOrder.this, model.data,
                            ActivitySubscriptionOrder.this));
                } else {
                    // A null model gives a fixed message, and a false status gives the server's
                    // msg.
                    Toast.makeText(ActivitySubscriptionOrder.this, model != null ? model.msg : "Please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onFinishInvalidGetGetAllSubscription(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
                Toast.makeText(ActivitySubscriptionOrder.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the statics; clearing them then would cut
        // that instance off.
        if (activity == this) {
            activity = null;
            callback = null;
            refreshData = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home finishes the screen and still falls through to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
