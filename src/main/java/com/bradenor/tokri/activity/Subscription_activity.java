/*
 * Shows a paged list of subscriptions that arrives as an intent extra, fetches more pages as the
 * user scrolls to the bottom, and pops up a full-screen HTML message fetched for the current
 * location. Both requests build a JSON body on a worker thread and hand it to a use case whose
 * listener is this activity; the finish callbacks hop back to the UI thread with runOnUiThread
 * before touching views. The two requests share one progress dialog, so whichever finishes first
 * dismisses it. flag_loading gates paging: it is set when a page request starts, cleared when one
 * ends, and set again once a page returns fewer than ten entries.
 */
package com.bradenor.tokri.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.SubscriptionAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllSubscriptionListner;
import com.bradenor.tokri.listeners.GetSubscriptionMessageListener;
import com.bradenor.tokri.models.SubscriptionDataModel;
import com.bradenor.tokri.models.SubscriptionMsgModel;
import com.bradenor.tokri.models.Subscription_model;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GetAllSubscription;
import com.bradenor.tokri.usecases.GetSubscriptionMessageUseCase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Subscription_activity extends AppCompatActivity  implements GetSubscriptionMessageListener,GetAllSubscriptionListner{
    GetAllSubscription getAllSubscription;
    ListView  listSubscription;
    SubscriptionAdapter adapter;
    /**
     * Backs the adapter built from the first page; later pages reach the adapter through
     * setAdapterData with arrayListSubscriptionData instead.
     */
    ArrayList<SubscriptionDataModel> productlist;
    /**
     * Every subscription loaded so far, the first page plus any appended pages; item clicks index
     * into it, and its size is the offset of the next page request.
     */
    ArrayList<SubscriptionDataModel> arrayListSubscriptionData;
    GetSubscriptionMessageUseCase getSubscriptionMessageUseCase;
    SubscriptionMsgModel subscriptionMsgModel;
    Dialog login_dialog;
    ProgressDialog pd;
    Subscription_model subscription_model;
    /**
     * Set on each scroll-triggered load to the total item count plus ten.
     */
    String strLimit="0";
    /**
     * True while a page request is in flight, or after a page shorter than ten rows; onScroll
     * requests nothing while it is set.
     */
    boolean flag_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_activity);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>All Subscriptions</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        initUI();
    }
    private void initUI(){

        // Not cancelable, so the user cannot dismiss it while a request is pending; both request
        // methods show it and their finish callbacks dismiss it.
        pd=new ProgressDialog(Subscription_activity.this);
        pd.setMessage("Loading..");
        pd.setCancelable(false);

        getAllSubscription = new GetAllSubscription();
        getAllSubscription.setListener(Subscription_activity.this);

        arrayListSubscriptionData=new ArrayList<>();

        View txtSelectedCredit = findViewById(R.id.txtSelectedCredit);
        txtSelectedCredit.setVisibility(View.GONE);
        View txtLogin = findViewById(R.id.txtLogin);
        txtLogin.setVisibility(View.GONE);
        View txtoneoffer = findViewById(R.id.txtoneoffer);
        txtoneoffer.setVisibility(View.GONE);

        listSubscription=(ListView) findViewById(R.id.listSubscription);
        productlist=new ArrayList<>();

        getSubscriptionMessageUseCase = new GetSubscriptionMessageUseCase();
        getSubscriptionMessageUseCase.setListener(Subscription_activity.this);

        // The first page comes from the launching activity rather than from a request; when the
        // extra is missing the list starts empty and no adapter is set.
        subscription_model=(Subscription_model) getIntent().getSerializableExtra("Subscription_Data");
        // Data is copied into the paging list whatever the status, while the adapter is only
        // created when status is true.
        if (subscription_model!=null && subscription_model.data!=null) {
            arrayListSubscriptionData.addAll(subscription_model.data);
        }
        if (subscription_model!=null &&subscription_model.status) {

            productlist.addAll(subscription_model.data);
            adapter = new SubscriptionAdapter(Subscription_activity.this, productlist);
            listSubscription.setAdapter(adapter);
        }
        listSubscription.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked row is looked up by position in arrayListSubscriptionData and the
                // position itself is passed along too.
                Intent intent=new Intent(Subscription_activity.this,SubscriptionDetails.class);
                intent.putExtra("SubscriptionData", arrayListSubscriptionData.get(position));
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
        listSubscription.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page once the end of the list is visible
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // An empty list also satisfies the equality above (0 + 0 == 0), so this stops
                    // a request before any rows exist.
                    if (totalItemCount != 0) {
                        if (!flag_loading){
                            flag_loading=true;
                            strLimit=String.valueOf(totalItemCount+10);
                            // The next page starts at the number of loaded items and asks for a
                            // limit ten past it; with 10 items loaded this sends offset "10" and
                            // limit "20".
                            int limit=arrayListSubscriptionData.size()+10 ;

                            getCallApiSubscriptionlist(String.valueOf(arrayListSubscriptionData.size()),String.valueOf(limit));
                        }
                    }
                }
            }
        });
        getCallApiSubscriptionMsg();
    }
    private void getCallApiSubscriptionlist(final String offset,final String limit){

        // Skipped when already up, since the message request may have shown it first.
        if (pd!=null && !pd.isShowing())
            pd.show();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                JSONObject json ;
                json = new JSONObject();


                try {

                    // If a put throws, the request is still sent with whatever keys were added
                    // before it.
                    json.put("location_id",PreferenceHelper.getStringPreferenceValue(Subscription_activity.this,"location_id"));
                    json.put("offset",offset);
                    json.put("limit",limit);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs on this worker thread; results come back through
                // onFinishGetGetAllSubscription or onFinishInvalidGetGetAllSubscription.
                getAllSubscription.getAllSubscription(json.toString());

                Log.e("JsonStringCreateOrder", ""+json.toString());

            }
        });
        t.start();
    }

    @Override
    public void onStartGetAllSubscription() {

    }

    @Override
    public void onFinishGetGetAllSubscription(final Result result) {

        // The listener may be called off the UI thread, so all view and list work is posted back
        // to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pd!=null &&pd.isShowing())
                    pd.dismiss();

                // Cleared first so the next scroll to the bottom can request again; the short-page
                // check below may set it back.
                flag_loading=false;
                Subscription_model subscription_model_result=(Subscription_model)result.getExtras("ExtraParamsResult");

                if (subscription_model_result!=null && subscription_model_result.status) {

                    // New rows are appended only when the list already holds entries, and the
                    // whole list is then handed to the adapter to redraw.
                    if(arrayListSubscriptionData.size()>0){
                        arrayListSubscriptionData.addAll(subscription_model_result.data);
                        adapter.setAdapterData(arrayListSubscriptionData);
                    }

                    // a short page means there is nothing more to load
                    if (subscription_model_result.data.size()<10){
                        // For example, a page of 4 rows leaves the flag set, so onScroll never
                        // asks again while this activity lives.
                        flag_loading=true;

                    }

                } else {
                    Toast.makeText(Subscription_activity.this, "please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onFinishInvalidGetGetAllSubscription(Result result) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared so a later scroll to the bottom retries the same page.
                flag_loading=false;
                try{
                    if (pd!=null && pd.isShowing())
                        pd.dismiss();
                    Toast.makeText(Subscription_activity.this, "Please try again.", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(Subscription_activity.this, "Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Fetches the popup message for the stored location; called once at the end of initUI.
     */
    private void getCallApiSubscriptionMsg(){

        if (pd!=null && !pd.isShowing())
            pd.show();


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                JSONObject json ;
                json = new JSONObject();

                try {

                    json.put("location_id",PreferenceHelper.getStringPreferenceValue(Subscription_activity.this,"location_id"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Results come back through onFinishGetGetAllSubscriptionMsg or
                // onFinishInvalidGetGetAllSubscriptionMsg.
                getSubscriptionMessageUseCase.getSubscriptionMsg(json.toString());

                Log.e("JsonStringCreateOrder", ""+json.toString());

            }
        });
        t.start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // finish() closes the screen, and the call still falls through to the superclass.
                finish();
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onStartGetAllSubscriptionMsg() {

    }

    @Override
    public void onFinishGetGetAllSubscriptionMsg(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (pd!=null &&pd.isShowing())
                    pd.dismiss();

                subscriptionMsgModel=(SubscriptionMsgModel)result.getExtras("ExtraParamsResult");

            if (subscriptionMsgModel!=null && subscriptionMsgModel.status) {

                // Only a true status shows the dialog; any other result is just logged.
                Show_dialog_message(subscriptionMsgModel.data.title,subscriptionMsgModel.data.message);


            } else {
               Log.e("Product","Subscription data model");
            }

        }
        });
    }

    @Override
    public void onFinishInvalidGetGetAllSubscriptionMsg(Result result) {

        // Only dismisses the shared progress dialog; no message is shown and any exception from
        // dismiss is ignored.
        try{
            if (pd!=null && pd.isShowing())
                pd.dismiss();

        }catch (Exception e){

        }
    }

    void Show_dialog_message(String title, String msg) {
        // Any NullPointerException in the steps below is caught and ignored, leaving the dialog as
        // far as it got.
        try{

            // Dismisses a dialog left from an earlier call so login_dialog only ever refers to one
            // shown dialog.
            if (login_dialog != null) {
                login_dialog.dismiss();
            }

            // Full-screen and not cancelable, so back does not close it; the close image is the
            // way out.
            login_dialog = new Dialog(Subscription_activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            login_dialog.setCancelable(false);

            login_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            login_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getColor(Subscription_activity.this, R.color.black_transparent)));
            login_dialog.setContentView(R.layout.dialog_subscription_message);

            // Shown before its views are filled in; they already exist because setContentView was
            // called above.
            login_dialog.show();

            TextView txtTitle=(TextView)login_dialog.findViewById(R.id.txtTitle);
            txtTitle.setText(title);

            WebView webViewSubMsg=(WebView)login_dialog.findViewById(R.id.webViewSubMsg);
            webViewSubMsg.getSettings().setJavaScriptEnabled(true);
            // msg is HTML from the response, loaded as a string with no base URL.
            webViewSubMsg.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);

            ImageView imgClose=(ImageView)login_dialog.findViewById(R.id.imgClose);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    login_dialog.dismiss();

                }
            });

        }catch (NullPointerException NP){

        }
    }


    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
        if (login_dialog != null && login_dialog.isShowing()) {
            login_dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * API 23 and up resolve the color through ContextCompat; older versions use the plain
     * Resources.getColor(int) call.
     */
    public static final int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

}
