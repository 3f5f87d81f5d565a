/*
 * Lists offer products from ProductData using the same row layout as the rupee-offer list. Each
 * row shows the first SKU's image, loaded through Universal Image Loader, along with the name,
 * brand, pack size with unit, MRP, offer price and product_message. The check mark comes from the
 * static SpecialProductOfferActivity.isChecked array. Clicks only report the position and the
 * wanted state to the listener and do not change the mark here. Unavailable products are drawn
 * grey with the check mark disabled. Every product needs at least one sku_details entry, and
 * isChecked needs at least getCount() entries.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.SpecialProductOfferActivity;
import com.bradenor.tokri.listeners.GetOfferPositionListener;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class SpecialOfferAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<ProductData> str_arralist;
    LayoutInflater inflater;
    Typeface font;
    Typeface regularFont;
    GetOfferPositionListener listener;
    int[] images;
    double total_amount;
    TextView txtProductName, txtBrandName, txtSkuSize, txtMrpAmount, txtValidOffer;
    ViewHolder holder;
    private DisplayImageOptions imageOptions;

    public SpecialOfferAdapter(final Activity activity, final ArrayList<ProductData> str_arralist, final GetOfferPositionListener listener) {
        this.activity = activity;
        this.str_arralist = str_arralist;
        inflater = LayoutInflater.from(activity);
        font = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto_Light.ttf");
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto_Regular.ttf");
        // The image options are built once and reused for every image request in getView.
        imageOptions= Utilities.initImageLoader();
        this.listener = listener;
        this.images = images;
        this.total_amount = total_amount;

    }

    @Override
    public int getCount() {
        return str_arralist.size();
    }

    @Override
    public Object getItem(int position) {
        return str_arralist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // New rows are inflated and given fonts once. Recycled rows reuse the ViewHolder from
        // their tag, so everything below is set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.subactivity_sabse_bada_rupaiya, null);
            holder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
            holder.txtBrandName = (TextView) convertView.findViewById(R.id.txtBrandName);
            holder.txtSkuSize = (TextView) convertView.findViewById(R.id.txtSkuSize);
            holder.txtMrpAmount = (TextView) convertView.findViewById(R.id.txtMrpAmount);
            holder.txtValidOffer = (TextView) convertView.findViewById(R.id.txtValidOffer);
            holder.txtOfferAmount = (TextView) convertView.findViewById(R.id.txtOfferAmount);
            holder.imgCheckBox = (ImageView) convertView.findViewById(R.id.imgChecklist);
            holder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
            holder.rellayBack = (RelativeLayout) convertView.findViewById(R.id.rellayBack);


            holder.txtProductName.setTypeface(regularFont);
            holder.txtBrandName.setTypeface(font);
            holder.txtSkuSize.setTypeface(font);
            holder.txtMrpAmount.setTypeface(font);
            holder.txtValidOffer.setTypeface(font);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Set on every bind, so a recycled row never shows the message of the product it held
        // before.
        holder.txtValidOffer.setText(str_arralist.get(position).product_message);


        // Replaced on each bind to capture this position.
        holder.imgCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The state sent depends on the click. An available, unchecked product sends true,
                // and an available, checked product sends false. An unavailable product always
                // sends false.
                if(str_arralist.get(position).availability){
                    if(!SpecialProductOfferActivity.isChecked[position]) {
                        listener.position(position,true);
                        Log.e("","True");

                    }else{
                        listener.position(position,false);
                    }
                }else {
                    listener.position(position,false);
                }
            }
        });
        // Loads the first SKU's medium image into imgProduct with the shared options. Only index 0
        // of sku_details is read here and in the lines below.
        ImageLoader.getInstance().displayImage(str_arralist.get(position).sku_details.get(0).getSku_image_medium(),
                holder.imgProduct, imageOptions);
        holder.txtProductName.setText(str_arralist.get(position).getProduct_name());
        holder.txtBrandName.setText(str_arralist.get(position).getBrand_name());
        // Pack size and unit are joined with no space between them; for example, 500 and g give
        // "500g".
        holder.txtSkuSize.setText(str_arralist.get(position).sku_details.get(0).getPack_size() + str_arralist.get(position).sku_details.get(0).getUnit_name());
        holder.txtMrpAmount.setText(activity.getString(R.string.Rs) + str_arralist.get(position).sku_details.get(0).getMrp_price());
        holder.txtOfferAmount.setText(activity.getString(R.string.Rs) + str_arralist.get(position).sku_details.get(0).getOffer_price());
        // Redrawn from isChecked on each bind, so the mark follows the activity's array and not
        // the recycled view.
        if (SpecialProductOfferActivity.isChecked[position]) {
            Log.e("","True");
            holder.imgCheckBox.setBackgroundResource(R.drawable.check_order);

        } else {
            Log.e("","false");
            holder.imgCheckBox.setBackgroundResource(R.drawable.uncheck_order);
        }
        // The background colour and enabled state are set in both branches, because a recycled row
        // may come from a product with the other availability.
        if (!str_arralist.get(position).availability) {
            holder.rellayBack.setBackgroundColor(activity.getResources().getColor(R.color.light_gray));
            holder.imgCheckBox.setEnabled(false);

        } else {
            holder.rellayBack.setBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.imgCheckBox.setEnabled(true);
        }


        return convertView;
    }

    static class ViewHolder {

        ImageView imgProduct, imgCheckBox;
        TextView txtProductName, txtBrandName, txtSkuSize, txtMrpAmount, txtValidOffer, txtOfferAmount;
        RelativeLayout rellayBack;

    }

}
