/*
 * Backs a product ListView in which every row shows one selected SKU (stock-keeping unit) of a
 * product, with its price, discount badge, image and cart count. The static map posos holds the
 * selected SKU index for each row position. getCustomView reads that index on every bind, and the
 * pack-size picker rewrites it. The add and remove buttons go through setQuantity, which tells the
 * ChangeDataSet listener and the shared CartData cart. The favourite icon opens a wishlist dialog
 * whose async tasks chain as create, then fetch all, then reopen the add dialog; adding a product
 * runs its own task.
 */
package com.bradenor.tokri.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.WishlistSpinnerAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.fragments.ProductListFragment;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.models.product_response.SKUDetails;
import com.bradenor.tokri.models.wishlist.CreateWishlistModel;
import com.bradenor.tokri.models.wishlist.GetWishlistData;
import com.bradenor.tokri.models.wishlist.GetWishlistModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    SetFontView fonts;
    private Context context;
    private Activity activity;
    private ArrayList<ProductData> productList;
    private int selectPos;
    private ChangeDataSet listener;
    /**
     * Maps a row position to an index into that row's sku_details. It is static, so all adapter
     * instances share it, and the constructor replaces it with a fresh map. Reads unbox to int, so
     * a position with no entry throws a NullPointerException; inside getCustomView the outer catch
     * absorbs it.
     */
    public static HashMap<Integer, Integer> posos = new HashMap<Integer, Integer>();
    public static Boolean isScrolling = true;
    private LoginResponseData loginData;
    /**
     * Holds the response that AddToFavouriteAsync parsed most recently. That task sets it to null
     * before each request. CreateWishListAsync also reads it when its own parsing fails.
     */
    private ProductResponse model;
    /**
     * The add-to-wishlist dialog most recently built by showAddToWishlistDialog. GetAllWishList
     * and AddToFavouriteAsync dismiss whatever this holds when they finish.
     */
    private Dialog dialog;
    /**
     * The wishlist name field of the latest add dialog. showSpinnerDialog writes the chosen name
     * into it.
     */
    private EditText edtSpinner;
    /**
     * Index into the wishlist list shown by the current add dialog. -1 means nothing is picked
     * yet; showAddToWishlistDialog resets it to -1 each time it opens.
     */
    private int mSelectedWishlistPosition;
    private DisplayImageOptions imageOptions;
    /**
     * Shared by all rows: every bind clears it, and a favourite click sets it. The same value also
     * goes to preferences so the dialog can be reopened after a wishlist is created.
     */
    String productId;
    String skuIdNew;

    /**
     * The adapter keeps the caller's list object itself, so the new ArrayList assigned first is
     * discarded at once. Later appends and clears act on the caller's list too. The list must be
     * non-null because its size is read to seed posos with index 0 for each position.
     */
    public ProductListAdapter(Activity activityArg, Context _context, ChangeDataSet _listener,
                              ArrayList<ProductData> _product, LoginResponseData pLoginData) {
        this.context = _context;
        this.activity = activityArg;
        productList = new ArrayList<>();
        fonts = new SetFontView(context);

        this.productList = _product;
        this.listener = _listener;
        this.loginData = pLoginData;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        posos = new HashMap<Integer, Integer>();
        for (int ii = 0; ii < productList.size(); ii++) {
            posos.put(ii, 0);
        }
        imageOptions = Utilities.initImageLoader();
    }

    /**
     * Appends to the held list in place, then seeds selections for the new positions only, and
     * redraws.
     */
    public void addNewElements(ArrayList<ProductData> prolist) {
        productList.addAll(prolist);
        // Only the appended positions are set, so rows already loaded keep their chosen SKU. For
        // example, 20 rows plus 10 appended writes index 0 for positions 20 to 29.
        for (int ii = productList.size() - prolist.size(); ii < productList.size(); ii++) {
            posos.put(ii, 0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public ProductData getItem(int position) {
        return productList.get(position);
    }

    /**
     * Returns the position itself, so an id names a slot in the list rather than a particular
     * product.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row. It reuses the recycled view's holder, fills in the product text, then shows
     * the SKU chosen in posos: badge, cart count, image, prices and delivery message. The cart
     * count comes from CartData and is pushed to the listener. Last, it installs click handlers
     * that capture this position and product. The whole body sits in one try, so an exception
     * stops binding where it happens and the view is still returned.
     */
    public View getCustomView(final int position, View convertView,
                              ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        try {
            Log.e("", "" + productList.size());
            final ProductData productDetails = productList.get(position);

            // Clearing these on every bind means they hold a value only between a favourite click
            // and the next bind of any row.
            productId = "";
            skuIdNew = "";

            // A fresh view is inflated only when the list has none to recycle. Its child lookups
            // are cached in a ViewHolder stored as the view's tag, so recycled views skip
            // findViewById.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.subactivity_productlist, null);
                holder = new ViewHolder();
                holder.txtOfferValue = (TextView) vi
                        .findViewById(R.id.txtOfferValue);
                holder.txtProductName = (TextView) vi
                        .findViewById(R.id.txtProductName);
                holder.txtProductQuantity = (TextView) vi
                        .findViewById(R.id.txtProductQuantity);
                holder.txtProductDesc = (TextView) vi
                        .findViewById(R.id.txtProductDesc);
                holder.txtOrignalPrice = (TextView) vi
                        .findViewById(R.id.txtOrignalPrice);
                holder.txtOfferPrice = (TextView) vi
                        .findViewById(R.id.txtOfferPrice);
                holder.spinner = (TextView) vi.findViewById(R.id.spinner);
                holder.imgProductImage = (ImageView) vi
                        .findViewById(R.id.imgProductImage);
                holder.imgRemoveCount = (ImageView) vi
                        .findViewById(R.id.imgRemoveCount);
                holder.imgAddCount = (ImageView) vi
                        .findViewById(R.id.imgAddCount);
                holder.imgFavourite = (ImageView) vi
                        .findViewById(R.id.imgFavourite);
                holder.txtComboSaveOffer = (TextView) vi
                        .findViewById(R.id.txtComboMsgOffer);
                holder.txtOutOfStock = (TextView) vi
                        .findViewById(R.id.txtOutOfStock);
                holder.rellay_img = (RelativeLayout) vi
                        .findViewById(R.id.rellay_img);
                holder.rellayLayminus = (RelativeLayout) vi
                        .findViewById(R.id.imgminusrellay);
                holder.linearLayout = (LinearLayout) vi.findViewById(R.id.linlayProduct);
                holder.linlayViewCount = (LinearLayout) vi.findViewById(R.id.linlayViewCount);
                holder.txtExpressDelivery = (TextView) vi.findViewById(R.id.txtExpressDelivery);
                vi.setTag(holder);
            } else {

                holder = (ViewHolder) vi.getTag();
            }

            fonts.setRobotoLight(holder.txtProductDesc);
            fonts.setRobotoRegular(holder.txtProductName);
            fonts.setRobotoLight(holder.txtOrignalPrice);
            fonts.setRobotoRegular(holder.txtOfferPrice);
            fonts.setRobotoRegular(holder.txtExpressDelivery);
            holder.txtProductName.setText("" + productDetails.getProduct_name());
            holder.txtProductQuantity.setText("" + productDetails.getQuantity());
            // Raises the discount badge above its sibling views, so it draws over the product
            // image.
            holder.txtOfferValue.bringToFront();
            if (!TextUtils.isEmpty(productDetails.getApp_custom_message())) {
                holder.txtComboSaveOffer.setVisibility(View.VISIBLE);
                holder.txtComboSaveOffer.setText(productDetails.getApp_custom_message());
            } else {
                holder.txtComboSaveOffer.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the brand line's space in the layout, while GONE on the combo
            // message above removes it.
            if (!TextUtils.isEmpty(productDetails.getBrand_name())) {
                holder.txtProductDesc
                        .setText(productDetails.getBrand_name());
                holder.txtProductDesc.setVisibility(View.VISIBLE);
            } else {
                holder.txtProductDesc.setVisibility(View.INVISIBLE);
            }

            // The badge, cart and image steps run only for products with at least one SKU.
            if (productDetails.sku_details.size() > 0) {
                Log.i(ProductListAdapter.class.getSimpleName(), "Sku's Count : " + productDetails.sku_details.size());

                // The discount badge, the product image, pack size and prices follow the selected
                // SKU on bind.
                if (productDetails.sku_details.get(posos.get(position)).getDiscount() > 0) {

                    holder.txtOfferValue.setVisibility(View.VISIBLE);
                    holder.txtOfferValue.setText(productDetails.sku_details
                            .get(posos.get(position)).getDiscount() + "%");
                } else {
                    holder.txtOfferValue.setVisibility(View.INVISIBLE);
                }

                // The choice here tests the first SKU's stored count, while the number shown is
                // the selected SKU's. The block after it sets the same views again from the
                // CartData count, so this state lasts only if that later lookup throws.
                if (productDetails.sku_details.get(0).getCart_quantity() > 0) {
                    int skuPosition = posos.get(position);
                    int quantity = productDetails.sku_details.get(skuPosition)
                            .getCart_quantity();
                    holder.txtProductQuantity.setVisibility(View.VISIBLE);
                    holder.imgRemoveCount.setVisibility(View.VISIBLE);
                    holder.imgFavourite.setVisibility(View.INVISIBLE);
                    Log.e("Quntity cart", String.valueOf(productDetails.sku_details.get(0).getCart_quantity()
                    ));
                    holder.txtProductQuantity.setText("" + quantity);
                    holder.linlayViewCount.setVisibility(View.INVISIBLE);
                } else {
                    holder.imgFavourite.setVisibility(View.VISIBLE);
                    holder.txtProductQuantity.setVisibility(View.INVISIBLE);
                    holder.imgRemoveCount.setVisibility(View.INVISIBLE);
                    holder.linlayViewCount.setVisibility(View.INVISIBLE);
                }

                // Looks up how many of the selected SKU the shared cart holds. Using the cart
                // instead of the stored field keeps the row in step with changes made elsewhere.
                int skuPosition = posos.get(position);
                int selcted_cart_quantity = CartData.Instance.I1.Init().getCartQuantity(productDetails, productDetails.sku_details.get(skuPosition));
                // The count looked up for the selected SKU is written onto that SKU and
                // reported to the listener with its index.
                productDetails.sku_details.get(skuPosition).setCart_quantity(selcted_cart_quantity);
                productList.get(position).sku_details.get(skuPosition).setCart_quantity(selcted_cart_quantity);
                listener.changeDataSetCart(position, skuPosition, selcted_cart_quantity, null);

                // A positive count shows the number and the remove button in place of the
                // favourite icon. A count of 0 reverses that.
                if (selcted_cart_quantity > 0) {
                    holder.txtProductQuantity.setVisibility(View.VISIBLE);
                    holder.txtProductQuantity.setText("" + selcted_cart_quantity);
                    holder.imgFavourite.setVisibility(View.INVISIBLE);
                    holder.imgRemoveCount.setVisibility(View.VISIBLE);
                    holder.linlayViewCount.setVisibility(View.VISIBLE);
                } else {
                    holder.imgRemoveCount.setVisibility(View.INVISIBLE);
                    holder.txtProductQuantity.setVisibility(View.INVISIBLE);
                    holder.imgFavourite.setVisibility(View.VISIBLE);
                    holder.linlayViewCount.setVisibility(View.INVISIBLE);
                }

                ImageLoader.getInstance().displayImage(productDetails.sku_details
                        .get(skuPosition).getSku_image_medium(), holder.imgProductImage, imageOptions);
            }

            // Label format is pack size, two spaces, unit; for example, pack size 500 with unit
            // "g" shows "500  g". Prices are prefixed with the R.string.Rs text.
            SKUDetails details = productDetails.sku_details.get(posos.get(position));
            holder.spinner.setText(details.getPack_size() + "  " + details.getUnit_name());

            holder.txtOrignalPrice.setText(context.getString(R.string.Rs) + details.getMrp_price());
            holder.txtOfferPrice.setText(context.getString(R.string.Rs) + details.getOffer_price());
            try {
                // A null is_bullet throws here, and the catch then hides the express-delivery
                // view. Any value other than "0", in any letter case, shows the message.
                if (!details.getIs_bullet().equalsIgnoreCase("0")) {
                    holder.txtExpressDelivery.setVisibility(View.VISIBLE);
                    holder.txtExpressDelivery.setText("Bullet Delivery in " + details.getBullet_delivery_message() + "  Minutes");
                } else {
                    holder.txtExpressDelivery.setVisibility(View.GONE);
                }

            } catch (NullPointerException e) {
                holder.txtExpressDelivery.setVisibility(View.GONE);
            }
            // A bind that reaches this point installs fresh listeners. The position, product and
            // holder they capture therefore match the row the recycled view now shows.
            final ViewHolder holder1 = holder;
            // The picker lists the SKUs in sku_details order, so a tapped list index is also the
            // SKU index used below.
            holder.spinner.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    final Dialog dg = new Dialog(context);
                    dg.setTitle("Select Quantity");
                    dg.setContentView(R.layout.spinnerlist);
                    ListView spinlist = (ListView) dg.findViewById(R.id.spinlist);
                    String[] aa = new String[productDetails.sku_details.size()];
                    for (int i = 0; i < productDetails.sku_details.size(); i++) {
                        SKUDetails details = productDetails.sku_details.get(i);
                        aa[i] = details.getPack_size() + "  " + details.getUnit_name();
                    }
                    ArrayAdapter<String> add = new ArrayAdapter<String>(context, R.layout.spinner_row, aa);
                    add.setDropDownViewResource(R.layout.spinner_row);
                    spinlist.setAdapter(add);
                    spinlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int spinposition, long id) {

                            // Stores the choice for this row. Later binds and the add, remove and
                            // favourite handlers read the SKU from here.
                            posos.put(position, spinposition);

                            SKUDetails details = productDetails.sku_details.get(spinposition);
                            holder1.spinner.setText(details.getPack_size() + "  " + details.getUnit_name());

                            // Repaints the row at once for the new SKU instead of waiting for a
                            // rebind. The cart-count step further down sets the count views again.
                            if (productDetails.sku_details.get(spinposition)
                                    .getDiscount() > 0) {
                                holder1.txtOfferValue.setVisibility(View.VISIBLE);
                                Log.e("", String.valueOf(productDetails.sku_details.get(spinposition)
                                        .getDiscount()));
                                holder1.txtOfferValue
                                        .setText(productDetails.sku_details
                                                .get(spinposition).getDiscount()
                                                + "%");
                                holder1.linlayViewCount.setVisibility(View.VISIBLE);
                            } else {
                                holder1.txtOfferValue.setVisibility(View.INVISIBLE);
                                holder1.linlayViewCount.setVisibility(View.GONE);
                            }
                            try {
                                if (!productDetails.sku_details.get(spinposition).getIs_bullet().equalsIgnoreCase("0")) {
                                    holder1.txtExpressDelivery.setVisibility(View.VISIBLE);
                                    holder1.txtExpressDelivery.setText("Bullet Delivery in " + productDetails.sku_details.get(spinposition).getBullet_delivery_message() + "  Minutes");
                                } else {
                                    holder1.txtExpressDelivery.setVisibility(View.GONE);
                                }

                            } catch (NullPointerException e) {
                                holder1.txtExpressDelivery.setVisibility(View.GONE);
                            }

                            holder1.txtOrignalPrice
                                    .setText(context.getString(R.string.Rs)
                                            + productDetails.sku_details.get(spinposition).getMrp_price());
                            holder1.txtOfferPrice
                                    .setText(context.getString(R.string.Rs)
                                            + productDetails.sku_details.get(spinposition).getOffer_price());
                            ImageLoader.getInstance().displayImage(productDetails.sku_details.get(spinposition).getSku_image_medium(), holder1.imgProductImage, imageOptions);
                            if (productDetails.sku_details
                                    .get(spinposition).getCart_quantity() > 0) {

                                holder1.txtProductQuantity.setVisibility(View.VISIBLE);
                                holder1.imgRemoveCount.setVisibility(View.VISIBLE);
                                holder1.imgFavourite.setVisibility(View.GONE);
                                holder1.txtProductQuantity.setText(""
                                        + productDetails.sku_details.get(spinposition).getCart_quantity());
                                holder1.linlayViewCount.setVisibility(View.VISIBLE);
                            } else {
                                holder1.imgFavourite.setVisibility(View.VISIBLE);
                                holder1.txtProductQuantity.setVisibility(View.INVISIBLE);
                                holder1.imgRemoveCount.setVisibility(View.INVISIBLE);
                                holder1.linlayViewCount.setVisibility(View.INVISIBLE);
                            }

                            // The picker has one entry per SKU, so every tap passes this check.
                            if (spinposition < productDetails.sku_details.size()) {

                                // Same cart lookup and listener report as on bind, here for the
                                // newly picked SKU.
                                int selcted_cart_quantity = CartData.Instance.I1.Init().getCartQuantity(productDetails, productDetails.sku_details.get(spinposition));
                                productDetails.sku_details.get(spinposition).setCart_quantity(selcted_cart_quantity);
                                productList.get(position).sku_details.get(spinposition).setCart_quantity(selcted_cart_quantity);
                                listener.changeDataSetCart(position, spinposition, selcted_cart_quantity, null);

                                if (selcted_cart_quantity > 0) {
                                    holder1.txtProductQuantity.setVisibility(View.VISIBLE);
                                    holder1.txtProductQuantity.setText("" + selcted_cart_quantity);
                                    holder1.imgRemoveCount.setVisibility(View.VISIBLE);
                                    holder1.imgFavourite.setVisibility(View.INVISIBLE);
                                    holder1.linlayViewCount.setVisibility(View.VISIBLE);
                                } else {
                                    holder1.txtProductQuantity.setVisibility(View.INVISIBLE);
                                    holder1.imgRemoveCount.setVisibility(View.INVISIBLE);
                                    holder1.imgFavourite.setVisibility(View.VISIBLE);
                                    holder1.linlayViewCount.setVisibility(View.INVISIBLE);
                                }
                            }
                            dg.cancel();
                        }
                    });
                    dg.show();
                }

            });

            // Opening details needs both device connectivity and the app's online flag. The whole
            // product travels as a Serializable extra under the key "ExtraParamsResult".
            holder.imgProductImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (HttpManager.IsNetAvailable(context) && PreferenceHelper.is_online) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Lollipop and above open the new details screen
                            Intent productDetailsIntent = new Intent(context, NewProductDetailsActivity.class);
                            productDetailsIntent.putExtra("ExtraParamsResult", (Serializable) productList.get(position));
                            context.startActivity(productDetailsIntent);
                        } else {
                            // Older versions open the legacy details screen
                            Intent productDetailsIntent = new Intent(context, ProductDetails.class);
                            productDetailsIntent.putExtra("ExtraParamsResult", (Serializable) productList.get(position));
                            context.startActivity(productDetailsIntent);
                        }
                    } else {
                        AlertDialogUtils.showOKDialog(context, context.getString(R.string.alert_title_offline_mode), context.getString(R.string.alert_title_offline_msg));

                    }
                }
            });

            // Adds one of the selected SKU. The stored count is read first; for example, 2 becomes
            // 3, and the label shows 3 before setQuantity records it.
            holder.imgAddCount.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (productDetails.sku_details != null && productDetails.sku_details.size() > 0) {
                        int skuPosition = posos.get(position);
                        int quantity = productDetails.sku_details.get(skuPosition).getCart_quantity();

                        // Going from 0 to 1 swaps the favourite icon for the count and remove
                        // controls.
                        if (quantity == 0) {
                            holder1.imgRemoveCount.setVisibility(View.VISIBLE);
                            holder1.imgFavourite.setVisibility(View.INVISIBLE);
                            holder1.txtProductQuantity.setVisibility(View.VISIBLE);
                            holder1.linlayViewCount.setVisibility(View.VISIBLE);
                        }
                        holder1.txtProductQuantity.setText("" + (quantity + 1));
                        // A value of -1 in ProductListFragment.restaurantid means none. Otherwise
                        // the id is stamped on the product as a string and saved to preferences
                        // before the cart is updated. The bakery id below works the same way.
                        if (ProductListFragment.restaurantid != -1) {
                            productList.get(position).restaurant_id = ProductListFragment.restaurantid+"";
                            PreferenceHelper.setPreferenceValue(context, "getRestaurant_id",  ProductListFragment.restaurantid);
                        }
                        if (ProductListFragment.bakeryid != -1) {
                            productList.get(position).bakeryid = ProductListFragment.bakeryid+"";
                            PreferenceHelper.setPreferenceValue(context, "getBakery_id",  ProductListFragment.bakeryid);
                        }
                        setQuantity(position, skuPosition, quantity + 1);
                    }
                }
            });
            /**
             * Add to wishlist action
             */
            holder.imgFavourite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Being logged in is read from the "loggedin" boolean preference. A logged-out
                    // user gets a login prompt shown on the activity.
                    boolean isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(context, "loggedin");

                    if (isLoggedIn) {
                        if (HttpManager.IsNetAvailable(context) && PreferenceHelper.is_online) {

                            int skuPosition = posos.get(position);
                            String skuId = productDetails.sku_details.get(skuPosition).getSku_id();
                            productId = productDetails.getId();
                            skuIdNew = skuId;

                            // Stores the ids in preferences. After a new wishlist is created,
                            // GetAllWishList reads them back to reopen the dialog for this
                            // product.
                            PreferenceHelper.setPreferenceValue(context, "product_id", productId);
                            PreferenceHelper.setPreferenceValue(context, "sku_id", skuIdNew);

                            showAddToWishlistDialog(productDetails.getId(), skuId);
                        } else {
                            AlertDialogUtils.showOKDialog(context, context.getString(R.string.alert_title_offline_mode), context.getString(R.string.alert_title_offline_msg));
                        }

                    } else {
                        AlertDialogUtils.showOKDialog(activity, "Login", "Please login to add Product into wish list");
                    }

                    Log.i("fav", "click");
                }
            });

            holder.imgRemoveCount.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Removes one of the selected SKU. For example, a count of 1 becomes 0, the
                    // count and remove controls hide, and the favourite icon returns.
                    int skuPosition = posos.get(position);
                    int quantity = productDetails.sku_details.get(skuPosition)
                            .getCart_quantity();

                    quantity = quantity - 1;

                    if (quantity == 0) {
                        holder1.txtProductQuantity.setVisibility(View.INVISIBLE);
                        holder1.imgRemoveCount.setVisibility(View.INVISIBLE);
                        holder1.imgFavourite.setVisibility(View.VISIBLE);
                        holder1.linlayViewCount.setVisibility(View.INVISIBLE);
                    } else {
                        holder1.txtProductQuantity.setVisibility(View.VISIBLE);
                        holder1.imgRemoveCount.setVisibility(View.VISIBLE);
                        holder1.imgFavourite.setVisibility(View.INVISIBLE);
                    }
                    holder1.txtProductQuantity.setText("" + quantity);
                    // setQuantity takes no action for a negative result.
                    setQuantity(position, skuPosition, quantity);
                }
            });

        } catch (Exception e) {
        }

        return vi;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);

    }

    /**
     * Caches one row's child views so rebinding a recycled view avoids repeated lookups.
     */
    private static class ViewHolder {
        TextView txtProductName, txtProductQuantity, txtProductDesc,
                txtOrignalPrice, txtOfferPrice, txtOfferValue, spinner, txtComboSaveOffer,txtExpressDelivery,txtDelivermsg,
                txtOutOfStock;
        ImageView imgProductImage, imgRemoveCount, imgAddCount, imgFavourite;
        RelativeLayout rellay_img;

        RelativeLayout rellayLayminus;
        LinearLayout linearLayout,linlayViewCount;
    }

    /**
     * Applies a new count for one SKU of one row. Negative counts are ignored. The listener is
     * told first, then the product's stored count and selectedSku are updated, and then CartData
     * records the product with that SKU index.
     */
    private void setQuantity(int position, int skuPosition, int quantity) {

        if (quantity >= 0) {

            listener.changeDataSet(position, skuPosition, quantity);
            productList.get(position).getSku_details().get(
                    skuPosition).setCart_quantity(quantity);
            productList.get(position).selectedSku = productList.get(position).getSku_details()
                    .get(skuPosition);


            CartData cartData = CartData.Instance.I1.Init();
            ArrayList<ProductData> list = new ArrayList<ProductData>();

            list = (ArrayList<ProductData>) productList.clone();
            // Writes to the shared offline cart; getCustomView reads counts back from it on the
            // next bind.
            cartData.insertItemIntoCartFromCartListOffline(productList.get(position), skuPosition);

        }
    }

    public void setAdapterData(ArrayList<ProductData> productData) {
        // The held list is emptied before the reference is replaced, unless the caller passes the
        // very list the adapter already holds. Every position then starts on its first SKU.
        if (productList != productData) {
            // When the lists differ, the old list is cleared in place, which also empties it for
            // any other holder of that object. Stale posos keys remain: going from 30 rows to 10
            // leaves positions 10 to 29 with their old values until reseeded.
            productList.clear();
        }
        productList = productData;
        for (int ii = 0; ii < productList.size(); ii++) {
            posos.put(ii, 0);
        }
        notifyDataSetChanged();
    }

    /**
     * ArrayAdapter that labels SKUs as pack size, two spaces, unit. getView returns a recycled
     * view unchanged, and getCustomView sets the label only when it inflates a new row.
     */
    private class CustomAdapter extends ArrayAdapter<SKUDetails> {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<SKUDetails> list;

        public CustomAdapter(Context context, ArrayList<SKUDetails> list) {
            super(context, android.R.layout.simple_expandable_list_item_1, list);
            this.context = context;
            this.list = list;
        }

        @Override
        public View getDropDownView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return cnvtView == null ? getCustomView(pos, cnvtView, prnt) : cnvtView;
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            View row = convertView;

            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.spinner_row, parent, false);

                SKUDetails details = list.get(position);
                TextView label = (TextView) row.findViewById(R.id.spinnerItem);
                // Uses the enclosing adapter's font helper.
                fonts.setRobotoRegular(label);
                label.setText(details.getPack_size() + "  " + details.getUnit_name());
            }

            return row;
        }
    }

    /**
     * Show Create Wishlist
     */

    private void showCreateWishlistDialog() {

        // This local dialog is separate from the dialog field, so the wishlist tasks never dismiss
        // it. A blank or whitespace-only name sets an error and keeps it open. A valid name
        // reloads login details from preferences, starts CreateWishListAsync with the trimmed name
        // and location id, and closes the dialog.
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.create_wishlist_custom_dialog);

        final EditText text = (EditText) dialog.findViewById(R.id.edt_create_wishlist);

        TextView createWishlist = (TextView) dialog.findViewById(R.id.txt_create_wishlist);

        createWishlist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (text.getText() == null || text.getText().toString().trim().length() == 0) {

                    text.setError("Enter Wishlist Name");
                    return;
                }

                String location_id = PreferenceHelper.getStringPreferenceValue(context, "location_id");

                loginData = PreferenceHelper.getLoginDetails(context);

                String json = JSONUtils.jsonToCreateWishlist(location_id, loginData.getUser_id(), text.getText().toString().trim(), loginData.getToken());

                new CreateWishListAsync(json).execute();

                dialog.dismiss();

            }
        });

        ImageView btnClose = (ImageView) dialog.findViewById(R.id.close_dialog);

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Back and outside taps are ignored, so the dialog closes only through its close icon or a
        // valid create.
        dialog.setCancelable(false);

        dialog.show();

    }

    /**
     * Add to Wishlist
     */

    private void showAddToWishlistDialog(final String product_id, final String sku_id) {

        // Clears any earlier pick, since the list below may have changed.
        mSelectedWishlistPosition = -1;

        // Replaces the shared dialog field. GetAllWishList dismisses it before showing a refreshed
        // one, and AddToFavouriteAsync dismisses it when done.
        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.add_to_wishlist_custom_dialog);

        final RelativeLayout rlSpinner = (RelativeLayout) dialog.findViewById(R.id.rlSpinner);

        List<String> list = new ArrayList<String>();

        // Reads the wishlists cached in CartData. GetAllWishList refreshes that cache after a
        // create.
        final ArrayList<com.bradenor.tokri.models.wishlist.GetWishlistData> wishList = CartData.Instance.I1.Init().getWishList();

        for (int i = 0; i < wishList.size(); i++) {

            list.add(wishList.get(i).getName());

        }

        edtSpinner = (EditText) dialog.findViewById(R.id.medtWishlist);

        edtSpinner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSpinnerDialog(wishList);
            }
        });

        TextView createWishlist = (TextView) dialog.findViewById(R.id.txt_create_wishlist);

        createWishlist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the create dialog on top. This dialog stays open until a later task
                // dismisses it.
                showCreateWishlistDialog();
            }
        });

        TextView addToWishList = (TextView) dialog.findViewById(R.id.txt_add_wishlist);

        // With no wishlists, only the create option is shown, so adding needs a wishlist to exist
        // first.
        if (wishList.size() > 0) {
            rlSpinner.setVisibility(View.VISIBLE);
            addToWishList.setVisibility(View.VISIBLE);
        } else {
            rlSpinner.setVisibility(View.GONE);
            addToWishList.setVisibility(View.GONE);
        }

        addToWishList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The index is set only by picking from showSpinnerDialog, which lists this same
                // wishList, so the index lines up with it.
                if (mSelectedWishlistPosition == -1) {

                    AlertDialogUtils.showOKDialog(context, "Select Wishlist", "Select Wishlist First");

                } else {

                    GetWishlistData data = wishList.get(mSelectedWishlistPosition);

                    String location_id = PreferenceHelper.getStringPreferenceValue(context, "location_id");

                    // Uses the loginData field: the value from the constructor, or the one
                    // reloaded by the create dialog or CreateWishListAsync. The wishlist id is
                    // sent as a string.
                    String json = JSONUtils.jsonToAddProductIntoWishlist(loginData, location_id, data.getId() + "", product_id, sku_id);

                    new AddToFavouriteAsync(json).execute();

                }

            }
        });

        ImageView btnClose = (ImageView) dialog.findViewById(R.id.close_dialog);

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);

        dialog.show();

    }

    /**
     * Get All Wishlist
     */
    class GetAllWishList extends AsyncTask<String, String, Result> {

        /**
         * Posts the request to getAllWishlists in the wishlist service. On a true result it closes
         * the progress dialog and the old add dialog, hands the parsed list to CartData, and
         * reopens the add dialog using the product and SKU ids saved in preferences.
         */
        private String json;
        private ProgressDialog pd;

        public GetAllWishList(String json) {
            this.json = json;
        }

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            // A progress dialog that cannot be cancelled; it stays until onPostExecute dismisses
            // it.
            pd = new ProgressDialog(context);
            pd.setMessage("Wait");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = new Result();
            try {
                // URL construction
                String url = HttpManager.buildURL("wishlist_service", "getAllWishlists");
                result = HttpManager.executePost(url, json);
            } catch (Exception e) {
                e.printStackTrace();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(Result s) {
            super.onPostExecute(s);
            // parsing response
            if (s.isTrue()) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // Closes the stale add dialog so the reopened one shows the refreshed wishlists.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                }
                try {
                    String response = (String) s.getExtras("JsonString");

                    Log.i("Product List Adapter", "" + response);

                    Gson gson = new Gson();

                    GetWishlistModel getWishlistModel = gson.fromJson(response, GetWishlistModel.class);

                    if (getWishlistModel != null) {
                        if (getWishlistModel.data != null) {
                            if (getWishlistModel.data != null) {
                                CartData.Instance.I1.Init().addWishlist(getWishlistModel.data);
                            }
                        }
                    }

                    // Reads the ids the favourite click saved, because this task does not receive
                    // them.
                    String productid = PreferenceHelper.getStringPreferenceValue(context, "product_id");
                    String skuid = PreferenceHelper.getStringPreferenceValue(context, "sku_id");

                    showAddToWishlistDialog(productid, skuid);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Create Wishlist
     */

    class CreateWishListAsync extends AsyncTask<String, String, Result> {

        /**
         * Posts the new wishlist to createWishlist. On a true result it toasts the server's
         * message for success and failure alike, then fetches all wishlists. That fetch reopens
         * the add dialog with the new list.
         */
        private String json;
        private ProgressDialog pd;

        public CreateWishListAsync(String json) {
            this.json = json;
        }

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Wait");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = new Result();
            try {
                // URL construction
                String url = HttpManager.buildURL("wishlist_service", "createWishlist");
                result = HttpManager.executePost(url, json);
            } catch (Exception e) {
                e.printStackTrace();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(Result s) {
            super.onPostExecute(s);
            // parsing response
            if (s.isTrue()) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                try {
                    String response = (String) s.getExtras("JsonString");

                    Log.i(" Response", "" + response);

                    Gson gson = new Gson();

                    CreateWishlistModel model = gson.fromJson(response, CreateWishlistModel.class);

                    if (model.status) {
                        Utilities.makeToast(context, " " + model.msg);
                    } else {
                        Utilities.makeToast(context, " " + model.msg);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    // The local model from the try block is out of scope here. This model is the
                    // adapter's ProductResponse field, set by AddToFavouriteAsync, and may be null.
                    if (model != null) {
                        Utilities.makeToast(context, " " + model.getMsg());
                    }
                }

                // Login details are reloaded before building the fetch request.
                loginData = PreferenceHelper.getLoginDetails(context);

                String json = JSONUtils.jsonToGetWishlist(PreferenceHelper.getStringPreferenceValue(context, "location_id"), loginData.getUser_id(), loginData.getToken());

                new GetAllWishList(json).execute();

            }
        }
    }

    /**
     * Add product to wishlist
     */
    class AddToFavouriteAsync extends AsyncTask<String, String, Result> {

        /**
         * Posts the product and SKU to addProductToWishlist. The response is parsed on the
         * background thread into the model field. onPostExecute closes the progress and add
         * dialogs whatever the outcome.
         */
        private String json;
        private ProgressDialog pd;

        public AddToFavouriteAsync(String json) {
            this.json = json;
        }

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Wait");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = new Result();
            try {
                // URL construction
                model = null;
                String url = HttpManager.buildURL("wishlist_service", "addProductToWishlist");
                result = HttpManager.executePost(url, json);

                String response = (String) result.getExtras("JsonString");

                Log.i(" Response", "" + response);

                Gson gson = new Gson();

                model = gson.fromJson(response, ProductResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(Result s) {
            super.onPostExecute(s);

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();

            }

            // Reads the field set in doInBackground. If the request or parsing failed, it is null
            // and no message is shown.
            if (model != null) {
                Utilities.makeToast(context, "" + model.getMsg());
            }

        }
    }

    /**
     * Shows the wishlists through WishlistSpinnerAdapter, with an empty view when there are none.
     * Tapping a row copies its name into edtSpinner, stores its index in mSelectedWishlistPosition
     * for the add button, and closes the list. Back or an outside tap also closes it.
     */
    private void showSpinnerDialog(final ArrayList<GetWishlistData> arr) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Select Wishlist");
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View v = infalInflater.inflate(R.layout.dialog_layout, null, false);
        builder.setView(v);
        final Dialog listDialog = builder.create();
        ListView listview = (ListView) v.findViewById(R.id.spnlistview);
        listview.setEmptyView(v.findViewById(R.id.emptyView));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                edtSpinner.setText(arr.get(position).getName());
                mSelectedWishlistPosition = position;
                listDialog.dismiss();

            }
        });
        WishlistSpinnerAdapter spinnerAdapter = new WishlistSpinnerAdapter(context, arr);
        listview.setAdapter(spinnerAdapter);
        listDialog.show();
    }
}
