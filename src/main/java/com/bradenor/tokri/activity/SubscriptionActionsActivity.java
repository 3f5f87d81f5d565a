/*
 * Lets the user stop, resume or cancel one subscription order picked from a list passed in the
 * intent. initUi reads the Subscription_model and the index into its data list, then sets the
 * screen to the ACTIVE or DEACTIVE state from current_status. The STOP/RESUME button and the
 * cancel button each show a blocking progress dialog, build a JSON body on a new thread and hand
 * it to a use case that reports back through this activity's listener methods. Those callbacks
 * switch to the UI thread, dismiss the progress dialog and then show either a toast or an alert
 * whose Ok closes the screen.
 */
package com.bradenor.tokri.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.DeliverySubscriptionDateAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CancelSubscriptionListener;
import com.bradenor.tokri.listeners.GetAllSubscriptionListner;
import com.bradenor.tokri.models.CancelSubscriptionModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.ModifySavedetails;
import com.bradenor.tokri.models.Subscription_model;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.CancelSubscriptionUseCase;
import com.bradenor.tokri.usecases.SubscriptionStopResumeUseCase;
import com.bradenor.tokri.utils.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionActionsActivity extends AppCompatActivity implements View.OnClickListener, GetAllSubscriptionListner,CancelSubscriptionListener {
    private SubscriptionStopResumeUseCase subscriptionStopResumeUseCase;
    private CancelSubscriptionUseCase cancelSubscriptionUseCase;

    String[] subNoofDelivery;
    LoginResponseData loginData;
    Button btn_stop;
    TextView txt_current_status;
    Subscription_model subscription_model;
    /**
     * Index into subscription_model.data taken from the "position" extra; every lookup below uses
     * it, so it has to be a valid index into that list or the get calls throw.
     */
    int position = -1;
    /**
     * Holds the list row index picked in the dialog, which is one less than the delivery count
     * shown; the request body reads the text field, not this value.
     */
    int selectedNoOfDelivery = -1;
    EditText edtNoOfDelivery;
    /**
     * Shared by both requests and not cancelable, so it stays up until a result callback or an
     * offline branch dismisses it.
     */
    ProgressDialog pd;
    ModifySavedetails modifySavedetails;
    CancelSubscriptionModel cancelSubscriptionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_actions);

        initUi();
    }

    private void initUi() {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setTitle(Html.fromHtml("<font color='#ffffff'>Subscription Actions</font>"));
        ab.setDisplayHomeAsUpEnabled(true);
        loginData = PreferenceHelper.getLoginDetails(this);
        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        pd = new ProgressDialog(this);
        pd.setMessage("loading..");
        pd.setCancelable(false);
        subscriptionStopResumeUseCase = new SubscriptionStopResumeUseCase();
        subscriptionStopResumeUseCase.setListener(this);
        cancelSubscriptionUseCase = new CancelSubscriptionUseCase();
        cancelSubscriptionUseCase.setListener(this);
        findViewById(R.id.btnCancelSubscription).setOnClickListener(this);
        // Every branch below dereferences this model, so the SubscriptionData extra must be
        // present.
        subscription_model = (Subscription_model) getIntent().getSerializableExtra("SubscriptionData");
        edtNoOfDelivery = (EditText) findViewById(R.id.edtNoOfDelivery);
        edtNoOfDelivery.setOnClickListener(this);
        position = getIntent().getIntExtra("position", -1);
        btn_stop = (Button) findViewById(R.id.btn_stop);
        txt_current_status = (TextView) findViewById(R.id.txt_current_status);
        // One option per delivery of the subscription; the count is parsed from a string, so a
        // non-numeric value throws NumberFormatException here. With a count of 4 the loop below
        // fills the array as "1", "2", "3", "4".
        subNoofDelivery = new String[Integer.parseInt(subscription_model.data.get(position).subscription_no_of_delivery)];
        btn_stop.setOnClickListener(this);
        for (int i = 1; i <= Integer.parseInt(subscription_model.data.get(position).subscription_no_of_delivery); i++) {
            subNoofDelivery[i - 1] = "" + i;
        }
        // An active subscription shows STOP and the delivery picker; a stopped one shows RESUME
        // and a notice built from the stop date and the number of skipped deliveries.
        if (subscription_model.data.get(position).current_status) {
            txt_current_status.setText("ACTIVE");
            btn_stop.setText("STOP");
            edtNoOfDelivery.setVisibility(View.VISIBLE);
            ((LinearLayout)findViewById(R.id.linLayDeActive)).setVisibility(View.GONE);
        } else {
            ((TextView)findViewById(R.id.txtStopDelivery)).setText("You have stopped your subscription on date "+
                    Utilities.subscriptionDateFormat(subscription_model.data.get(position).subscription_start_stop_date)+
                    " for " + subscription_model.data.get(position).subscription_stop_no_delivery +" delivery..!\n"+
                    "Your subscription will resume automatically after skipping " +
                    subscription_model.data.get(position).subscription_stop_no_delivery+" delivery.");
            txt_current_status.setText("DEACTIVE");
            btn_stop.setText("RESUME");
            edtNoOfDelivery.setVisibility(View.GONE);
            ((LinearLayout)findViewById(R.id.linLayDeActive)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the delivery counts in a list dialog; tapping row pos writes subNoofDelivery[pos] into
     * the field and closes the dialog, so picking the third row of a four-delivery plan sets the
     * field to "3".
     */
    private void showOptionsDialogTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.lbl_select_no_ofDelivery));
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = layoutInflater.inflate(R.layout.dialog_layout, null, false);
        builder.setView(v);
        final Dialog listDialog = builder.create();
        ListView listCityArea = (ListView) v.findViewById(R.id.spnlistview);
        TextView tv = (TextView) v.findViewById(R.id.emptyView);
        tv.setText("Data not available");
        // The list shows this text in its place whenever the adapter reports no items.
        listCityArea.setEmptyView(tv);
        DeliverySubscriptionDateAdapter adapter = new DeliverySubscriptionDateAdapter(this, subNoofDelivery);
        listCityArea.setAdapter(adapter);
        listCityArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                selectedNoOfDelivery = pos;
                edtNoOfDelivery.setText(subNoofDelivery[pos]);
                listDialog.dismiss();
            }
        });
        listDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edtNoOfDelivery:
                showOptionsDialogTime();
                break;
            case R.id.btn_stop:
                // The progress dialog goes up before the network check; when no connection is
                // found the else branch takes it down again and nothing is sent.
                if (pd != null && !pd.isShowing())
                    pd.show();
                if (HttpManager.IsNetAvailable(SubscriptionActionsActivity.this)) {

                    // The body is built and sent off the main thread; the reply comes back through
                    // the listener callbacks, which post their work to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("user_id", loginData.getUser_id());
                                object.put("subscription_id",subscription_model.data.get(position).subscription_id);
                                object.put("subscription_order_id", subscription_model.data.get(position).subscription_order_id);
                                // A stop sends the count shown in the field, which is empty if
                                // nothing was picked; a resume sends the subscription's full
                                // delivery count.
                                if(subscription_model.data.get(position).current_status) {
                                    object.put("number_of_delivery", edtNoOfDelivery.getText().toString());
                                } else {
                                    object.put("number_of_delivery", subscription_model.data.get(position).subscription_no_of_delivery);
                                }

                            } catch (JSONException e) {
                                // If a put fails, the partly filled object is still sent below.
                                e.printStackTrace();
                            }
                            // The action is chosen from the status read at send time:
                            // stopSubscription for an active order, resumeSubscription otherwise;
                            // "" + object passes the JSON text.
                            if(subscription_model.data.get(position).current_status) {
                                subscriptionStopResumeUseCase.stopOrResume("" + object,"stopSubscription");
                            }
                            else {
                                subscriptionStopResumeUseCase.stopOrResume("" + object,"resumeSubscription");
                            }
                        }
                    }).start();
                } else if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                break;
            case R.id.btnCancelSubscription:
                callApiCancelSubscription();
            break;

        }
    }

    /**
     * Sends user id, order id and the stored location_id to the cancel use case on a new thread,
     * with the same progress and offline handling as the stop button. Here the send call sits
     * inside the try, so a JSONException skips the request.
     */
    private void callApiCancelSubscription() {
        if (pd != null && !pd.isShowing())
            pd.show();
        if (HttpManager.IsNetAvailable(SubscriptionActionsActivity.this)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("user_id", loginData.getUser_id());
                        object.put("subscription_order_id", subscription_model.data.get(position).subscription_order_id);
                        // location_id is read from preferences rather than from the subscription
                        // record.
                        object.put("location_id", PreferenceHelper.getStringPreferenceValue(SubscriptionActionsActivity.this, "location_id"));

                        cancelSubscriptionUseCase.cancelSubscription("" + object );

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }).start();
        } else if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onStartGetAllSubscription() {

    }

    /**
     * Handles a stop/resume reply: reads the ModifySavedetails stored under ExtraParamsResult,
     * updates the cached current_status and shows the server message in the closing alert. When
     * that extra is null, only the progress dialog is dismissed.
     */
    @Override
    public void onFinishGetGetAllSubscription(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                modifySavedetails = (ModifySavedetails) result.getExtras("ExtraParamsResult");
                if (modifySavedetails != null) {
                    // A successful reply while the order is active marks it stopped; any other
                    // reply marks it active.
                    if (modifySavedetails.status && subscription_model.data.get(position).current_status) {
                        subscription_model.data.get(position).current_status = false;
                        showAlertDialog(modifySavedetails.msg);
                    } else {
                        subscription_model.data.get(position).current_status = true;
                        showAlertDialog(modifySavedetails.msg);
                    }


                }
            }
        });
    }

    /**
     * A failed stop/resume request ends with the progress dialog dismissed and a generic retry
     * toast.
     */
    @Override
    public void onFinishInvalidGetGetAllSubscription(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    Toast.makeText(SubscriptionActionsActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }
        });
    }


    /**
     * The dialog is not cancelable, so its only exit is Ok. Ok passes position and true to
     * ActivitySubscriptionOrder.refreshData, while that list is open, and then closes this screen.
     */
    private void showAlertDialog(String msg) {

        // The second setMessage replaces the first, so the dialog text is the server message msg.
        AlertDialog alertDialog = new AlertDialog.Builder(SubscriptionActionsActivity.this).setMessage("Modify order").setCancelable(false).setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ActivitySubscriptionOrder.refreshData != null)
                            ActivitySubscriptionOrder.refreshData.setPositionData(position,true);
                        finish();
                    }
                }).create();
        alertDialog.show();

    }

    @Override
    public void onStartCancelSubscriptionOrder() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pd != null && pd.isShowing()) {
                        pd.show();
                    }
                } catch (NullPointerException e) {

                }
            }
        });

    }

    /**
     * Handles a cancel reply: on success the message goes to the closing alert, so Ok refreshes
     * the order list and finishes; on failure the message is shown as a long toast and the screen
     * stays open.
     */
    @Override
    public void onFinishSuccessCancelSubscriptionOrder(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                cancelSubscriptionModel = (CancelSubscriptionModel) result.getExtras("ExtraParamsResult");
                if (cancelSubscriptionModel != null) {
                    if (cancelSubscriptionModel.status) {

                        showAlertDialog(cancelSubscriptionModel.msg);
                    } else {
                        try {
                            Toast.makeText(SubscriptionActionsActivity.this, cancelSubscriptionModel.msg, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException e) {

                        }


                    }
                }
            }
        });

    }

    /**
     * A failed cancel request ends with the progress dialog dismissed and a request to try again.
     */
    @Override
    public void onFinishInvalidCancelSubscriptionOrder(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    Toast.makeText(SubscriptionActionsActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }
        });

    }

}
