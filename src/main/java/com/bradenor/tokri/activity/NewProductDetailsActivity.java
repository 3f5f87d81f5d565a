/*
 * Shows one ProductData from the intent and lets the user change its cart count per pack size.
 * skuPosition is the shared state: showSku sets it, and selectedSku, the plus and minus handlers,
 * the wishlist call and setQuantity all read it, so every change applies to the pack size last
 * picked. Counts are read from and written to the local CartData singleton. The heart runs two
 * network calls on background threads, listing the wishlists and then adding the product, and
 * posts each result back with runOnUiThread.
 */
package com.bradenor.tokri.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.PagerAdapter;
import com.bradenor.tokri.adapters.ProductSimilarItemAdapter;
import com.bradenor.tokri.adapters.ViewPagerAdapterTab;
import com.bradenor.tokri.adapters.WishlistSpinnerAdapter;
import com.bradenor.tokri.adaptertab.SlidingTabLayout;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.fragments.ProductDetailsFragment;
import com.bradenor.tokri.fragments.ProductListFragment;
import com.bradenor.tokri.fragments.ReviewListFragment;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.product_response.MultipleProductImagesModel;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.models.product_response.SKUDetails;
import com.bradenor.tokri.models.wishlist.GetWishlistData;
import com.bradenor.tokri.models.wishlist.GetWishlistModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's page: its images, name, brand, pack sizes and prices, + and - into the local cart,
 * the wishlist heart, the specification and reviews tabs, and similar products. The product comes
 * in the "ExtraParamsResult" extra.
 */
@SuppressWarnings("deprecation")
public class NewProductDetailsActivity extends ActionBarActivity implements ChangeDataSet {
    private ProductData productData;
    /**
     * Index into productData.sku_details of the pack size on screen; starts at 0 and only showSku
     * changes it.
     */
    private int skuPosition;
    /**
     * txtPackSize is bound to the view whose id is spinner; tapping it opens the pack-size dialog.
     */
    private TextView txtPackSize, txtOrignalPrice, txtOfferPrice, txtOfferValue, txtOutOfStock, txtProductQuantity;
    private ImageView imgRemoveCount;
    private ViewPager pagerImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product_details);
        // Must be present: the title below and every SKU lookup dereference it.
        productData = (ProductData) getIntent().getSerializableExtra("ExtraParamsResult");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + productData.getProduct_name() + "</font>"));
        pagerImages = (ViewPager) findViewById(R.id.pagerImages);
        txtPackSize = (TextView) findViewById(R.id.spinner);
        txtOrignalPrice = (TextView) findViewById(R.id.txtOrignalPrice);
        txtOfferPrice = (TextView) findViewById(R.id.txtOfferPrice);
        txtOfferValue = (TextView) findViewById(R.id.txtOfferValue);
        txtOutOfStock = (TextView) findViewById(R.id.txtOutOfStock);
        txtProductQuantity = (TextView) findViewById(R.id.txtProductQuantity);
        imgRemoveCount = (ImageView) findViewById(R.id.imgRemoveCount);
        ((TextView) findViewById(R.id.txtProductName)).setText(productData.getProduct_name());
        ((TextView) findViewById(R.id.txtProductDesc)).setText(productData.getBrand_name());
        TextView txtRating = (TextView) findViewById(R.id.txtRating);
        // The rating line doubles as the link to the full reviews screen, which receives the whole
        // product.
        txtRating.setText(getString(R.string.reviews) + " " + productData.getTotal_rating_stars());
        txtRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewProductDetailsActivity.this, ReviewsActivity.class).putExtra("ExtraParamsResult", productData));
            }
        });
        txtPackSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPackSizes();
            }
        });
        findViewById(R.id.imgAddCount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An out-of-stock pack size cannot be added. The open list's restaurant or bakery
                // is kept on the product, as the list's + does.
                if (!selectedSku().isOut_of_stock()) {
                    // -1 means none is chosen; a set id is written on the product as text and also
                    // saved to preferences under its own key.
                    if (ProductListFragment.restaurantid != -1) {
                        productData.restaurant_id = ProductListFragment.restaurantid + "";
                        PreferenceHelper.setPreferenceValue(NewProductDetailsActivity.this, "getRestaurant_id", ProductListFragment.restaurantid);
                    }
                    if (ProductListFragment.bakeryid != -1) {
                        productData.bakeryid = ProductListFragment.bakeryid + "";
                        PreferenceHelper.setPreferenceValue(NewProductDetailsActivity.this, "getBakery_id", ProductListFragment.bakeryid);
                    }
                    // No upper limit is checked here; e.g. a count of 3 becomes 4 and is written
                    // straight to the cart.
                    setQuantity(selectedSku().getCart_quantity() + 1);
                }
            }
        });
        imgRemoveCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below zero; at 0 showQuantity also hides the minus button.
                if (selectedSku().getCart_quantity() > 0) {
                    setQuantity(selectedSku().getCart_quantity() - 1);
                }
            }
        });
        findViewById(R.id.imgFavourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWishlists();
            }
        });
        // The first pack size is shown on open, so sku_details must hold at least one entry.
        showSku(0);
        showTabs();
        // The similar list and its heading stay hidden unless there is at least one related
        // product.
        if (productData.related_product_list != null && productData.related_product_list.size() > 0) {
            ListView listSimilar = (ListView) findViewById(R.id.listSimilar);
            listSimilar.setAdapter(new ProductSimilarItemAdapter(this, productData.related_product_list, this));
            listSimilar.setVisibility(View.VISIBLE);
            findViewById(R.id.txtSimilar).setVisibility(View.VISIBLE);
        }
    }

    private SKUDetails selectedSku() {
        return productData.sku_details.get(skuPosition);
    }

    /**
     * Shows pack size, prices, discount, stock and images of one SKU, with its count from the cart.
     */
    private void showSku(int position) {
        // Set before anything else because selectedSku and setQuantity read it.
        skuPosition = position;
        SKUDetails sku = selectedSku();
        txtPackSize.setText(sku.getPack_size() + "  " + sku.getUnit_name());
        txtOrignalPrice.setText(getString(R.string.Rs) + sku.getMrp_price());
        txtOfferPrice.setText(getString(R.string.Rs) + sku.getOffer_price());
        txtOfferValue.setText(sku.getDiscount() + "%");
        // INVISIBLE rather than GONE keeps the layout steady when switching between discounted and
        // undiscounted SKUs.
        txtOfferValue.setVisibility(sku.getDiscount() > 0 ? View.VISIBLE : View.INVISIBLE);
        txtOutOfStock.setVisibility(sku.isOut_of_stock() ? View.VISIBLE : View.GONE);
        // Medium gallery images feed the image pager; with none, the single medium SKU image is
        // used, so e.g. 0 gallery images give a one-page pager.
        ArrayList<String> images = new ArrayList<>();
        if (sku.product_images != null) {
            for (MultipleProductImagesModel image : sku.product_images) {
                images.add(image.getMedium_image());
            }
        }
        if (images.isEmpty()) {
            images.add(sku.getSku_image_medium());
        }
        pagerImages.setAdapter(new PagerAdapter(this, images.toArray(new String[images.size()])));
        // Refreshed from the cart on every switch, so each pack size shows what the cart holds for
        // it rather than the count carried in the intent.
        sku.setCart_quantity(CartData.Instance.I1.Init().getCartQuantity(productData, sku));
        showQuantity();
    }

    private void showQuantity() {
        int quantity = selectedSku().getCart_quantity();
        txtProductQuantity.setText("" + quantity);
        // Count and minus button hide together at zero; INVISIBLE keeps their space.
        txtProductQuantity.setVisibility(quantity > 0 ? View.VISIBLE : View.INVISIBLE);
        imgRemoveCount.setVisibility(quantity > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Stores the selected SKU's new count and writes the product into the local cart, as the
     * product list does.
     */
    private void setQuantity(int quantity) {
        selectedSku().setCart_quantity(quantity);
        // The product carries the chosen SKU into the cart write, together with skuPosition.
        productData.selectedSku = selectedSku();
        CartData.Instance.I1.Init().insertItemIntoCartFromCartListOffline(productData, skuPosition);
        showQuantity();
    }

    private void showPackSizes() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Select Quantity");
        dialog.setContentView(R.layout.spinnerlist);
        // Labels follow sku_details order, so the clicked row position is the SKU index passed to
        // showSku.
        String[] labels = new String[productData.sku_details.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = productData.sku_details.get(i).getPack_size() + "  " + productData.sku_details.get(i).getUnit_name();
        }
        ListView list = (ListView) dialog.findViewById(R.id.spinlist);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_row, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching SKU also reloads images, prices and the cart count for that pack size.
                showSku(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The specification of the first SKU and the reviews, as tabs.
     */
    private void showTabs() {
        Bundle specification = new Bundle();
        // Only the first SKU's specification is shown; picking another pack size does not rebuild
        // these tabs.
        specification.putString("Product_specification", productData.sku_details.get(0).getProduct_specification());
        Bundle reviews = new Bundle();
        // The reviews page gets the whole product under ExtraParamsResult.
        reviews.putSerializable("ExtraParamsResult", productData);
        List<Fragment> pages = new ArrayList<>();
        pages.add(new ProductDetailsFragment(specification));
        pages.add(new ReviewListFragment(reviews));
        ViewPager pagerTabs = (ViewPager) findViewById(R.id.pagerTabs);
        pagerTabs.setAdapter(new ViewPagerAdapterTab(getSupportFragmentManager(),
                new CharSequence[]{getString(R.string.specification), getString(R.string.reviews)}, pages));
        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab gets the same indicator color.
                return getResources().getColor(R.color.orange_navigation);
            }
        });
        tabs.setViewPager(pagerTabs);
    }

    /**
     * The heart: loads the user's wishlists and lets the user pick the one that gets the selected
     * pack size.
     */
    private void showWishlists() {
        // Login is checked through the loggedin flag; the login details themselves are read
        // further down.
        if (!PreferenceHelper.getBooleanPreferenceValue(this, "loggedin")) {
            AlertDialogUtils.showOKDialog(this, "Login", "Please login to add Product into wish list");
            return;
        }
        // Both the device network and the app's own online flag must be on.
        if (!HttpManager.IsNetAvailable(this) || !PreferenceHelper.is_online) {
            AlertDialogUtils.showOKDialog(this, getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));
            return;
        }
        final LoginResponseData loginData = PreferenceHelper.getLoginDetails(this);
        final String location_id = PreferenceHelper.getStringPreferenceValue(this, "location_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = HttpManager.executePost(HttpManager.buildURL("wishlist_service", "getAllWishlists"),
                        JSONUtils.jsonToGetWishlist(location_id, loginData.getUser_id(), loginData.getToken()));
                // The reply JSON sits in the JsonString extra and is parsed with Gson only when
                // the result is true; otherwise the model stays null.
                GetWishlistModel model = result.isTrue() ? new Gson().fromJson((String) result.getExtras("JsonString"), GetWishlistModel.class) : null;
                if (model == null || model.data == null) {
                    // The server's msg is preferred; a failed request falls back to the Result's
                    // own message.
                    final String msg = model != null ? model.msg : result.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utilities.makeToast(NewProductDetailsActivity.this, "" + msg);
                        }
                    });
                    return;
                }
                final ArrayList<GetWishlistData> wishlists = model != null && model.data != null ? model.data : new ArrayList<GetWishlistData>();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fetched lists are also handed to the CartData singleton.
                        CartData.Instance.I1.Init().addWishlist(wishlists);
                        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                        ListView list = (ListView) view.findViewById(R.id.spnlistview);
                        // With no wishlists the list shows emptyView instead, so the dialog offers
                        // nothing to pick.
                        list.setEmptyView(view.findViewById(R.id.emptyView));
                        list.setAdapter(new WishlistSpinnerAdapter(NewProductDetailsActivity.this, wishlists));
                        // The dialog is shown first so the click listener can capture it and
                        // dismiss it.
                        final Dialog dialog = new AlertDialog.Builder(NewProductDetailsActivity.this).setTitle("Select Wishlist").setView(view).show();
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                dialog.dismiss();
                                // The wishlist id comes from the clicked row and the SKU from
                                // skuPosition at click time.
                                addToWishlist(JSONUtils.jsonToAddProductIntoWishlist(loginData, location_id,
                                        wishlists.get(position).getId() + "", productData.getId(), selectedSku().getSku_id()));
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void addToWishlist(final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = HttpManager.executePost(HttpManager.buildURL("wishlist_service", "addProductToWishlist"), json);
                ProductResponse reply = result.isTrue() ? new Gson().fromJson((String) result.getExtras("JsonString"), ProductResponse.class) : null;
                // Same fallback as the listing: the reply's msg, else the Result message, shown as
                // a toast either way.
                final String msg = reply != null ? reply.getMsg() : result.getMessage();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utilities.makeToast(NewProductDetailsActivity.this, "" + msg);
                    }
                });
            }
        }).start();
    }

    @Override
    public void changeDataSet(int position, int skuPosition, int quantity) {
    }

    @Override
    public void changeDataSetCart(int position, int skuPosition, int quantity, ArrayList<ProductData> productList) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returns true so the home press is consumed here.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
