/*
 * Prices the local cart on the server each time the screen opens or a quantity changes. The answer
 * is flattened into mixed rows for CartListAdapter and a grand-total button. Network work runs on
 * new threads while a non-cancelable progress dialog is up, and each use-case callback switches
 * back with runOnUiThread and dismisses it. The static fields are written here: cartModel and
 * temp_product after each priced cart, and special_get_offer_model and data_special_product when
 * checkout finds an offer. Checkout needs a priced, non-empty cart, and any offer failure falls
 * through to the slot screen.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.CartListAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.AddToCartBulkListener;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.listeners.GetSpecialOfferListner;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.SPECIAL_GET_OFFER_MODEL;
import com.bradenor.tokri.models.cart.CartItemDetails;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.models.cart.SectionModel;
import com.bradenor.tokri.models.cart.TotalCountModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.AddToCartBulkUseCase;
import com.bradenor.tokri.usecases.SpecialProductUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

/**
 * The online cart. The local cart (CartData) is sent whole to the server, which prices it; the
 * answer is shown grouped by offering with each offering's totals. Every quantity change sends the
 * cart again. Checkout asks for a special offer on the cart, as UniqueOrderAct does, then goes on
 * to the offer screen or to the delivery slots. Holds the cart and special-offer state that the
 * checkout screens share.
 */
public class CartActivity extends ActionBarActivity implements View.OnClickListener, ChangeDataSet,
        AddToCartBulkListener, GetSpecialOfferListner {
    /**
     * The last priced cart. It is null when the cart is empty, and checkout treats null as nothing
     * to order.
     */
    public static CartModel cartModel;
    /**
     * Every product of the last priced cart in row order, without the header and total rows.
     */
    public static ArrayList<ProductData> temp_product = new ArrayList<>();
    public static SPECIAL_GET_OFFER_MODEL special_get_offer_model;
    public static ArrayList<ProductData> data_special_product;

    private ListView lstCart;
    private Button btnGrandTotal;
    private ProgressDialog progress;
    private AddToCartBulkUseCase addToCartBulkUseCase;
    private SpecialProductUseCase specialProductUseCase;
    /**
     * user_id and token stay null without a login; the cart is still sent, together with
     * device_id.
     */
    private String location_id, user_id, token, device_id;

    public static void initializeArraylist() {
        // Assigns a new list rather than clearing the old one, so anything holding the old list
        // keeps its contents.
        temp_product = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_activity_offline);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>My Cart</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lstCart = (ListView) findViewById(R.id.lstOfflineCart);
        btnGrandTotal = (Button) findViewById(R.id.btnGrandTotal);
        findViewById(R.id.btnCheckout).setOnClickListener(this);
        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        addToCartBulkUseCase = new AddToCartBulkUseCase();
        addToCartBulkUseCase.setListener(this);
        specialProductUseCase = new SpecialProductUseCase();
        specialProductUseCase.setListener(this);
        location_id = PreferenceHelper.getStringPreferenceValue(this, "location_id");
        device_id = Utilities.getDeviceId(this);
        LoginResponseData loginData = PreferenceHelper.getLoginDetails(this);
        if (loginData != null) {
            user_id = loginData.getUser_id();
            token = loginData.getToken();
        }
        loadCart();
    }

    /**
     * Sends the local cart to addToCartBulk; an empty cart only says so.
     */
    private void loadCart() {
        // CartData's list is the source of the items; the server's answer only prices them.
        ArrayList<ProductData> cartList = CartData.Instance.I1.Init().getCartList();
        if (cartList.size() == 0) {
            showEmptyCart();
        } else if (HttpManager.IsNetAvailable(this)) {
            progress.show();
            // The JSON is built on the UI thread from the list as it is now, and the worker thread
            // only sends it.
            final String json = JSONUtils.jsonToGetCartData(location_id, user_id, device_id, token, cartList);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addToCartBulkUseCase.addToCart(json);
                }
            }).start();
        } else {
            AlertDialogUtils.showOKDialog(this, "Check internet connection",
                    "Looks like a connectivity problem. Please check your internet settings.");
        }
    }

    private void showEmptyCart() {
        // Clearing cartModel keeps checkout from using a cart that was priced before the last item
        // went.
        cartModel = null;
        lstCart.setAdapter(null);
        btnGrandTotal.setText("");
        AlertDialogUtils.showOKDialog(this, "Cart is Empty", "Please add product into cart", false);
    }

    /**
     * Rows as CartListAdapter draws them: each offering's header, its products, then its totals.
     */
    private void showCart(CartModel model) {
        cartModel = model;
        // Reset before filling, so products from an earlier pricing do not pile up.
        initializeArraylist();
        // For example, offering A with 2 products and offering B with 1 give 7 rows: header A, p1,
        // p2, total A, header B, p3, total B. temp_product then holds p1, p2 and p3.
        ArrayList<Object> rows = new ArrayList<>();
        for (CartItemDetails item : model.cartItemList) {
            SectionModel section = new SectionModel();
            section.setMenu_name(item.getMenu_name());
            rows.add(section);
            rows.addAll(item.productList);
            temp_product.addAll(item.productList);
            TotalCountModel total = new TotalCountModel();
            total.setMenu_name(item.getMenu_name());
            total.setSubtotal(item.getSubtotal());
            total.setTotal_cash(item.getTotal_cash());
            total.setYou_saved(item.getYou_saved());
            rows.add(total);
        }
        lstCart.setAdapter(new CartListAdapter(this, rows, this));
        btnGrandTotal.setText("Grand Total : \u20B9 " + model.getTotal_cart_amount()
                + "\nSaved : \u20B9 " + model.getTotal_saved());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnCheckout) {
            // Without a priced cart that has items, checkout shows the empty state instead of
            // asking for an offer.
            if (cartModel == null || cartModel.cartItemList == null || cartModel.cartItemList.size() == 0) {
                showEmptyCart();
                return;
            }
            progress.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only the MRP total, location and user are sent, so the offer is requested on
                    // the amount and not on the item list.
                    specialProductUseCase.getSpecialOffer(
                            JSONUtils.jsonToTotalAmount(cartModel.total_mrp_amount, location_id, user_id));
                }
            }).start();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void changeDataSet(int pos, int quan, int id) {
    }

    /**
     * A quantity changed in CartData: the cart is priced again.
     */
    @Override
    public void changeDataSetCart(int pos, int quan, int id, ArrayList<ProductData> productDatArrayList) {
        // The arguments are ignored; the whole local cart is sent again for pricing.
        loadCart();
    }

    @Override
    public void onStartAddToCartBulk() {
    }

    @Override
    public void onFinishAddToCartBulk(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                showCart((CartModel) result.getExtras("ExtraParamsResult"));
            }
        });
    }

    @Override
    public void onFinishInvalidAddToCartBulk(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                // If the local cart is empty after a failed call, the empty state is shown instead
                // of the error.
                if (CartData.Instance.I1.Init().getCartList().size() == 0) {
                    showEmptyCart();
                } else {
                    AlertDialogUtils.showOKDialog(CartActivity.this, "Error", "" + result.getMessage());
                }
            }
        });
    }

    @Override
    public void onStartSpecialOffer() {
    }

    /**
     * A special offer for this cart opens the offer screen; otherwise checkout goes on to the
     * delivery slots.
     */
    @Override
    public void onFinishSpecialOffer(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                SPECIAL_GET_OFFER_MODEL offer = (SPECIAL_GET_OFFER_MODEL) result.getExtras("ExtraParamsResult");
                if (offer != null && offer.isStatus()) {
                    // The offer is stored in the statics before the start, so the offer screen can
                    // read it when it opens.
                    special_get_offer_model = offer;
                    data_special_product = offer.product_details;
                    startActivity(new Intent(CartActivity.this, SpecialProductOfferActivity.class));
                } else {
                    startSlots();
                }
            }
        });
    }

    @Override
    public void onFinishInvalidSpecialOffer(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                // A failed offer request is treated like no offer, and checkout continues to the
                // slots.
                startSlots();
            }
        });
    }

    private void startSlots() {
        Intent intent = new Intent(this, MainActivity.class);
        // The priced cart goes along as ExtraParamsResult. Request code 1000 identifies this start
        // when onActivityResult is called.
        intent.putExtra("ExtraParamsResult", cartModel);
        startActivityForResult(intent, 1000);
    }
}
