/*
 * Shows the shared cart grouped under offering-name headers with a grand total, and lets a
 * logged-in user place the order as one text message. onCreate takes a shallow clone of the shared
 * cart list, and setUpOfflineData turns it into a mixed list of SectionModel headers and
 * ProductData rows for CartListAdapter. The adapter reports edits back through changeDataSetCart,
 * which re-clones the list it is given and rebuilds the rows. Checkout asks for confirmation, then
 * reads the cart list from CartData again, encodes each item into the message and sends it with
 * SmsManager. The cart is emptied only after the send.
 */
package com.bradenor.tokri.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.CartListAdapter;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.models.cart.SectionModel;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;

import java.util.ArrayList;

public class CartActivityOffline extends ActionBarActivity implements View.OnClickListener, ChangeDataSet {
    private ArrayList<ProductData> productList;
    /**
     * After the first pass of setUpOfflineData this holds only the unique SectionModel headers, in
     * first-seen order; the adapter is given a separate list built from it.
     */
    private ArrayList<Object> listDataSource;
    private ListView lstOfflineCart;
    private CartListAdapter adapter;
    private LinearLayout rlBottom;
    private Button btnGrandTotal;
    private Button btnCheckout;
    private CartData cartData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_activity_offline);

        initUI();
        setUPActionBar();

        // ArrayList.clone is shallow, so removing entries from productList leaves the cart list as
        // it is, but the ProductData objects in both lists are the same instances.
        cartData = CartData.Instance.I1.Init();

        productList = (ArrayList<ProductData>) cartData.getCartListNew().clone();
        // On an empty cart setUpOfflineData is skipped, so the list has no adapter and the grand
        // total keeps its layout text.
        if (productList.size() > 0) {
            setUpOfflineData();
        } else {

            AlertDialogUtils.showOKDialog(CartActivityOffline.this,
                    "Cart is Empty",
                    "Please add product into cart"
                    , false);
        }

    }

    private void initUI() {
        // initUI must run before setUpOfflineData because it creates listDataSource and looks up
        // the views that method fills.
        productList = new ArrayList<ProductData>();
        listDataSource = new ArrayList<Object>();

        lstOfflineCart = (ListView) findViewById(R.id.lstOfflineCart);

        rlBottom = (LinearLayout) findViewById(R.id.rlBottom);
        btnGrandTotal = (Button) findViewById(R.id.btnGrandTotal);
        btnCheckout = (Button) findViewById(R.id.btnCheckout);

        btnCheckout.setOnClickListener(this);
    }

    private void setUPActionBar() {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(R.color.orange_navigation)));
        getSupportActionBar().setIcon(R.drawable.title_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        TextView tv = (TextView) findViewById(R.id.toolbar_title);
        tv.setVisibility(View.VISIBLE);
        tv.setText("My Tokri");
        setSupportActionBar(toolbar);

        getSupportActionBar().setLogo(R.drawable.title_bar);
        getSupportActionBar().setTitle("");
    }

    /**
     * Builds the rows in two passes: first the unique offering names, then each header followed by
     * its products. For example, products p1(A), p2(B), p3(A) give the headers [A, B] and the rows
     * [A, p1, p3, B, p2].
     */
    private void setUpOfflineData() {

        listDataSource.clear();
        if (productList.size() > 0) {

            // Sums final_price times cart_quantity for the first SKU of each product only. For
            // example, price 40 with quantity 3 adds 120.
            double total_count = 0;

            // sets the offering names for each SectionModel object
            for (int i = 0; i < productList.size(); i++) {
                SectionModel sectionModel = new SectionModel();
                sectionModel.setMenu_name(productList.get(i).getOffering_name());
                Log.e("OfferingName", "" + productList.get(i).getOffering_name());

                // A header is added only if no existing header has the same name, so repeated
                // offering names collapse into one section.
                if (listDataSource != null && listDataSource.size() > 0) {
                    boolean isOfferingPresent = false;
                    for (int j = 0; j < listDataSource.size(); j++) {
                        if (listDataSource.get(j) instanceof SectionModel)
                            try {
                                if (((SectionModel) listDataSource.get(j)).getMenu_name().
                                        equals(productList.get(i).getOffering_name())) {
                                    isOfferingPresent = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(CartActivity.class.getSimpleName(), "" + e.getMessage());
                            }
                    }
                    if (!isOfferingPresent) {
                        listDataSource.add(sectionModel);
                    }
                } else {
                    listDataSource.add(sectionModel);
                }
            }

            //adds valid data for each offering name
            ArrayList<Object> tempCartArraylist = new ArrayList<Object>();
            // Each header is copied to the output, and every product with the same offering name
            // is appended after it, in productList order.
            for (int j = 0; j < listDataSource.size(); j++) {
                tempCartArraylist.add(listDataSource.get(j));

                if (listDataSource.get(j) instanceof SectionModel)

                    try {
                        for (int i = 0; i < productList.size(); i++) {
                            if (((SectionModel) listDataSource.get(j)).getMenu_name()
                                    .equals(productList.get(i).getOffering_name())) {
                                tempCartArraylist.add(productList.get(i));

                                double d = productList.get(i).sku_details.get(0).getCart_quantity();
                                total_count = total_count + ((productList.get(i).sku_details.
                                        get(0).getFinal_price()) * d);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(CartActivity.class.getSimpleName(), "" + e.getMessage());
                    }
            }

            // The activity is passed as the ChangeDataSet listener, so quantity edits in the
            // adapter come back through changeDataSetCart.
            adapter = new CartListAdapter(this, tempCartArraylist, this);
            lstOfflineCart.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The total is printed as a raw double, so 120 appears as "120.0".
            btnGrandTotal.setText("Grand Total : \u20B9 " + total_count);
        }
    }

    /**
     * Nothing happens for this callback; this screen reacts only to changeDataSetCart.
     */
    @Override
    public void changeDataSet(int position, int skuPosition, int quantity) {
    }

    /**
     * Receives the edited list and rebuilds the rows from a fresh shallow clone. On an empty list
     * the rows and grand total are cleared and the dialog is shown.
     */
    @Override
    public void changeDataSetCart(int position, int skuPosition, int quantity, ArrayList<ProductData> productList) {

        this.productList = (ArrayList<ProductData>) productList.clone();
        if (this.productList.size() > 0) {
            setUpOfflineData();
        } else {
            listDataSource.clear();
            lstOfflineCart.setAdapter(null);
            btnGrandTotal.setText("Grand Total : \u20B9 " + 0.0);
            AlertDialogUtils.showOKDialog(CartActivityOffline.this,
                    "Cart is Empty",
                    "Please add product into cart",
                    false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCheckout:

                // A confirmation dialog comes before any SMS is sent. Cancel only dismisses it.
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage("Do you want to place order offline,it will use 1 sms")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Reads the "loggedin" boolean preference. If it is false, no
                                // message is built and only the login prompt is shown.
                                boolean isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(CartActivityOffline.this, "loggedin");
                                if (isLoggedIn) {

                                    try {

                                        String msg = "";
                                        // Reads getCartList() from the shared CartData rather than
                                        // the clone shown on screen, so the message reflects that
                                        // list at the moment Ok is tapped.
                                        ArrayList<ProductData> productDataToOrder = CartData.Instance.I1.Init().getCartList();
                                        for (int i = 0; i < productDataToOrder.size(); i++) {
                                            // Items with null sku_details or a zero quantity are
                                            // skipped, and only the first SKU is used. Product 12
                                            // with SKU 7 and quantity 2 adds "12-7-2,".
                                            if (productDataToOrder.get(i).sku_details != null &&
                                                    productDataToOrder.get(i).sku_details.get(0).getCart_quantity() > 0) {
                                                msg = msg + productDataToOrder.get(i).getId()
                                                        + "-" + productDataToOrder.get(i).sku_details.get(0).getSku_id() +
                                                        "-" + productDataToOrder.get(i).sku_details.get(0).getCart_quantity() + ",";
                                            }
                                        }

                                        // Removes the last comma, so "12-7-2,5-3-1," becomes
                                        // "12-7-2,5-3-1". If msg is empty, substring(-1) throws,
                                        // and the generic catch reports that the order could not
                                        // be placed.
                                        if (msg.trim().substring(msg.trim().length() - 1).equals(",")) {
                                            msg = msg.trim().substring(0, msg.trim().length() - 1);
                                        }

                                        // divideMessage splits a long text into SMS-sized parts.
                                        // The null intents mean no sent or delivery status is
                                        // reported back.
                                        SmsManager sms = SmsManager.getDefault();
                                        sms.sendMultipartTextMessage("5550100123", null, sms.divideMessage(msg), null, null);

                                        // The cart is cleared only after the send call returns
                                        // without throwing.
                                        CartData.Instance.I1.Init().clearCartList();

                                        AlertDialogUtils.showOKDialog(CartActivityOffline.this, "Offline Order", "Your order successfully placed !", false);

                                    } catch (ActivityNotFoundException ex) {
                                        ex.printStackTrace();
                                        AlertDialogUtils.showOKDialog(CartActivityOffline.this, "Error", "Message App Not Found");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        AlertDialogUtils.showOKDialog(CartActivityOffline.this, "Error", "Order could not be placed");
                                    }

                                } else {
                                    AlertDialogUtils.showOKDialog(CartActivityOffline.this, "Login", "Please Login to place order");
                                }
                            }

                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();


                break;
            default:
                break;
        }
    }
}
