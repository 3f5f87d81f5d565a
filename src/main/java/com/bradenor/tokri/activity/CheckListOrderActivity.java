package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.ViewPagerAdapterTab;
import com.bradenor.tokri.adaptertab.SlidingTabLayout;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.fragments.CurrentOrderFragmnet;
import com.bradenor.tokri.listeners.MyOrderListner;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.MyOrderDetailsModel;
import com.bradenor.tokri.models.MyOrdersListingData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GetAllCurrentOrderUseCase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckListOrderActivity extends ActionBarActivity implements MyOrderListner {
    ViewPagerAdapterTab adapter;
    private SlidingTabLayout tabs;
    /**
     * Each successful response is added here with addAll; nothing in this class clears the list.
     */
    ArrayList<MyOrdersListingData> arrayListOrder;
    ViewPager pager;

    private GetAllCurrentOrderUseCase getAllCurrentOrderUseCase;
    /**
     * Assigned in the success callback and read by setUpViewPager, so the pager can only be set up
     * after a response has arrived.
     */
    private MyOrderDetailsModel responseModel;
    private BusyIndicator busyIndicator;

    private ProgressDialog pd;
    private LoginResponseData loginResponseData;
    TextView txtImDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_order);

        txtImDone = (TextView) findViewById(R.id.txtImDone);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(R.color.orange_navigation)));
        getSupportActionBar().setIcon(R.drawable.title_bar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>CheckList</font>"));

        loginResponseData = PreferenceHelper.getLoginDetails(CheckListOrderActivity.this);

        arrayListOrder = new ArrayList<>();

        txtImDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        callApiGetAllCurrentOrder();
    }

    void callApiGetAllCurrentOrder() {
        getAllCurrentOrderUseCase = new GetAllCurrentOrderUseCase();
        getAllCurrentOrderUseCase.setListener(CheckListOrderActivity.this);
        // The busy indicator must exist before showPd runs, because showPd calls
        // busyIndicator.show.
        busyIndicator = new BusyIndicator(CheckListOrderActivity.this);
        // Without saved login details, no request is made and no dialog is shown, so the screen
        // stays without tabs.
        if (loginResponseData != null) {

            showPd();
            // The request runs off the main thread. The callbacks post their UI work back with
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String location_id = PreferenceHelper.getStringPreferenceValue(CheckListOrderActivity.this, "location_id");
                    try {
                        JSONObject object = new JSONObject();
                        object.put("user_id", loginResponseData.getUser_id());
                        object.put("location_id", location_id);

                        getAllCurrentOrderUseCase.getMyOrderedList(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }).start();


        }
    }

    private void setUpViewPager(List<Fragment> listFragment, CharSequence[] titles) {

        adapter = new ViewPagerAdapterTab(getSupportFragmentManager(), titles, listFragment);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // The limit equals the number of orders, so every order page stays alive after it is
        // created instead of being destroyed when the user swipes away.
        pager.setOffscreenPageLimit(responseModel.data.size());


        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);


        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {


            @Override
            public int getIndicatorColor(int position) {
                // All tabs use the same indicator colour, whatever their position.
                return getResources().getColor(R.color.tabsScrollColor);
            }

        });

        tabs.setViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the action bar shows only the home button.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartMyOrderListing() {

    }

    @Override
    public void onFinishSuccessMyOrderListing(final Result result) {
        // The dialog is dismissed before the response is parsed, whatever the outcome.
        dismissPd();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    responseModel = (MyOrderDetailsModel) result.getExtras("ExtraParamsResult");
                    // A null model or null data list is ignored silently: no tabs and no message.
                    if (responseModel != null && responseModel.data != null) {
                        if (responseModel.status) {
                            arrayListOrder.addAll(responseModel.data);
                            List<Fragment> listFragment = new ArrayList<>();
                            // One title per order in the form code(count). For example, order_code
                            // "A12" with total_products 3 gives "A12(3)".
                            CharSequence Titles[] = new CharSequence[responseModel.data.size()];
                            for (int i = 0; i < responseModel.data.size(); i++) {

                                Bundle bundle = new Bundle();
                                // Each fragment gets its order through the "OrderDetailsData"
                                // Serializable argument and is created by class name.
                                bundle.putSerializable("OrderDetailsData", responseModel.data.get(i));
                                Titles[i] = responseModel.data.get(i).order_code + "(" + responseModel.data.get(i).total_products + ")";
                                listFragment.add(Fragment.
                                        instantiate(CheckListOrderActivity.this,
                                                CurrentOrderFragmnet.class.getName(), bundle));

                            }

                            setUpViewPager(listFragment, Titles);


                        } else {
                            // When status is false, the server's msg is shown as a toast and no
                            // tabs are built.
                            Toast.makeText(CheckListOrderActivity.this, responseModel.msg, Toast.LENGTH_LONG).show();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFinishInvalidMyOrderListing(Result result) {
        dismissPd();
    }

    public void showPd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd = busyIndicator.show("", "Loading...");
                // The user can cancel the dialog, but the request thread keeps running and the
                // callbacks still arrive.
                pd.setCancelable(true);
            }
        });

    }

    public void dismissPd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check covers a dialog that was never created, or that was cancelled or
                // already dismissed.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }
}
