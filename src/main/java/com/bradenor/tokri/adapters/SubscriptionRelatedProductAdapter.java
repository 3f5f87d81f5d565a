/*
 * Lists the products that belong to a subscription, showing name, brand, pack size and image. Each
 * row also shows either a check icon or add and remove buttons, chosen by the subscription type id
 * given at construction. Taps never change the model here: each reports the row position and a
 * boolean to the GetPositionForSubscription callback, and the check icon is redrawn from
 * isSelected on the next getView. Rows are recycled through a ViewHolder tag, and visibility,
 * enablement and listeners are reset on each bind so state from another product does not carry
 * over.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradenor.tokri.R;
import com.bradenor.tokri.listeners.GetPositionForSubscription;
import com.bradenor.tokri.models.SubscriptionProductModel;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class SubscriptionRelatedProductAdapter extends BaseAdapter {

    ArrayList<SubscriptionProductModel> productlist;
    Activity activity;
    ViewHolder holder;
    LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    SetFontView fonts;
    /**
     * Receives setPositionData(position, true) for add or select, and setPositionData(position,
     * false) for remove or deselect.
     */
    GetPositionForSubscription callback;
    /**
     * Compared case-insensitively with "2" in getView: that value shows the add/remove container,
     * and any other value shows the check icon. Must be non-null.
     */
    String SubscriptionTypeId;

    public SubscriptionRelatedProductAdapter(Activity context, ArrayList<SubscriptionProductModel> list, GetPositionForSubscription getPositionForSubscription, String SubscriptionTypeId) {
        this.activity = context;
        this.productlist = list;
        this.callback = getPositionForSubscription;
        inflater = LayoutInflater.from(activity);
        imageOptions = Utilities.initImageLoader();
        fonts = new SetFontView(activity);
        this.SubscriptionTypeId = SubscriptionTypeId;
    }


    @Override
    public int getCount() {

        return productlist.size();
    }

    @Override
    public Object getItem(int i) {
        return productlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.subactivity_related_subscription_product, null);
            holder = new ViewHolder();
            holder.txtOfferValue = (TextView) view.findViewById(R.id.txtOfferValue);
            holder.txtProductName = (TextView) view.findViewById(R.id.txtProductName);
            holder.imgCheck = (ImageView) view.findViewById(R.id.imgChecklist);
            holder.txtUnitSize = (TextView) view.findViewById(R.id.txtUnitSize);
            holder.txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
            holder.imgaddQuantity = (ImageView) view.findViewById(R.id.imgaddQuantity);
            holder.imgRemoveQuantity = (ImageView) view.findViewById(R.id.imgRemoveQuantity);
            holder.linlaysubscription = (LinearLayout) view.findViewById(R.id.linlaysubscription);
            holder.txtCreditPoints = (TextView) view.findViewById(R.id.txtCreditPoints);
            holder.txtMaxQuantity = (TextView) view.findViewById(R.id.txtMaxQuantity);
            holder.txtProductDesc = (TextView) view.findViewById(R.id.txtProductDesc);
            holder.imgProductImage = (ImageView) view.findViewById(R.id.imgProductImage);
            // Fonts are set only at inflation; recycled rows keep them.
            fonts.setRobotoLight(holder.txtProductDesc);
            fonts.setRobotoRegular(holder.txtProductName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The offer badge is hidden on every row.
        holder.txtOfferValue.setVisibility(View.GONE);
        // Pack size and unit name are placed side by side with no separator.
        holder.txtUnitSize.setText(productlist.get(position).pack_size + productlist.get(position).unit_name);
        holder.txtProductName.setText(productlist.get(position).product_english_name);
        // The description view holds the brand name.
        holder.txtProductDesc.setText(productlist.get(position).brand_name);
        // Exactly one of the check icon and the add/remove container is visible, so each row
        // offers one way of choosing.
        if (SubscriptionTypeId.equalsIgnoreCase("2")) {
            holder.imgCheck.setVisibility(View.GONE);
            holder.linlaysubscription.setVisibility(View.VISIBLE);
        } else {
            holder.imgCheck.setVisibility(View.VISIBLE);
            holder.linlaysubscription.setVisibility(View.GONE);
        }

        // Quantity, credit points and maximum quantity are hidden on every row, whatever the type.
        holder.txtQuantity.setVisibility(View.GONE);
        holder.txtCreditPoints.setVisibility(View.GONE);
        holder.txtMaxQuantity.setVisibility(View.GONE);
        // Mandatory products hide add and remove with INVISIBLE, which keeps their space so the
        // row layout does not shift.
        if (productlist.get(position).mandatory) {
            holder.imgaddQuantity.setVisibility(View.INVISIBLE);
            holder.imgRemoveQuantity.setVisibility(View.INVISIBLE);
        }else {
            holder.imgaddQuantity.setVisibility(View.VISIBLE);
            holder.imgRemoveQuantity.setVisibility(View.VISIBLE);
        }

        holder.imgaddQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.setPositionData(position, true);

            }
        });
        holder.imgRemoveQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.setPositionData(position, false);

            }
        });
        holder.imgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the opposite of the current isSelected, so a selected row asks to be
                // deselected and an unselected row asks to be selected.
                if (productlist.get(position).isSelected) {
                    callback.setPositionData(position, false);
                } else {
                    callback.setPositionData(position, true);
                }
            }
        });
        // Disabling the icon stops its click listener from firing for mandatory rows. The image
        // set here is overwritten by the isSelected branch below, so the icon always follows
        // isSelected.
        if (productlist.get(position).mandatory) {
            holder.imgCheck.setImageResource(R.drawable.check_order);
            holder.imgCheck.setEnabled(false);
        } else {
            // Re-enables recycled rows that were last bound to a mandatory product.
            holder.imgCheck.setEnabled(true);
        }
        if (productlist.get(position).isSelected) {
            holder.imgCheck.setImageResource(R.drawable.check_order);
        } else {
            holder.imgCheck.setImageResource(R.drawable.uncheck_order);
        }

        // Universal Image Loader ties the request to this ImageView, so a recycled row's earlier
        // load is replaced by this product's image.
        ImageLoader.getInstance().displayImage(productlist.get(position).product_medium_image, holder.imgProductImage, imageOptions);
        return view;
    }

    static class ViewHolder {
        TextView txtOfferValue;
        TextView txtProductName;
        TextView txtProductDesc;
        TextView txtOrignalPrice;
        TextView txtOfferPrice;
        TextView txtUnitSize, txtCreditPoints, txtMaxQuantity, txtQuantity;
        ImageView imgCheck, imgProductImage, imgaddQuantity, imgRemoveQuantity;
        LinearLayout linlaysubscription;
    }
}
