/*
 * Shows a list of products grouped by menu, loads more of the selected menu's products in pages of
 * 10, and lets the user change cart quantities and check out. On create it requests every menu
 * with its products. The response fills the navigation drawer with menu names and fills the list
 * with the selected menu's products. Scrolling near the end of the list, or switching menus
 * through SelectedPos, starts incrementslTask, which posts the menu, limit and offset and adds the
 * returned page to the shared list. Checkout posts the whole cart, then asks for a special offer
 * on the cart total and opens either the offer screen or MainActivity. Most state is held in
 * static fields so that the static adapter and task can reach it, and onCreate resets the paging
 * fields before the first load.
 */
package com.bradenor.tokri.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.PagerSlidingTabStrip;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.fragments.NavigationDrawerFragment;
import com.bradenor.tokri.listeners.AddToCartBulkListener;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.listeners.GetProductListListeners;
import com.bradenor.tokri.listeners.GetSpecialOfferListner;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.SPECIAL_GET_OFFER_MODEL;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.AddToCartBulkUseCase;
import com.bradenor.tokri.usecases.SpecialProductUseCase;
import com.bradenor.tokri.usecases.UniqueProductUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the listener for the product, cart-bulk and special-offer use cases, so their
 * results arrive in the onFinish methods below. Static fields carry the state that the static
 * nested adapter and task read and write.
 */
public class UniqueOrderAct extends ActionBarActivity implements GetProductListListeners, GetSpecialOfferListner, AddToCartBulkListener, ChangeDataSet, NavigationDrawerFragment.NavigationDrawerCallbacks {
    /**
     * Parallel lists rebuilt by onFinishProducts in response order, so index i names and
     * identifies the same menu in the drawer, in SelectedPos and in incrementslTask.
     */
    public static ArrayList menu_name = new ArrayList();
    public static ArrayList menu_id = new ArrayList();
    public static ArrayList<ProductResponse> isRest = new ArrayList<>();
    public static String device_id;
    public static String user_id;
    public static String token;
    /**
     * The adapter currently attached to the list. It is set in onFinishProducts, notified by
     * incrementslTask.onPostExecute, and cleared in onDestroy.
     */
    public static UniqueProductListAdapter1 UniqueProductListAdapter1_2;
    /**
     * Each of addQty and setQty stores into qtys under the row position, and setQty1 stores into
     * qtys1. A repeated position replaces the earlier map.
     */
    public static HashMap qtys = new HashMap();
    public static HashMap qtys1 = new HashMap();
    /**
     * editor and prefs both point at the private "qty1" preference file, and editor1 points at
     * "qty1value". All three are opened in onCreate.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences.Editor editor1;
    public static SharedPreferences prefs;
    public static ArrayList arrayList = new ArrayList();
    public static ArrayList<ProductData> data_special_product;
    public static HashMap storePos = new HashMap();
    /**
     * The live activity, used as the Context for the static task's dialog and toast and for
     * dismiss(). It is cleared in onDestroy only while it still refers to the instance being
     * destroyed.
     */
    public static Context ckt;
    /**
     * The row position that last triggered a next-page load, or -1 for none. It stops one row from
     * starting the same load again each time it is redrawn.
     */
    public static int Listpos = -1;
    /**
     * Index of the shown menu in menu_name and menu_id. It is set to 0 in onCreate and changed by
     * SelectedPos.
     */
    public static int selectedPos = 0;
    public static String API_TO_GET_UNIQUE_PRODUCT_LIST_INCREMENT = "getuniqueproductsofferingagain";
    /**
     * The list the adapter is built on. The adapter shows whatever is added to or cleared from it
     * here once it is notified.
     */
    public static ArrayList<ProductData> productDetails = new ArrayList<>();
    public static int offset = 0;
    public static ArrayList<ProductData> productlist;
    public static String location_id;
    /**
     * Set to true by SelectedPos when a menu switch starts a load, and back to false by
     * onPostExecute when the adapter has been notified.
     */
    public static boolean stat = false;
    public static SPECIAL_GET_OFFER_MODEL special_get_offer_model;
    public static TextView cont_Shopping;
    public static TextView checkout;
    public static TextView toolbar_title;
    public static TextView profile_name_toolbar;
    public Context context;
    Toolbar toolbar;
    ViewPager viewPager;
    FragmentPagerAdapter adapterViewPager;
    PagerSlidingTabStrip tabsStrip;
    /**
     * One dialog shared by the initial load, checkout and the special-offer request. It is created
     * in UniqueProductAPI, or in the checkout click when it does not exist yet.
     */
    ProgressDialog progress;
    SpecialProductUseCase specialProductUseCase;
    /**
     * Cart returned by the bulk add-to-cart call. callSpecialOfferApi later reads its
     * total_mrp_amount, and it is passed on to MainActivity.
     */
    CartModel cartModel;
    public ListView productList;
    public ArrayList productNames;
    public ProductResponse UniqueProductModel;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private LoginResponseData loginData;
    private UniqueProductUseCase uniqueProductUseCase;
    private NavigationDrawerFragment navigation_drawer_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unique_order);
        editor = getSharedPreferences("qty1", MODE_PRIVATE).edit();
        editor1 = getSharedPreferences("qty1value", MODE_PRIVATE).edit();
        specialProductUseCase = new SpecialProductUseCase();
        specialProductUseCase.setListener(this);
        prefs = getSharedPreferences("qty1", MODE_PRIVATE);
        data_special_product = new ArrayList<ProductData>();
        try {
            // These fields are static, so they still hold values from any earlier instance.
            // Resetting them here makes the first page start at menu 0 with no paging triggered.
            productDetails.clear();
            selectedPos = 0;
            offset = 0;
            Listpos = -1;
            // The location id goes into every request body this screen sends: the menu load,
            // checkout, paging and the offer request.
            location_id = PreferenceHelper.getStringPreferenceValue(this, "location_id");

            productNames = new ArrayList();
            cont_Shopping = (TextView) findViewById(R.id.cont_Shopping);
            checkout = (TextView) findViewById(R.id.checkout);
            toolbar = (Toolbar) findViewById(R.id.apbar);
            toolbar.setBackgroundColor(getResources().getColor(R.color.orange_navigation));
            setSupportActionBar(toolbar);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setTextColor(getResources().getColor(R.color.white));
            // Turns off the built-in action bar title so the custom toolbar_title TextView is the
            // only title shown.
            getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.productList = (ListView) findViewById(R.id.productList);
            // ckt is the static copy used by the static nested classes, and context is the
            // instance copy used by the dialogs built here.
            ckt = this;
            context = this;
            // The drawer fragment is looked up by id and bound to the drawer layout and toolbar.
            // Its menu entries are supplied later by setMenuToDrawer in onFinishProducts.
            this.mNavigationDrawerFragment = (NavigationDrawerFragment)
                    getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
            this.mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                    (DrawerLayout) findViewById(R.id.drawer_layout), this.toolbar);

            cont_Shopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // Checkout sends the full CartData cart list on a worker thread through
            // AddToCartBulkUseCase. The reply is handled by onFinishAddToCartBulk or
            // onFinishInvalidAddToCartBulk, and each of them dismisses progress.
            checkout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final String device_id = Utilities.getDeviceId(UniqueOrderAct.this);
                        final AddToCartBulkUseCase addToCartBulkUseCase = new AddToCartBulkUseCase();
                        addToCartBulkUseCase.setListener(UniqueOrderAct.this);
                        // progress is normally created in UniqueProductAPI. When the screen was
                        // opened offline it does not exist yet, so it is created here.
                        if (HttpManager.IsNetAvailable(UniqueOrderAct.this) && PreferenceHelper.is_online) {
                            if (progress == null) {
                                progress = new ProgressDialog(UniqueOrderAct.this);
                                progress.setMessage("Loading...");
                                progress.setCancelable(false);
                            }
                            progress.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // user_id and token are the static values set in
                                    // UniqueProductAPI. If that never ran, or found no login, they
                                    // still hold null or an earlier value.
                                    String json = JSONUtils.jsonToGetCartData(location_id,
                                            user_id, device_id, token, CartData.Instance.I1.Init().getCartList());

                                    addToCartBulkUseCase.addToCart(String.valueOf(json));
                                }
                            }).start();

                        } else {
                            AlertDialogUtils.showOKDialog(UniqueOrderAct.this, "Check internet connection",
                                    "Looks like a connectivity problem. Please check your internet settings.");
                        }
                    } catch (Exception e) {
                        // Reached only for exceptions thrown on this thread before the worker
                        // starts. The user then sees the "Cart is empty." dialog, which is shown
                        // through runOnUiThread.
                        e.printStackTrace();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setTitle("Error");
                        builder1.setMessage("Cart is empty.");
                        builder1.setCancelable(true);
                        builder1.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder1.create();

                        final AlertDialog alert11 = builder1.create();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                alert11.show();
                            }
                        });
                    }
                }
            });
            // The listener is registered before UniqueProductAPI runs, so the response is
            // delivered to onFinishProducts.
            this.uniqueProductUseCase = new UniqueProductUseCase();
            this.uniqueProductUseCase.setListener(this);
            UniqueProductAPI();

        } catch (Exception e) {
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The check against ckt keeps a newer instance's static views and adapter from being
        // cleared when an older instance is destroyed afterwards.
        super.onDestroy();
        if (ckt == this) {
            ckt = null;
            UniqueProductListAdapter1_2 = null;
            cont_Shopping = null;
            checkout = null;
            toolbar_title = null;
        }
    }

    public static void addQty(int pos, HashMap qty) {
        qtys.put(pos, qty);
    }

    public static void setQty(int pos, HashMap qty) {
        qtys.put(pos, qty);
    }

    public static void setQty1(int pos, HashMap qty) {
        qtys1.put(pos, qty);
    }

    /**
     * Switches the list to the menu at drawer index pos. menu_name must already be filled and
     * toolbar_title must be set, otherwise this throws. The offset is set to -10 because the task
     * adds 10 before it sends. For pos 2, the title becomes menu_name[2] and the task requests
     * menu_id[2] with offset 0 and limit 10.
     */
    public static void SelectedPos(int pos) {
        String title = menu_name.get(pos).toString();
        toolbar_title.setText(title);
        selectedPos = pos;
        offset = -10;
        // Resetting Listpos lets the new menu's near-end row start paging again, even when it is
        // at the same position as before.
        Listpos = -1;
        // The adapter shares this list, so the old menu's rows go away when incrementslTask
        // notifies the adapter after the new page arrives.
        productDetails.clear();
        stat = true;
        incrementslTask incrementslTask = new incrementslTask();
        incrementslTask.execute(new String[]{"" + selectedPos});
    }

    //MENU API
    private void UniqueProductAPI() {
        if (HttpManager.IsNetAvailable(this) && PreferenceHelper.is_online) {
            // A non-cancelable dialog is used so the user cannot act on the screen before the
            // menus arrive. onFinishProducts dismisses it.
            this.progress = ProgressDialog.show(this, "", "Loading...", true);
            this.progress.setCancelable(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loginData = PreferenceHelper.getLoginDetails(UniqueOrderAct.this);
                    if (loginData != null) {
                        user_id = loginData.getUser_id();
                        token = loginData.getToken();
                    }
                    String device_id = Utilities.getDeviceId(UniqueOrderAct.this);
                    String json = JSONUtils.jsonToGetUniqueProduct(user_id, location_id, device_id, token);
                    uniqueProductUseCase.getUniqueProducts(json);
                }
            }).start();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes this screen. The item is still passed on to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartGetProducts() {

    }

    @Override
    public void onFinishProducts(Result result) {
        final int pos = selectedPos;
        this.UniqueProductModel = (ProductResponse) result.getExtras("ExtraParamsResult");
        final ProductResponse model = (ProductResponse) result.getExtras("ExtraParamsResult");
        // The lists are cleared first, so a repeated response replaces the old menus instead of
        // appending to them.
        menu_name.clear();
        menu_id.clear();
        for (int i = 0; i <= this.UniqueProductModel.productList.size() - 1; i++) {

            menu_name.add(this.UniqueProductModel.productList.get(i).getMenu_name());
            menu_id.add(this.UniqueProductModel.productList.get(i).getMenu_id());
        }
        NavigationDrawerFragment.setMenuToDrawer(menu_name);
        progress.dismiss();
        try {
            // Products are added only when the first menu's first product has a non-empty id. An
            // empty list or an out-of-range selectedPos throws, and the exception is swallowed,
            // which leaves productDetails unchanged.
            if (!TextUtils.isEmpty(model.productList.get(0).product_details.get(0).getId())) {
                productDetails.addAll(model.productList.get(pos).product_details);
            }
        } catch (Exception ex) {
        }
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter is given productDetails itself, so later pages added to that
                    // list show up here after notifyDataSetChanged.
                    UniqueProductListAdapter1_2 = new UniqueProductListAdapter1(UniqueOrderAct.this, pos, productDetails);
                    productList.setAdapter(UniqueProductListAdapter1_2);
                    UniqueProductListAdapter1_2.notifyDataSetChanged();
                    // The title always comes from menu 0 here, whatever pos was captured above.
                    String title = menu_name.get(0).toString();
                    toolbar_title.setText(title);

                }
            });
        } catch (Exception e) {
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });


            }
        }).start();

    }

    @Override
    public void onFinishInvalidProducts(Result result) {
    }

    @Override
    public void onStartAddToCartBulk() {


    }

    @Override
    public void onFinishAddToCartBulk(Result result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });
            }
        }).start();
        this.cartModel = (CartModel) result.getExtras("ExtraParamsResult");
        if (cartModel != null) {
            if (cartModel.cartItemList.size() > 0) {
                CartActivity.initializeArraylist();
                for (int i = 0; i < cartModel.cartItemList.size(); i++) {
                    // Cart items whose product list is null or empty are skipped, so they add
                    // nothing to temp_product.
                    if (cartModel.cartItemList.get(i).productList != null && cartModel.cartItemList.get(i).productList.size() > 0) {
                        for (int j = 0; j < cartModel.cartItemList.get(i).productList.size(); j++) {
                            // Products are appended in the order of the cart items and their
                            // products.
                            CartActivity.temp_product.add(cartModel.cartItemList.get(i).productList.get(j));
                        }

                    }
                }
            }
        }
        try {
            if (cartModel != null && cartModel.cartItemList.size() > 0) {
                callSpecialOfferApi();
            } else {
                final AlertDialog.Builder finalBuilder = new AlertDialog.Builder(this.context);
                finalBuilder.setMessage("Cart is empty.");
                finalBuilder.setCancelable(true);
                finalBuilder.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert11 = finalBuilder.create();
                runOnUiThread(new Runnable() {
                    public void run() {
                        alert11.show();
                    }
                });
            }
        } catch (Exception Nex) {
            Nex.printStackTrace();

        }
    }

    /**
     * Sends the cart's total MRP amount with the location and user ids to the special-offer use
     * case, and the reply arrives in onFinishSpecialOffer. progress already exists, because
     * checkout created or reused it. When offline, nothing happens and the flow stops here.
     */
    private void callSpecialOfferApi() {
        if (HttpManager.IsNetAvailable(this) && PreferenceHelper.is_online) {
            progress.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String json = JSONUtils.jsonToTotalAmount(cartModel.total_mrp_amount, location_id, user_id);
                    specialProductUseCase.getSpecialOffer(json);
                }
            }).start();
        }
    }

    //----------------------------------ON IVALID ADDTOCARTBULK-------------------------------------------------------
    @Override
    public void onFinishInvalidAddToCartBulk(Result result) {
        // Any invalid bulk add-to-cart reply, whatever its cause, dismisses the dialog and shows
        // the same "Cart is empty." message. The message dialog is built and shown inside the
        // UI-thread runnable.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });


            }
        }).start();
        try {

            final AlertDialog.Builder finalBuilder = new AlertDialog.Builder(this.context);

            finalBuilder.setTitle("Error");
            finalBuilder.setMessage("Cart is empty.");
            finalBuilder.setCancelable(true);
            finalBuilder.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alert11 = finalBuilder.create();
                    alert11.show();
                }
            });
        } catch (Exception Nex) {
            Nex.printStackTrace();
        }
    }

    @Override
    public void changeDataSet(int position, int skuPosition, int quantity) {


    }

    @Override
    public void changeDataSetCart(int position, int skuPosition, int quantity, ArrayList<ProductData> productList) {

    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

    }

    @Override
    public void onStartSpecialOffer() {

    }

    @Override
    public void onFinishSpecialOffer(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
            }
        });
        special_get_offer_model = (SPECIAL_GET_OFFER_MODEL) result.getExtras("ExtraParamsResult");
        if (special_get_offer_model != null) {
            if (special_get_offer_model.isStatus()) {
                CartActivity.special_get_offer_model = special_get_offer_model;
                data_special_product = special_get_offer_model.product_details;
                CartActivity.data_special_product = special_get_offer_model.product_details;
                Intent intent = new Intent(this, SpecialProductOfferActivity.class);
                startActivity(intent);
            } else {
                Intent n = new Intent(this, MainActivity.class);
                n.putExtra("ExtraParamsResult", cartModel);
                startActivityForResult(n, 1000);
            }
        }
    }

    @Override
    public void onFinishInvalidSpecialOffer(Result result) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Shows a cancelable "Data Not Available..." dialog on ckt. It must be called on the UI thread
     * while ckt refers to a live activity.
     */
    public void dismiss() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(ckt);
        builder1.setMessage("Data Not Available...");
        builder1.setCancelable(true);

        builder1.setNegativeButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    /**
     * Renders one row per product of the selected menu, using only each product's first SKU. It
     * also starts incrementslTask when the row before the last one is drawn.
     */
    public static class UniqueProductListAdapter1 extends ArrayAdapter<ProductData> {
        int pos;
        int len;
        Context context;
        ArrayList id;
        AlertDialog alert;
        ProductResponse uniqueProductModel;
        ArrayList productDetails;
        private ChangeDataSet listener;
        private ArrayList<ProductData> productList;

        /**
         * The list passed in becomes the ArrayAdapter's backing list, and productList refers to
         * the same object. pos is taken from the static selectedPos, not from the argument.
         */
        public UniqueProductListAdapter1(Context context, int pos, ArrayList<ProductData> productDetails) {
            super(context, R.layout.unique_product_list_item, R.id.txtProductName, productDetails);
            this.context = context;
            this.productList = new ArrayList<ProductData>();
            this.pos = selectedPos;
            this.productList = productDetails;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inf.inflate(R.layout.unique_product_list_item, parent, false);
            TextView txtProductName = (TextView) row.findViewById(R.id.txtProductName);
            TextView txtProductDescDetails = (TextView) row.findViewById(R.id.txtProductDescDetails);
            TextView txtSkuQuantity = (TextView) row.findViewById(R.id.txtSkuQuantity);
            TextView txtOfferPrice = (TextView) row.findViewById(R.id.txtOfferPrice);
            TextView outofstock = (TextView) row.findViewById(R.id.outofstock);
            TextView txtExpressDelivery = (TextView) row.findViewById(R.id.txtExpressDelivery);
            final TextView txtProductQuantity = (TextView) row.findViewById(R.id.txtProductQuantity);
            final ImageView imgAddCount = (ImageView) row.findViewById(R.id.imgAddCount);
            final LinearLayout linlayViewCount = (LinearLayout) row.findViewById(R.id.linlayViewCount);
            RelativeLayout layout = (RelativeLayout) row.findViewById(R.id.rlProduct);
            final ImageView imgRemoveCount = (ImageView) row.findViewById(R.id.imgRemoveCount);

            // The row's shown count is read from CartData for the product's first SKU, so it
            // matches the cart even after rows are rebuilt.
            final int selcted_cart_quantity = CartData.Instance.I1.Init().getCartQuantity(productList.get(position),
                    productList.get(position).getSku_details().get(0));

            if (selcted_cart_quantity > 0) {
                imgRemoveCount.setVisibility(View.VISIBLE);
                txtProductQuantity.setText(selcted_cart_quantity + "");
                linlayViewCount.setVisibility(View.VISIBLE);

            } else {
                linlayViewCount.setVisibility(View.GONE);
            }

            // Load the next page when the second-to-last row is shown
            len = productList.size();
            // With 10 rows, len1 is 8. Drawing row 8 starts the task and sets Listpos to 8, so
            // redrawing that row does nothing more. After the list grows to 20, row 18 starts the
            // next load.
            int len1 = len - 2;
            if (len1 == position && position != Listpos) {
                incrementslTask incrementslTask = new incrementslTask();
                incrementslTask.execute(new String[]{"" + position});
                Listpos = position;

            }
            imgAddCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Adding and removing both start from the CartData count.
                    int qty = CartData.Instance.I1.Init().getCartQuantity(productList.get(position), productList.get(position).getSku_details().get(0));
                    qty = qty + 1;
                    try {
                        if (qty > 0) {
                            imgRemoveCount.setVisibility(View.VISIBLE);
                            linlayViewCount.setVisibility(View.VISIBLE);
                        }


                        txtProductQuantity.setText(qty + "");
                        setQuantity(position, 0, qty);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // This logs the count captured when the row was drawn, not the new count.
                        Log.e("selcted_cart_quantity", "" + selcted_cart_quantity);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            imgRemoveCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    productList.get(position).getId();
                    productList.get(position).getSku_details().get(0).getSku_id();

                    int qty = CartData.Instance.I1.Init().getCartQuantity(productList.get(position), productList.get(position).getSku_details().get(0));
                    qty = qty - 1;
                    if (qty >= 0) {
                        setQuantity(position, 0, qty);
                        txtProductQuantity.setText(qty + "");

                    } else {
                        linlayViewCount.setVisibility(View.GONE);
                        imgRemoveCount.setVisibility(View.GONE);
                    }
                    if (qty < 1) {
                        linlayViewCount.setVisibility(View.GONE);
                        imgRemoveCount.setVisibility(View.GONE);
                    }

                }
            });

            txtOfferPrice.setText("\u20B9 " + productList.get(position).getSku_details().get(0).getOffer_price());
            txtSkuQuantity.setText(productList.get(position).getSku_details().get(0).getPack_size() + " " + productList.get(position).getSku_details().get(0).getUnit_name());
            txtProductName.setText(productList.get(position).getProduct_name());
            txtProductDescDetails.setText(productList.get(position).getBrand_name());


            // An out-of-stock SKU hides the add button and the delivery line but leaves any
            // existing counter visible.
            if (productList.get(position).getSku_details().get(0).isOut_of_stock()) {
                imgAddCount.setVisibility(View.GONE);
                outofstock.setVisibility(View.VISIBLE);
                txtExpressDelivery.setVisibility(View.GONE);

            } else {
                outofstock.setVisibility(View.GONE);
                imgAddCount.setVisibility(View.VISIBLE);
                // The delivery line appears only when is_bullet is non-null and is not "0". For
                // example, is_bullet "1" with message "30" shows "Bullet Delivery in 30  Minutes".
                if (productList.get(position).getSku_details().get(0).getIs_bullet() != null
                        && !productList.get(position).getSku_details().get(0).getIs_bullet().equalsIgnoreCase("0")) {

                    txtExpressDelivery.setVisibility(View.VISIBLE);

                    txtExpressDelivery.setText("Bullet Delivery in " + productList.get(position).
                            getSku_details().get(0).getBullet_delivery_message() + "  Minutes");

                } else {
                    txtExpressDelivery.setVisibility(View.GONE);

                }
            }
            return row;
        }

        /**
         * Negative quantities are ignored. Otherwise the chosen SKU gets the quantity and becomes
         * the product's selectedSku, and the product is then written to CartData through the
         * offline insert. Every caller here passes SKU 0.
         */
        public void setQuantity(int position, int skuPosition, int quantity) {
            if (quantity >= 0) {
                productList.get(position).getSku_details().get(skuPosition).setCart_quantity(quantity);
                productList.get(position).selectedSku = productList.get(position).getSku_details().get(
                        skuPosition);

                CartData cartData = CartData.Instance.I1.Init();
                ArrayList<ProductData> cartList = new ArrayList<>();
                cartList = (ArrayList<ProductData>) productList.clone();
                cartData.insertItemIntoCartFromCartListOffline(productList.get(position),
                        skuPosition);
            }
        }
    }

    /**
     * Loads one more page of the selected menu. The page is built on the background thread in a
     * per-task list, and productDetails is changed only on the UI thread in onPostExecute.
     */
    private static class incrementslTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        int menuPos;
        ArrayList<ProductData> page = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The menu index is captured on the UI thread before any background work starts.
            // onPostExecute compares it with selectedPos to drop pages from a menu that is no
            // longer shown.
            menuPos = selectedPos;
            // This needs ckt to be a live activity, because the dialog is created on it and placed
            // at the bottom of the window.
            pd = new ProgressDialog(ckt);
            pd.getWindow().setGravity(Gravity.BOTTOM);

            pd.setMessage("Loading...");

            pd.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            Integer.parseInt(urls[0]);
            // The offset is shared and static, and it moves forward by the page size of 10 on
            // every run. After SelectedPos it goes -10 to 0, then 0 to 10 on the next scroll.
            // Without a SelectedPos call it goes on from 0, set when the screen is created.
            offset = offset + 10;
            Result result = new Result();

            JSONObject addAddressObject = new JSONObject();
            try {
                addAddressObject.put("user_id", user_id);
                addAddressObject.put("location_id", location_id);
                addAddressObject.put("limit", "10");
                addAddressObject.put("offset", offset + "");
                // The menu is read from selectedPos as it stood when the task started, not from
                // the string passed to execute. That string is only parsed as an int, so it must
                // be numeric or this throws.
                addAddressObject.put("menu_id", menu_id.get(menuPos));
                addAddressObject.put("menu_name", menu_name.get(menuPos));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = addAddressObject.toString();
            // Posts to the "order_service" endpoint named by
            // API_TO_GET_UNIQUE_PRODUCT_LIST_INCREMENT. The raw response body is read from the
            // result's "JsonString" extra.
            String url = HttpManager.buildURL("order_service", API_TO_GET_UNIQUE_PRODUCT_LIST_INCREMENT);
            result = HttpManager.executePost(url, json);
            Log.e("url", url);
            Log.e("json", json);
            try {

                String resp = (String) result.getExtras("JsonString");
                Gson gson = new Gson();
                ProductResponse model = gson.fromJson(resp, ProductResponse.class);
                if (model != null) {
                    // Each menu's products are collected into page, which onPostExecute adds to
                    // the shared productDetails on the UI thread. A menu is skipped when its
                    // first product has an empty id. An empty product_details list throws, and the
                    // catch below swallows it, which drops the rest of this page.
                    for (int i = 0; i < model.productList.size(); i++) {
                        if (!TextUtils.isEmpty(model.productList.get(i).product_details.get(0).getId())) {
                            page.addAll(model.productList.get(i).product_details);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is not used by onPostExecute, which reads the page field instead.
            return "";


        }

        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        public void onPostExecute(String result) {
            try {

                // The page is added here only if its menu is still selected, and the adapter sees
                // it once notified. If no adapter exists yet, the NullPointerException is
                // swallowed. In that case the dialog is not dismissed and stat stays true.
                if (menuPos == selectedPos) {
                    productDetails.addAll(page);
                }
                UniqueProductListAdapter1_2.notifyDataSetChanged();
                pd.dismiss();
                stat = false;
                // A toast is shown when the list is still empty after the update, for example when
                // a newly selected menu's first page has no products.
                if (productDetails.size() == 0) {
                    Toast.makeText(ckt, "No products available.", Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException ex) {
            }
        }

    }


}
