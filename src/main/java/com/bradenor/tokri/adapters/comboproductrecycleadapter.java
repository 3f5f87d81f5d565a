/*
 * Binds a list of combo products to RecyclerView rows, each with name, brand, offer message,
 * discount badge, prices, a pack-size picker, an image and a cart quantity stepper. The static map
 * posos holds, for each row position, the index of the chosen SKU in that product's sku_details.
 * onBindViewHolder, the pack-size dialog and the add and remove buttons all read that index, and
 * within this class only the dialog changes it after the constructor seeds it. On each bind the
 * row's quantity is read from CartData for the chosen SKU, written back into the product and
 * reported through ChangeDataSet.changeDataSetCart. Add and remove taps go through setQuantity,
 * which notifies changeDataSet, updates the SKU and selectedSku, and inserts the product into the
 * offline cart.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.NewProductDetailsActivity;
import com.bradenor.tokri.activity.ProductDetails;
import com.bradenor.tokri.fragments.ProductListFragment;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.SKUDetails;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for combo products list
 *
 */

public class comboproductrecycleadapter extends RecyclerView.Adapter<comboproductrecycleadapter.ComboViewHolder> {

    private static LayoutInflater inflater = null;
    /**
     * Used for inflating nothing here but for dialogs, string resources, the cart lookup and
     * starting detail activities, so it must be set before any row is bound.
     */
    private Context context;
    private Activity activity;
    /**
     * Held by reference, so cart quantities this adapter writes into its SKUs are also seen by
     * whoever passed the list in.
     */
    private ArrayList<ProductData> productList;
    SetFontView fonts;
    // Selected SKU index for each list position
    public static HashMap<Integer, Integer> posos = new HashMap<Integer, Integer>();
    /**
     * Receives both the bind-time cart sync (changeDataSetCart) and each add or remove change
     * (changeDataSet).
     */
    private ChangeDataSet listener;
    /**
     * Display options for the ImageLoader call used when a pack size is picked in the dialog.
     */
    private DisplayImageOptions imageOptions;
    public static Boolean isScrolling = true;
    String productId, skuIdNew;

    /**
     * Sets only productList; context, activity, listener and fonts stay null, and binding reads
     * all of them, so rows can only be bound through the five-argument constructor.
     */
    public comboproductrecycleadapter(ArrayList<ProductData> productList) {

        this.productList = productList;
    }

    public comboproductrecycleadapter(final Activity activity, final Context context, final ChangeDataSet listener, ArrayList<ProductData> list, LoginResponseData data) {

        this.context = context;
        this.activity = activity;
        this.productList = new ArrayList<>();
        fonts = new SetFontView(context);
        this.productList = list;
        this.listener = listener;
        // The map is static, so building a new adapter replaces the selections for every instance;
        // seeding each index with 0 makes every product start on its first SKU.
        posos = new HashMap<Integer, Integer>();
        // Covers indices 0 to size-1 only, so posos.get on a position added to the list later
        // returns null and unboxing it during bind throws.
        for (int ii = 0; ii < list.size(); ii++) {
            posos.put(ii, 0);
        }
        imageOptions = Utilities.initImageLoader();
    }

    // Inflate the layout when viewholder created
    @Override
    public ComboViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false leaves attaching the row to RecyclerView, which adds and recycles it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comboproductsub, parent, false);
        ComboViewHolder viewHolder = new ComboViewHolder(view);
        return viewHolder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(final ComboViewHolder holder, final int position) {

        // Get current position of item in recyclerview to bind data and assign values from list
        final ProductData item = productList.get(position);
        // Concatenating with "" turns a null name into the text "null" rather than failing.
        holder.txtProductName.setText("" + item.getProduct_name());
        // A placeholder; when the product has SKUs the quantity shown is replaced below by the
        // selected SKU's cart quantity.
        holder.txtProductQuantity.setText("" + item.getQuantity());
        // Raises the discount badge above its sibling views in the row's layout so it is not
        // hidden under them.
        holder.txtOfferValue.bringToFront();

        // The listener captures the position given at this bind; the row is bound again with a
        // fresh listener when it is reused.
        holder.imgProductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both the network check and the PreferenceHelper.is_online flag must hold,
                // otherwise only the offline alert is shown.
                if (HttpManager.IsNetAvailable(context) && PreferenceHelper.is_online) {
                    // API 21 and later get NewProductDetailsActivity; older devices get
                    // ProductDetails, each receiving the whole product under the key
                    // "ExtraParamsResult".
                    if (Build.VERSION.SDK_INT >= 21) {
                        Intent intent = new Intent(context, NewProductDetailsActivity.class);
                        intent.putExtra("ExtraParamsResult", (Serializable) productList.get(position));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ProductDetails.class);
                        intent.putExtra("ExtraParamsResult", (Serializable) productList.get(position));
                        context.startActivity(intent);
                    }
                } else {
                    AlertDialogUtils.showOKDialog(context, context.getString(R.string.alert_title_offline_mode), context.getString(R.string.alert_title_offline_msg));
                }
            }
        });

        if (!TextUtils.isEmpty(item.getBrand_name())) {

            holder.txtProductDesc.setVisibility(View.VISIBLE);
            holder.txtProductDesc.setText(item.getBrand_name());
        } else {

            // INVISIBLE keeps the brand line's space, so rows with and without a brand keep the
            // same height.
            holder.txtProductDesc.setVisibility(View.INVISIBLE);
        }

        // The branches reduce to showing the message whenever it is non-empty; for example a
        // message with an empty description reaches the last branch and is still shown, while an
        // empty message is always hidden.
        if (!(TextUtils.isEmpty(item.getApp_custom_message())) && !(TextUtils.isEmpty(item.getApp_custom_description()))) {

            holder.txtComboSaveOffer.setVisibility(View.VISIBLE);
            holder.txtComboSaveOffer.setText(item.getApp_custom_message());

        } else if ((TextUtils.isEmpty(item.getApp_custom_message())) && (TextUtils.isEmpty(item.getApp_custom_description()))) {

            holder.txtComboSaveOffer.setVisibility(View.GONE);

        } else {

            if (!TextUtils.isEmpty(item.getApp_custom_message())) {

                holder.txtComboSaveOffer.setVisibility(View.VISIBLE);
                holder.txtComboSaveOffer.setText(item.getApp_custom_message());
            } else {

                holder.txtComboSaveOffer.setVisibility(View.GONE);
            }
        }


        // Every SKU lookup below uses posos.get(position) as the index, so the product must have
        // at least one SKU and a seeded entry for this position.
        if (item.sku_details.size() > 0) {

            // At bind time the discount badge reflects the selected SKU. Choosing a size in the
            // dialog switches it to that SKU's discount.
            if (item.sku_details.get(posos.get(position)).getDiscount() > 0) {

                holder.txtOfferValue.setVisibility(View.VISIBLE);
                // A discount of 15 on the selected SKU shows as "15%".
                holder.txtOfferValue.setText(item.sku_details.get(posos.get(position)).getDiscount() + "%");
            } else {

                holder.txtOfferValue.setVisibility(View.INVISIBLE);
            }

            if (item.sku_details.get(0).getCart_quantity() > 0) {

                // The quantity shown comes from the selected SKU, even though the check above
                // reads the first SKU.
                int skuPosition = posos.get(position);
                int quantity = item.sku_details.get(skuPosition).getCart_quantity();
                holder.txtProductQuantity.setVisibility(View.VISIBLE);
                holder.imgRemoveCount.setVisibility(View.VISIBLE);
                holder.txtProductQuantity.setText("" + quantity);
            } else {

                holder.txtProductQuantity.setVisibility(View.INVISIBLE);
                holder.imgRemoveCount.setVisibility(View.INVISIBLE);
            }

            // This cart lookup for the selected SKU overrides the visibility set just above. The
            // result is written into the selected SKU and reported to the listener with its index,
            // on every bind.
            int skuPosition = posos.get(position);
            // The value from CartData becomes the source of truth for this SKU on every bind, so
            // quantities changed elsewhere in the cart appear when the row is next bound.
            int selcted_cart_quantity = CartData.Instance.I1.Init().getCartQuantity(item, item.sku_details.get(skuPosition));
            item.sku_details.get(skuPosition).setCart_quantity(selcted_cart_quantity);
            productList.get(position).sku_details.get(skuPosition).setCart_quantity(selcted_cart_quantity);
            // The final argument is passed as null here and in the dialog's matching call.
            listener.changeDataSetCart(position, skuPosition, selcted_cart_quantity, null);

            if (selcted_cart_quantity > 0) {

                // With, say, 2 of this SKU in the cart, the count shows "2" and the remove button
                // appears; with 0 both are hidden.
                holder.txtProductQuantity.setVisibility(View.VISIBLE);
                holder.txtProductQuantity.setText("" + selcted_cart_quantity);
                holder.imgRemoveCount.setVisibility(View.VISIBLE);
            } else {

                holder.imgRemoveCount.setVisibility(View.INVISIBLE);
                holder.txtProductQuantity.setVisibility(View.INVISIBLE);
            }

            // Loads the selected SKU's image with Glide. A selection in the dialog loads the
            // chosen SKU's image through ImageLoader instead.
            Glide.with(activity).load(item.sku_details.get(skuPosition).getSku_image_medium()).centerCrop().placeholder(R.drawable.app_icon).crossFade().into(holder.imgProductImage);
        }

        if (item.sku_details.size() > 0) {
            // Reads the same selected SKU as above, so prices and the size label always match the
            // badge and image set on bind.
            SKUDetails details = item.sku_details.get(posos.get(position));
            // Pack size 500 with unit "g" gives the label "500  g", with two spaces; the dialog
            // builds its rows the same way.
            holder.spinner.setText(details.getPack_size() + "  " + details.getUnit_name());
            holder.txtOrignalPrice.setText(context.getString(R.string.Rs) + details.getMrp_price());
            holder.txtOfferPrice.setText(context.getString(R.string.Rs) + details.getOffer_price());
        }
        holder.spinner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A fresh Dialog is built on each tap, listing every SKU of this row's product.
                final Dialog dg = new Dialog(context);
                dg.setTitle("Select Quantity");
                dg.setContentView(R.layout.spinnerlist);
                ListView spinlist = (ListView) dg.findViewById(R.id.spinlist);
                // Each label sits at the same index as its SKU, so the tapped row index
                // spinposition can be used directly on sku_details and stored in posos.
                String aa[] = new String[item.sku_details.size()];
                for (int i = 0; i < item.sku_details.size(); i++) {

                    SKUDetails details = item.sku_details.get(i);
                    aa[i] = details.getPack_size() + "  " + details.getUnit_name();
                }
                ArrayAdapter<String> add = new ArrayAdapter<String>(context, R.layout.spinner_row, aa);
                add.setDropDownViewResource(R.layout.spinner_row);
                spinlist.setAdapter(add);

                spinlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int spinposition, long id) {

                        // Recording the choice first means the next bind and the add and remove
                        // buttons all act on this SKU.
                        posos.put(position, spinposition);
                        SKUDetails details = item.sku_details.get(spinposition);
                        holder.spinner.setText(details.getPack_size() + "  " + details.getUnit_name());

                        if (item.sku_details.get(spinposition).getDiscount() > 0) {

                            holder.txtOfferValue.setVisibility(View.VISIBLE);
                            holder.txtOfferValue.setText(item.sku_details.get(spinposition).getDiscount() + "%");
                        } else {

                            holder.txtOfferValue.setVisibility(View.INVISIBLE);
                        }

                        holder.txtOrignalPrice.setText(context.getString(R.string.Rs) + item.sku_details.get(spinposition).getMrp_price());
                        holder.txtOfferPrice.setText(context.getString(R.string.Rs) + item.sku_details.get(spinposition).getOffer_price());


                        // imageOptions comes from Utilities.initImageLoader in the constructor.
                        ImageLoader.getInstance().displayImage(item.sku_details.get(spinposition).getSku_image_medium(), holder.imgProductImage, imageOptions);

                        // Shows the quantity already stored on the SKU; the cart lookup that
                        // follows may then replace it.
                        if (item.sku_details.get(spinposition).getCart_quantity() > 0) {

                            holder.txtProductQuantity.setVisibility(View.VISIBLE);
                            holder.imgRemoveCount.setVisibility(View.VISIBLE);
                            holder.txtProductQuantity.setText("" + item.sku_details.get(spinposition).getCart_quantity());
                        } else {

                            holder.txtProductQuantity.setVisibility(View.INVISIBLE);
                            holder.imgRemoveCount.setVisibility(View.INVISIBLE);
                        }

                        if (spinposition < item.sku_details.size()) {

                            // Same sync as on bind, but for the newly chosen SKU, so switching
                            // sizes shows that size's own cart count.
                            int selcted_cart_quantity = CartData.Instance.I1.Init().getCartQuantity(item, item.sku_details.get(spinposition));
                            item.sku_details.get(spinposition).setCart_quantity(selcted_cart_quantity);
                            productList.get(position).sku_details.get(spinposition).setCart_quantity(selcted_cart_quantity);
                            listener.changeDataSetCart(position, spinposition, selcted_cart_quantity, null);

                            if (selcted_cart_quantity > 0) {

                                holder.txtProductQuantity.setVisibility(View.VISIBLE);
                                holder.txtProductQuantity.setText("" + selcted_cart_quantity);
                                holder.imgRemoveCount.setVisibility(View.VISIBLE);
                            } else {

                                holder.txtProductQuantity.setVisibility(View.INVISIBLE);
                                holder.imgRemoveCount.setVisibility(View.INVISIBLE);
                            }
                        }

                        // Closes the dialog after the row is updated; the ListView's adapter and
                        // listener go with it.
                        dg.cancel();
                    }
                });

                dg.show();
            }
        });

        holder.imgAddCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing for products without SKUs, unlike the remove button, which reads
                // the SKU without this check.
                if (item.sku_details != null && item.sku_details.size() > 0) {

                    int skuPosition = posos.get(position);
                    int quantity = item.sku_details.get(skuPosition).getCart_quantity();
                    // Going from 0 to 1 reveals the count and the remove button, which were hidden
                    // at zero.
                    if (quantity == 0) {

                        holder.txtProductQuantity.setVisibility(View.VISIBLE);
                        holder.imgRemoveCount.setVisibility(View.VISIBLE);
                    }

                    // Pre-increment: a stored quantity of 2 shows "3" and passes 3 to setQuantity;
                    // the SKU itself is only updated inside setQuantity.
                    holder.txtProductQuantity.setText("" + ++quantity);

                    // Applies only when ProductListFragment.restaurantid is not -1: the id is
                    // stored on the product as text and in preferences under "getRestaurant_id"
                    // before the cart insert reads the product.
                    if (ProductListFragment.restaurantid !=-1){

                        productList.get(position).restaurant_id = String.valueOf(ProductListFragment.restaurantid);
                        PreferenceHelper.setPreferenceValue(context, "getRestaurant_id",ProductListFragment.restaurantid);

                    }
                    setQuantity(position, skuPosition, quantity);
                }
            }
        });

        holder.imgRemoveCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int skuPosition = posos.get(position);
                int quantity = item.sku_details.get(skuPosition).getCart_quantity();
                // Pre-decrement: from 1 the count becomes 0 and the count and button hide; from 3
                // it shows "2".
                if (--quantity == 0) {

                    holder.txtProductQuantity.setVisibility(View.INVISIBLE);
                    holder.imgRemoveCount.setVisibility(View.INVISIBLE);
                } else {

                    holder.txtProductQuantity.setVisibility(View.VISIBLE);
                    holder.imgRemoveCount.setVisibility(View.VISIBLE);
                    holder.txtProductQuantity.setText("" + quantity);
                }

                // A result below zero, for example a tap at 0 giving -1, is dropped by
                // setQuantity, leaving the SKU and cart as they were.
                setQuantity(position, skuPosition, quantity);
            }
        });
    }

    /**
     * Only non-negative quantities are applied. The listener hears of the change first, then the
     * SKU's cart quantity and the product's selectedSku are updated, and finally the product is
     * written to the offline cart with the SKU index, so the cart insert sees the new quantity and
     * selection.
     */
    private void setQuantity(int position, int skuPosition, int quantity) {

        if (quantity >= 0) {

            listener.changeDataSet(position, skuPosition, quantity);
            productList.get(position).getSku_details().get(skuPosition).setCart_quantity(quantity);
            // selectedSku points at the SKU object itself, so later changes to that SKU are seen
            // through it too.
            productList.get(position).selectedSku = productList.get(position).getSku_details().get(skuPosition);
            CartData cartData = CartData.Instance.I1.Init();
            cartData.insertItemIntoCartFromCartListOffline(productList.get(position), skuPosition);
        }
    }

    // return total item from List
    @Override
    public int getItemCount() {

        // Row count follows the list directly, while posos only covers the indices seeded in the
        // constructor.
        return productList.size();
    }

    // Class to initialize the view of layout
    public class ComboViewHolder extends RecyclerView.ViewHolder {
        /**
         * Neither view is looked up in the constructor below, so both stay null.
         */
        TextView txtComboBtmLine,txtComboMsgOffer;
        TextView txtOfferValue;
        TextView txtProductName;
        TextView txtProductQuantity;
        TextView txtProductDesc;
        TextView txtOrignalPrice;
        TextView txtOfferPrice;
        TextView spinner;
        ImageView imgProductImage;
        ImageView imgRemoveCount;
        ImageView imgAddCount;
        TextView txtOutOfStock;
        /**
         * Filled from the view with id txtComboMsgOffer, and shows the product's
         * app_custom_message.
         */
        TextView txtComboSaveOffer;

        /**
         * Runs inside the enclosing adapter and uses its fonts field, which only the five-argument
         * constructor sets.
         */
        public ComboViewHolder(View itemView) {
            super(itemView);

            // Initialize views and apply fonts
            txtOfferValue = (TextView) itemView.findViewById(R.id.txtOfferValue);
            txtProductName = (TextView) itemView.findViewById(R.id.txtProductName);
            txtProductQuantity = (TextView) itemView.findViewById(R.id.txtProductQuantity);
            txtProductDesc = (TextView) itemView.findViewById(R.id.txtProductDesc);
            txtOrignalPrice = (TextView) itemView.findViewById(R.id.txtOrignalPrice);
            txtOfferPrice = (TextView) itemView.findViewById(R.id.txtOfferPrice);
            spinner = (TextView) itemView.findViewById(R.id.spinner);
            imgProductImage = (ImageView) itemView.findViewById(R.id.imgProductImage);
            imgRemoveCount = (ImageView) itemView.findViewById(R.id.imgRemoveCount);
            imgAddCount = (ImageView) itemView.findViewById(R.id.imgAddCount);
            txtOutOfStock = (TextView) itemView.findViewById(R.id.txtOutOfStock);
            txtComboSaveOffer = (TextView) itemView.findViewById(R.id.txtComboMsgOffer);

            // Only the name and both prices get custom fonts; the other text views keep the
            // layout's font.
            fonts.setRobotoRegular(txtProductName);
            fonts.setRobotoLight(txtOrignalPrice);
            fonts.setRobotoRegular(txtOfferPrice);
        }
    }
}
