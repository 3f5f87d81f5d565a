/*
 * Loads the order list on a background thread and shows it through MyOrderAdapter, which calls
 * back into this activity with row positions. Every network call follows the same path.
 * busyIndicator.show stores its dialog in pd, and a use case runs on a new Thread with a body
 * built by request. The use case's callbacks arrive off the UI thread, so they switch back with
 * runOnUiThread before hiding pd and touching views. orders is replaced by each loaded list and
 * handed to the adapter, so positions coming from the adapter are read against orders.
 */
package com.bradenor.tokri.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.MyOrderAdapter;
import com.bradenor.tokri.adapters.ViewProductAdapter;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CancelOrderListner;
import com.bradenor.tokri.listeners.CancelOrderUseCaseListner;
import com.bradenor.tokri.listeners.MyOrderListner;
import com.bradenor.tokri.models.CancelOrderModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.MyOrderDetailsModel;
import com.bradenor.tokri.models.MyOrdersListingData;
import com.bradenor.tokri.models.ShowMyOrderProductListner;
import com.bradenor.tokri.models.SlotDetailsListModel;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.wishlist.GetViewProductPosition;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.CancelOrderUseCase;
import com.bradenor.tokri.usecases.MyOrderListingusecase;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's orders (MyOrderListingusecase), with the actions MyOrderAdapter offers by status:
 * cancel, details, the order's products, the invoice, and edit and repeat.
 */
public class ActivityMyOrders extends ActionBarActivity implements MyOrderListner, CancelOrderUseCaseListner,
        CancelOrderListner, GetViewProductPosition, ShowMyOrderProductListner {
    /**
     * Starts empty so the adapter has a list before the first load. Each success reassigns it
     * rather than refilling it.
     */
    private ArrayList<MyOrdersListingData> orders = new ArrayList<>();
    private MyOrderAdapter adapter;
    /**
     * Null when nobody is logged in. loadOrders then returns early, so no rows are loaded and no
     * row actions can be reached.
     */
    private LoginResponseData loginData;
    private BusyIndicator busyIndicator;
    /**
     * Holds the dialog from the latest show call. Each show overwrites it, so hide is always given
     * the most recent dialog.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.my_orders) + "</font>"));

        busyIndicator = new BusyIndicator(this);
        loginData = PreferenceHelper.getLoginDetails(this);
        adapter = new MyOrderAdapter(this, orders, this, this, this);
        ((ListView) findViewById(R.id.listMyOrders)).setAdapter(adapter);
        // The request carries only the login and location, so the server decides which orders
        // belong to the user.
        loadOrders();
    }

    /** The request carries the login and the location; extra is added when given (key, value). */
    private String request(String key, String value) {
        // For example, request("order_id", "42") gives user_id, token and location_id plus
        // "order_id":"42", while request(null, null) gives only the first three keys.
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", loginData.getUser_id());
            object.put("token", loginData.getToken());
            object.put("location_id", PreferenceHelper.getStringPreferenceValue(this, "location_id"));
            // Only one extra key fits; cancelOrder uses it for order_id, and loadOrders passes
            // none.
            if (key != null) {
                object.put(key, value);
            }
        } catch (JSONException e) {
            // If a put fails, the trace is printed and the keys put so far are still returned and
            // sent.
            e.printStackTrace();
        }
        return object.toString();
    }

    private void loadOrders() {
        // With no login there is no request to build, so the screen stays empty without any
        // message.
        if (loginData == null) {
            return;
        }
        // When offline, no dialog is shown and no thread is started, so nothing is left waiting on
        // pd.
        if (!HttpManager.IsNetAvailable(this)) {
            Utilities.makeToast(this, "Check internet connection");
            return;
        }
        pd = busyIndicator.show("", "Loading...");
        // A new use case per load, with this activity as its listener.
        final MyOrderListingusecase useCase = new MyOrderListingusecase();
        useCase.setListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                useCase.getMyOrderedList(request(null, null));
            }
        }).start();
    }

    @Override
    public void onStartMyOrderListing() {
    }

    @Override
    public void onFinishSuccessMyOrderListing(final Result result) {
        // The use case calls this on its own thread, so all dialog and adapter work is posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                busyIndicator.hide(pd);
                MyOrderDetailsModel model = (MyOrderDetailsModel) result.getExtras("ExtraParamsResult");
                // A false status shows the server's msg and keeps the old rows. A null model only
                // hides the dialog.
                if (model != null && model.status && model.data != null) {
                    orders = model.data;
                    adapter.setAdapterData(orders);
                } else if (model != null) {
                    Utilities.makeToast(ActivityMyOrders.this, model.msg);
                }
            }
        });
    }

    @Override
    public void onFinishInvalidMyOrderListing(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                busyIndicator.hide(pd);
                Utilities.makeToast(ActivityMyOrders.this, result.getMessage());
            }
        });
    }

    @Override
    public void cancelOrder(final String order_id, int pos) {
        // The order code in the question comes from the row at pos, while the id that is sent is
        // the order_id the adapter passed in.
        new AlertDialog.Builder(this)
                .setMessage("Cancel order " + orders.get(pos).order_code + "?")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pd = busyIndicator.show("", "Cancelling...");
                        final CancelOrderUseCase useCase = new CancelOrderUseCase();
                        useCase.setListener(ActivityMyOrders.this);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The body is the login and location plus order_id.
                                useCase.CancelOrder(request("order_id", order_id));
                            }
                        }).start();
                    }
                }).show();
    }

    @Override
    public void onStartCancelOrder() {
    }

    @Override
    public void onFinishSuccessCancelOrder(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                busyIndicator.hide(pd);
                Utilities.makeToast(ActivityMyOrders.this, ((CancelOrderModel) result.getExtras("ExtraParamsResult")).msg);
                // Reloading fetches the order's new state from the server instead of editing the
                // row locally.
                loadOrders();
            }
        });
    }

    @Override
    public void onFinishInvalidCancelOrder(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                busyIndicator.hide(pd);
                Utilities.makeToast(ActivityMyOrders.this, result.getMessage());
            }
        });
    }

    /** Shows the products of the order at this position. */
    @Override
    public void setPosition(int position) {
        ArrayList<ProductData> products = new ArrayList<>();
        // Products of all slots are joined in slot order; for example, slots with 2 and 3 products
        // give one list of 5.
        for (SlotDetailsListModel slot : orders.get(position).slot_details) {
            products.addAll(slot.product_details);
        }
        new AlertDialog.Builder(this)
                .setTitle(orders.get(position).order_code)
                .setAdapter(new ViewProductAdapter(this, products), null)
                .setPositiveButton("Ok", null)
                .show();
    }

    /** Opens the invoice of the order at this position. */
    @Override
    public void showProductPosition(int position, String invoice) {
        // position is not read; only the invoice string decides what happens. A null or empty
        // invoice gives the toast.
        if (TextUtils.isEmpty(invoice)) {
            Utilities.makeToast(this, "Invoice not available");
        } else {
            // The invoice is parsed as a URI and opened by whichever app handles ACTION_VIEW for
            // it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(invoice)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_orders, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_track_order) {
            startActivity(new Intent(this, MapDeliveryPersonActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
