/*
 * Shows the products of one wishlist, received through the launching intent, in a list, and keeps
 * the action-bar cart badge up to date. onCreate reads the saved login and location and makes this
 * activity the use case's listener. Each onResume starts a background fetch, and the start and
 * finish callbacks post their view changes with runOnUiThread. The adapter reports removals and
 * quantity changes through the removal and data-set interfaces, which edit the shared
 * productResponse and redraw the menu. While the activity is resumed, a network-status broadcast
 * shows a blocking dialog when the connection is lost.
 */
package com.bradenor.tokri.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.WishlistProductAdapter;
import com.bradenor.tokri.commons.RemoveWishlistProduct;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.listeners.GetWishlistProductListener;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.models.wishlist.GetWishlistData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GetWishlistProductsUseCase;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class WishlistProductsActivity extends ActionBarActivity implements GetWishlistProductListener, RemoveWishlistProduct,
        ChangeDataSet {
    private GetWishlistProductsUseCase getWishlistProductsUseCase;
    private LoginResponseData loginResponseData;
    private String location_id, temp;
    /**
     * The launching intent must supply this under "ExtraParamsResult", because its id is read for
     * every fetch and passed to every adapter.
     */
    private GetWishlistData getWishlistData;
    private ListView mProductList;
    private ProgressBar mProgressBar;
    private WishlistProductAdapter wishlistProductAdapter;
    /**
     * Last response delivered by the use case, null until a fetch finishes; the removal and
     * data-set callbacks index directly into its productList.
     */
    private ProductResponse productResponse;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist_products);
        loginResponseData = PreferenceHelper.getLoginDetails(this);
        location_id = PreferenceHelper.getStringPreferenceValue(this, "location_id");
        getWishlistData = (GetWishlistData) getIntent().getSerializableExtra("ExtraParamsResult");
        initView();
        // findViews creates the use case, so it has to run here in onCreate, before onResume calls
        // callWishListProductAPI.
        findViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means that returning from the cart or account screens reloads
        // the wishlist.
        callWishListProductAPI();
        // Registered in onResume and unregistered in onPause, so the dialog can only appear while
        // this screen is in the foreground.
        registerReceiver(broadcastReceiver, new IntentFilter("internet_status"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Broadcast receiver to listen for network changes and show message.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads as false and is treated as offline.
            boolean isNetAvailable = intent.getBooleanExtra("internet_status", false);
            if (!isNetAvailable) {
                // Only loss of connection shows the dialog; broadcasts reporting that the network
                // is available are ignored.
                showChangeModeDialog(isNetAvailable);
            }
        }

    };

    /**
     * show dialog as per broadcast receiver status
     */
    public void showChangeModeDialog(boolean status) {
        AlertDialog.Builder alert = new AlertDialog.Builder(WishlistProductsActivity.this);
        alert.setTitle("Check internet connection");
        alert.setMessage("Please check internet connection");
        // Not cancelable, so the dialog stays until the user taps Ok.
        alert.setCancelable(false);
        alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Async Call to get Wish List
     */
    private void callWishListProductAPI() {
        // When offline nothing is requested and no progress is shown, so the list keeps whatever
        // it last displayed.
        if (HttpManager.IsNetAvailable(WishlistProductsActivity.this)) {

            // The use case runs on a new thread to keep the network call off the UI thread; its
            // result comes back through onStartGetWishlistProduct and onFinishGetWishlistProduct.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WishlistProductsActivity.this.getWishlistProductsUseCase.getWishlistProducts(loginResponseData,
                            location_id, "" + getWishlistData.getId());
                }
            }).start();
        }
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.orange_navigation));
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.tokri_name_white);
    }

    private void findViews() {
        getWishlistProductsUseCase = new GetWishlistProductsUseCase();
        getWishlistProductsUseCase.setListener(this);
        mProductList = (ListView) findViewById(R.id.listview_wishlist_products);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgrssBar);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_fragment, menu);
        MenuItem cartCountMenu = menu.findItem(R.id.action_cart);
        // The count comes from the shared cart singleton; supportInvalidateOptionsMenu elsewhere
        // in this class re-runs this method so the badge follows cart changes.
        cartCountMenu.setIcon(buildCounterDrawable(CartData.Instance.I1.Init().getCartCount(), R.drawable.app_icon_white));

        if (CartData.Instance.I1.Init().getCartCount() == 0) {
            // With an empty cart the plain icon replaces the badge drawable built just above.
            cartCountMenu.setIcon(R.drawable.app_icon_white);
        }
        return true;
    }

    /**
     * Renders a small layout into a bitmap so it can act as a menu icon: the counter panel is
     * hidden for zero, otherwise it shows the count (7 becomes "7").
     */
    private Drawable buildCounterDrawable(int count, int backgroundImageId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.search_menu_cart_count_layout, null);
        view.setBackgroundResource(backgroundImageId);
        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.count);
            textView.setText("" + count);
        }
        // UNSPECIFIED lets the view report its natural size, and the layout call gives it that
        // size; without both, the drawing cache would have nothing to draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The bitmap is created while the cache is enabled, before the cache is switched off on
        // the next line.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bitmap);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cart:
                Intent cartIntent = new Intent(this, CartActivity.class);
                startActivity(cartIntent);
                break;
            case R.id.action_login:
                boolean isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(this, "loggedin");
                if (isLoggedIn) {
                    Intent intent = new Intent(this, MyAccountDetails.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, OTPActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onStartGetWishlistProduct() {
        showProgressDialog();
    }

    @Override
    public void onFinishGetWishlistProduct(final Result result) {
        WishlistProductsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                productResponse = (ProductResponse) result.getExtras("ExtraParamsResult");
                mProductList.setVisibility(View.VISIBLE);
                if (productResponse != null && productResponse.productList.size() > 0) {
                    wishlistProductAdapter = new WishlistProductAdapter(WishlistProductsActivity.this, WishlistProductsActivity.this,
                            productResponse.productList, getWishlistData.getId(), WishlistProductsActivity.this,
                            WishlistProductsActivity.this, true);
                    mProductList.setAdapter(wishlistProductAdapter);
                } else {
                    Utilities.makeToast(WishlistProductsActivity.this, "Products Not Available");
                }
                // Redraws the menu so the badge matches any cart quantities carried in the new
                // product data.
                supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onFinishInvalidGetWishlistProduct(final Result result) {
    }

    private void showProgressDialog() {
        // Posted to the UI thread because the use case may call onStartGetWishlistProduct from its
        // worker thread.
        WishlistProductsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

    }

    private void hideProgressDialog() {
        WishlistProductsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Remove wishlist product
     *
     * @param pos position of product to be removed
     */
    @Override
    public void onRemoveProduct(final int pos) {
            productResponse.productList.remove(pos);
        callWishListProductAPI();
    }

    @Override
    public void changeDataSet(int position, int skuId, int quantity) {
        // skuId is used as a list index into sku_details, not as an id. The menu is redrawn so the
        // cart badge reflects the new quantity.
        productResponse.productList.get(position).sku_details.get(skuId).setCart_quantity(quantity);
        supportInvalidateOptionsMenu();
    }

    @Override
    public void changeDataSetCart(int position, int skuId, int quantity, ArrayList<ProductData> cartQuantityList) {
        // Applies the quantity only when no cartQuantityList is passed and products are loaded. A
        // bad index or a null productResponse throws, and the exception is caught and printed.
        // Unlike changeDataSet, this does not redraw the menu.
        try {
            if (cartQuantityList == null) {
                if (productResponse.productList != null && productResponse.productList.size() > 0) {
                    productResponse.productList.get(position).getSku_details().get(skuId).setCart_quantity(quantity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
