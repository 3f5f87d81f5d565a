/*
 * Binds a list of SubscriptionDataModel entries to rows that show the offer percentage, title,
 * plain-text description, original and offer price, and an image loaded through Universal Image
 * Loader. The list view calls getCount and getView. getView inflates a row once, stores its child
 * views in a ViewHolder tag and refills that holder for each position as rows are recycled.
 * setAdapterData swaps the backing list and triggers a redraw.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradenor.tokri.R;
import com.bradenor.tokri.models.SubscriptionDataModel;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class SubscriptionAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem and getView. It must be non-null, and setAdapterData
     * replaces it as a whole reference.
     */
    ArrayList<SubscriptionDataModel> productlist;
    Activity activity;
    /**
     * Holder of the row bound most recently; getView reassigns it on every call before using it.
     */
    ViewHolder holder;
    LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    SetFontView fonts;

    public SubscriptionAdapter(Activity context, ArrayList<SubscriptionDataModel> list) {
        this.activity = context;
        this.productlist = list;
        inflater = LayoutInflater.from(activity);
        // Display options reused for every image request made in getView.
        imageOptions = Utilities.initImageLoader();
        fonts = new SetFontView(activity);
    }

    public void setAdapterData(ArrayList<SubscriptionDataModel> list) {
        this.productlist = list;
        // Makes the attached list view call getCount and getView again against the new list.
        notifyDataSetChanged();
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
        // The position doubles as the id, so an id belongs to a slot rather than to a
        // subscription.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.subactivity_subscriptip_layout, null);
            holder = new ViewHolder();
            holder.txtOfferValue = (TextView) view.findViewById(R.id.txtOfferValue);
            holder.txtProductName = (TextView) view.findViewById(R.id.txtProductName);
            holder.txtProductDesc = (TextView) view.findViewById(R.id.txtProductDesc);
            holder.txtOrignalPrice = (TextView) view.findViewById(R.id.txtOrignalPrice);
            holder.txtOfferPrice = (TextView) view.findViewById(R.id.txtOfferPrice);
            holder.imgProductImage = (ImageView) view.findViewById(R.id.imgProductImage);
            // Fonts are applied only when a row is first inflated, because a recycled row keeps
            // the typefaces already set on it.
            fonts.setRobotoLight(holder.txtProductDesc);
            fonts.setRobotoRegular(holder.txtProductName);
            fonts.setRobotoLight(holder.txtOrignalPrice);
            fonts.setRobotoRegular(holder.txtOfferPrice);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Appends a percent sign, so an offer_percentage of 15 shows as 15%.
        holder.txtOfferValue.setText(productlist.get(position).offer_percentage + "%");
        holder.txtProductName.setText(productlist.get(position).subscription_title);
        // Html.fromHtml parses the markup, and the + "" turns the styled result into a plain
        // String, so the tags are stripped and their styling is not shown.
        holder.txtProductDesc.setText(Html.fromHtml(productlist.get(position).subscription_description) + "");
        // Both prices get the R.string.Rs text from resources as a prefix.
        holder.txtOrignalPrice.setText(activity.getString(R.string.Rs)+productlist.get(position).subscription_mrp_price);
        holder.txtOfferPrice.setText(activity.getString(R.string.Rs)+productlist.get(position).subscription_offer_price);
        ImageLoader.getInstance().displayImage(productlist.get(position).subscription_medium_image, holder.imgProductImage, imageOptions);
        return view;
    }

    static class ViewHolder {
        TextView txtOfferValue;
        TextView txtProductName;
        TextView txtProductDesc;
        TextView txtOrignalPrice;
        TextView txtOfferPrice;
        ImageView imgProductImage;
        LinearLayout linearLayout;
        RelativeLayout rellay_img;
        TextView spinner;
        TextView txtProductQuantity;
        LinearLayout linlayViewCount;
        TextView txtOutOfStock;
        RelativeLayout rellayLayminus;
        ImageView imgFavourite;
        ImageView imgAddCount;
        ImageView imgRemoveCount;
    }
}
