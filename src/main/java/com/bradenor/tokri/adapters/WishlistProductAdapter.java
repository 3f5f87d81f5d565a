/*
 * Lists the products of one wishlist, each with its name, first-SKU price and image, stock and
 * express-delivery labels, and plus and minus controls. Those controls change the product's
 * quantity in the shared CartData cart. Quantity changes go through setQuantity, which writes the
 * first SKU, inserts the product into CartData and reports through ChangeDataSet. Removing a
 * product asks for confirmation, then runs a RemoveWishlistProductUseCase on a new thread. Its
 * callbacks post back through the activity to show or hide the activity's progress bar, toast the
 * reply and, on success, drop the row and tell RemoveWishlistProduct. When isWishList is false,
 * rows are read-only: controls are hidden and cart quantities are not read.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.RemoveWishlistProduct;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.listeners.RemoveWishlistProductListener;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.EditNReportOrderUseCase;
import com.bradenor.tokri.usecases.RemoveWishlistProductUseCase;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class WishlistProductAdapter extends ArrayAdapter<ProductData> implements RemoveWishlistProductListener {

    private LayoutInflater inflater = null;

    SetFontView fonts;
    private Context context;
    private Activity activity;
    private ProductResponse productResponse;
    /**
     * wishlist_id is sent with every removal. mSelected is set to the product's current index just
     * before onFinishRemoveWishlistProduct runs, and that method removes the row at that index.
     */
    private int wishlist_id, mSelected;
    private ChangeDataSet changeDataSet;
    /**
     * False makes rows read-only and skips syncing counts from CartData.
     */
    private boolean isWishList = true;
    private final ProgressBar mProgressBar;
    private final LoginResponseData loginResponseData;
    /**
     * The adapter's own copy of the products; counts, lookups and removals all use it, not
     * ArrayAdapter's internal list, which this code never fills.
     */
    private ArrayList<ProductData> productList;
    private RemoveWishlistProduct removeProductFromWishlistListener;
    private RemoveWishlistProductUseCase removeWishlistProductUseCase;
    private DisplayImageOptions imageOptions;
    private EditNReportOrderUseCase editNReportOrderUseCase;

    public WishlistProductAdapter(Activity activity, Context context, ArrayList<ProductData> products, int wishlist_id,
                                  RemoveWishlistProduct removeProductFromWishlistListener,
                                  ChangeDataSet changeDataSet, boolean isWishList) {
        // getView is overridden and inflates item_wishlist_products, so rows are not built from
        // the layout passed here.
        super(context, android.R.layout.simple_expandable_list_item_1);

        this.context = context;
        this.activity = activity;
        this.wishlist_id = wishlist_id;
        this.changeDataSet = changeDataSet;
        this.isWishList = isWishList;

        fonts = new SetFontView(context);

        // Copies the given products, so later changes to the caller's list do not change the rows;
        // null or empty input gives an empty list.
        productList = new ArrayList<ProductData>();
        if (products != null && products.size() > 0) {
            productList.addAll(products);
        }

        this.removeProductFromWishlistListener = removeProductFromWishlistListener;
        loginResponseData = PreferenceHelper.getLoginDetails(this.context);
        mProgressBar = (ProgressBar) activity.findViewById(R.id.mProgrssBar);
        removeWishlistProductUseCase = new RemoveWishlistProductUseCase();
        removeWishlistProductUseCase.setListener(this);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageOptions = Utilities.initImageLoader();

    }

    public void addNewElements(ArrayList<ProductData> products) {

        // Appends after the existing rows, so positions already shown stay the same. A null
        // argument throws NullPointerException from addAll.
        productList.addAll(products);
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

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        // This is the same ProductData object that productList holds, so writes through it change
        // the list entry too.
        final ProductData productDetails = productList.get(position);

        ViewHolder holder;

        if (convertView == null) {

            vi = inflater.inflate(R.layout.item_wishlist_products, null);
            holder = new ViewHolder();
            holder.productName = (TextView) vi.findViewById(R.id.txtProductName);
            holder.txtProductQuantity = (TextView) vi.findViewById(R.id.txtProductQuantity);
            holder.txtOutOfStock = (TextView) vi.findViewById(R.id.txtOutOfStock);
            holder.txtOfferPrice = (TextView) vi.findViewById(R.id.txtOfferPrice);
            holder.btnRemove = (ImageView) vi.findViewById(R.id.imgRemove);
            holder.productImage = (ImageView) vi.findViewById(R.id.imgProductImage);
            holder.imgRemoveCount = (ImageView) vi.findViewById(R.id.imgRemoveCount);
            holder.imgAddCount = (ImageView) vi.findViewById(R.id.imgAddCount);
            holder.txtExpressDelivery = (TextView) vi.findViewById(R.id.txtExpressDelivery);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        fonts.setHeveticaLight(holder.productName);
        fonts.setHeveticaLight(holder.txtProductQuantity);
        fonts.setHeveticaLight(holder.txtOfferPrice);

        holder.productName.setText("" + productDetails.getProduct_name());

        if (productDetails.sku_details != null && productDetails.sku_details.size() > 0) {

            if (isWishList) {

                // On each bind in wishlist mode, the first SKU's count is read back from CartData,
                // stored on the product and reported through changeDataSetCart. This way counts
                // changed elsewhere in the cart show here. Only the first SKU is considered.
                int selcted_cart_quantity = CartData.Instance.I1.Init().getCartQuantity(productDetails, productDetails.sku_details.get(0));
                productDetails.sku_details.get(0).setCart_quantity(selcted_cart_quantity);
                productList.get(position).sku_details.get(0).setCart_quantity(selcted_cart_quantity);
                changeDataSet.changeDataSetCart(position, 0, selcted_cart_quantity, null);
                if (selcted_cart_quantity > 0) {
                    holder.txtProductQuantity.setVisibility(View.VISIBLE);
                    holder.txtProductQuantity.setText("" + selcted_cart_quantity);
                }
            }

            // Shows the SKU's stored count in both modes; in wishlist mode this is the CartData
            // value just stored.
            holder.txtProductQuantity.setText("" + productDetails.sku_details.get(0).getCart_quantity());
            holder.txtOfferPrice.setText(context.getString(R.string.Rs) + " " + productDetails.sku_details.get(0).getOffer_price());

            ImageLoader.getInstance().displayImage("" + productDetails.sku_details.get(0).getSku_image_small(), holder.productImage,
                    imageOptions);
        }

        // Listeners are set on every bind with this row's position and product, so recycled views
        // act on their current row.
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDeleteWishlistDialog(position);
            }

        });

        // Final copy so the click handlers can update this row's views.
        final ViewHolder itemHolder = holder;
        holder.imgAddCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (productDetails.sku_details != null && productDetails.sku_details.size() > 0) {

                    int quantity = productDetails.sku_details.get(0).getCart_quantity();
                    // Going from 0 to 1 reveals the count and the minus button, which hide when
                    // the count reaches 0.
                    if (quantity == 0) {

                        itemHolder.txtProductQuantity.setVisibility(View.VISIBLE);
                        itemHolder.imgRemoveCount.setVisibility(View.VISIBLE);
                    }

                    itemHolder.txtProductQuantity.setText("" + (quantity + 1));
                    // A count of 2 shows 3 and stores 3 on SKU 0 through setQuantity.
                    setQuantity(position, 0, quantity + 1);
                }
            }
        });

        holder.imgRemoveCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // There is no SKU check here; the out-of-stock branch below disables this button
                // when the product has no SKU.
                int quantity = productDetails.sku_details.get(0).getCart_quantity();
                // From 3 the count becomes 2 and both views stay visible; from 1 it becomes 0 and
                // both hide. From 0 it becomes -1: the views show, the text keeps its old value
                // and setQuantity ignores the negative count.
                if (--quantity == 0) {

                    itemHolder.txtProductQuantity.setVisibility(View.GONE);
                    itemHolder.imgRemoveCount.setVisibility(View.GONE);
                } else {

                    itemHolder.txtProductQuantity.setVisibility(View.VISIBLE);
                    itemHolder.imgRemoveCount.setVisibility(View.VISIBLE);
                }

                if (quantity >= 0) {

                    itemHolder.txtProductQuantity.setText("" + quantity);
                }

                setQuantity(position, 0, quantity);
            }
        });

        // Read-only rows hide remove, add and minus; wishlist rows show all three.
        if (!isWishList) {
            holder.imgRemoveCount.setVisibility(View.GONE);
            holder.btnRemove.setVisibility(View.GONE);
            holder.imgAddCount.setVisibility(View.GONE);
        } else {
            holder.imgRemoveCount.setVisibility(View.VISIBLE);
            holder.btnRemove.setVisibility(View.VISIBLE);
            holder.imgAddCount.setVisibility(View.VISIBLE);
        }

        if (productDetails.sku_details == null || productDetails.sku_details.isEmpty()
                || productDetails.sku_details.get(0).isOut_of_stock() == true) {
            // Clickability is set after the listeners because View.setOnClickListener makes a view
            // clickable. Setting false afterwards keeps these buttons from reacting.
            holder.imgAddCount.setClickable(false);
            holder.imgRemoveCount.setClickable(false);
            // Having no SKU, or a first SKU marked out of stock, counts as unavailable.
            holder.txtOutOfStock.setVisibility(View.VISIBLE);

        } else {

            holder.imgAddCount.setClickable(true);
            holder.imgRemoveCount.setClickable(true);
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            holder.txtOutOfStock.setVisibility(View.INVISIBLE);

            try {
                // Any flag other than "0" shows the express label, compared ignoring case. A null
                // flag hides the label.
                if (productDetails.sku_details.get(0).getIs_bullet() != null
                        && !productDetails.sku_details.get(0).getIs_bullet().equalsIgnoreCase("0")) {

                    holder.txtExpressDelivery.setVisibility(View.VISIBLE);
                    // The delivery message sits between fixed text; a message of "30" gives
                    // "Bullet Delivery in 30  Minutes".
                    holder.txtExpressDelivery.setText("Bullet Delivery in " + productDetails.sku_details.get(0).getBullet_delivery_message() + "  Minutes");

                } else {

                    holder.txtExpressDelivery.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {

            }


        }

        return vi;
    }

    private void setQuantity(int position, int selected_sku, int quantity) {

        // A negative count is ignored, so nothing is stored, added to the cart or reported.
        if (quantity >= 0) {

            productList.get(position).getSku_details().get(selected_sku).setCart_quantity(quantity);
            // Marks the changed SKU as the product's selected one before the cart insert, which
            // receives the whole product and the SKU index.
            productList.get(position).selectedSku = productList.get(position).getSku_details().get(selected_sku);

            CartData cartData = CartData.Instance.I1.Init();
            cartData.insertItemIntoCartFromCartListOffline(productList.get(position), selected_sku);

            // Reported last, after the product and the cart hold the new count. For example,
            // setQuantity(4, 0, 3) sets SKU 0 of row 4 to 3 and reports (4, 0, 3).
            changeDataSet.changeDataSet(position, selected_sku, quantity);
        }
    }

    private static class ViewHolder {
        TextView productName;
        TextView txtProductQuantity;
        ImageView imgRemoveCount;
        ImageView imgAddCount;
        TextView txtOfferPrice;
        TextView txtOutOfStock;
        TextView txtExpressDelivery;
        ImageView btnRemove;
        ImageView productImage;
    }

    private void showDeleteWishlistDialog(final int selectedIndex) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle("Delete Product");

        alertDialogBuilder
                .setMessage("Do you want to delete " + productList.get(selectedIndex).getProduct_name() + " ?")
                .setCancelable(false)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Without a network connection the dialog closes and nothing is sent.
                        if (HttpManager.IsNetAvailable(context)) {

                            // Product to drop from the list once the server confirms the removal. Each
                            // request has its own listener, so every reply removes its own product.
                            final ProductData selectedProduct = productList.get(selectedIndex);
                            // A fresh use case for each confirmation, with a listener tied to this
                            // one product.
                            final RemoveWishlistProductUseCase useCase = new RemoveWishlistProductUseCase();
                            useCase.setListener(new RemoveWishlistProductListener() {

                                @Override
                                public void onStartRemoveWishlistProduct() {
                                    WishlistProductAdapter.this.onStartRemoveWishlistProduct();
                                }

                                @Override
                                public void onFinishRemoveWishlistProduct(final Result result) {
                                    activity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Rows removed while this request ran shift positions,
                                            // so the product is looked up again; indexOf compares
                                            // using ProductData.equals. If the product is already
                                            // gone, only the progress bar is hidden.
                                            int index = productList.indexOf(selectedProduct);
                                            if (index >= 0) {
                                                mSelected = index;
                                                // mSelected must be set just before this call,
                                                // because that method removes the row at mSelected.
                                                WishlistProductAdapter.this.onFinishRemoveWishlistProduct(result);
                                            } else {
                                                hideProgressDialog();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFinishInvalidRemoveWishlistProduct(Result result) {
                                    WishlistProductAdapter.this.onFinishInvalidRemoveWishlistProduct(result);
                                }
                            });

                            // Runs the request off the UI thread. The first SKU's id is sent, so
                            // the product must have at least one SKU, or get(0) throws on this
                            // thread.
                            Thread t = new Thread(new Runnable() {
                                public void run() {

                                    // The product was taken when the user confirmed, so later
                                    // removals do not change which product is sent.
                                    useCase.removeWishlistProducts(loginResponseData, "" + wishlist_id, "" + selectedProduct.getId(), "" + selectedProduct.getSku_details().get(0).getSku_id());

                                }
                            });

                            t.start();

                        }
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onStartRemoveWishlistProduct() {

        showProgressDialog();
    }

    @Override
    public void onFinishRemoveWishlistProduct(Result result) {

        // Both runnables run in order on the UI thread, so the bar is hidden before the reply is
        // handled.
        hideProgressDialog();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // A null extra means no toast and no row removed; the bar stays hidden.
                productResponse = (ProductResponse) result.getExtras("ExtraParamsResult");

                if (productResponse != null) {
                    Utilities.makeToast(context, "" + productResponse.getMsg());

                    // Without a listener, the toast still shows but the row stays in the list.
                    if (removeProductFromWishlistListener != null) {
                        // mSelected holds the current index of the product this reply is for. The
                        // row is removed before the listener is told, and the listener receives that
                        // same index.
                        productList.remove(mSelected);
                        notifyDataSetChanged();
                        removeProductFromWishlistListener.onRemoveProduct(mSelected);
                    }
                }
            }
        });
    }

    @Override
    public void onFinishInvalidRemoveWishlistProduct(Result result) {

        // The failure path removes nothing: it hides the bar and toasts the message, and a null
        // message shows as the text "null".
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                mProgressBar.setVisibility(View.GONE);
                String msg = result.getMessage();
                Utilities.makeToast(context, "" + msg);
            }
        });
    }

    /**
     * Safe to call from any thread, because the visibility change is always posted to the UI
     * thread.
     */
    private void showProgressDialog() {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideProgressDialog() {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

}
