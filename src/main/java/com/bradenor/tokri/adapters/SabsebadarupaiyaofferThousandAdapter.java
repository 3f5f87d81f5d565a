/*
 * Fills a list with special-offer rows, one per SpecialOfferModel, taking each row's product
 * picture from the images array at the same position. Each row shows name, brand, unit, MRP, an
 * offer price fixed at one rupee and a check mark whose state comes from the static
 * SabseBadaRupaiyaActivity.isChecked array. Tapping the mark does not touch that array or the
 * drawable here; it only passes the position and the flipped state to the listener. The mark is
 * drawn only in getView, so it changes on screen only after isChecked changes and the row is bound
 * again. Both images and isChecked need at least getCount() entries.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.SabseBadaRupaiyaActivity;
import com.bradenor.tokri.listeners.GetOfferPositionListener;
import com.bradenor.tokri.models.SpecialOfferModel;

import java.util.ArrayList;

public class SabsebadarupaiyaofferThousandAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<SpecialOfferModel> str_arralist;
    LayoutInflater inflater;
    Typeface font;
    Typeface regularFont;
    GetOfferPositionListener listener;
    /**
     * Indexed by list position in getView, so it must be at least as long as str_arralist.
     */
    int[] images;
    double total_amount;
    TextView txtProductName, txtBrandName, txtSkuSize, txtMrpAmount, txtValidOffer;
    ViewHolder holder;

    public SabsebadarupaiyaofferThousandAdapter(final Activity activity, final ArrayList<SpecialOfferModel> str_arralist, final GetOfferPositionListener listener, final int[] images, double total_amount) {
        this.activity = activity;
        this.str_arralist = str_arralist;
        inflater = LayoutInflater.from(activity);
        // The typefaces are loaded once for the adapter instead of once per row, then applied to
        // each newly inflated row.
        font = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto_Light.ttf");
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto_Regular.ttf");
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

        // Only a new row is inflated and given its fonts. A recycled row reuses the ViewHolder
        // kept in its tag, so every value below that depends on the item must be set again on each
        // bind.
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
        // The offer text is set only when amount_offer equals "500" or "1000", ignoring case. For
        // example, "1000" gives "Offer valid on shopping of 1000". For any other value, the text
        // stays as the layout or the recycled row left it.
        if (str_arralist.get(position).amount_offer.equalsIgnoreCase("500")) {

            holder.txtValidOffer.setText("Offer valid on shopping of "+str_arralist.get(position).amount_offer);
        }
        if (str_arralist.get(position).amount_offer.equalsIgnoreCase("1000")) {
            holder.txtValidOffer.setText("Offer valid on shopping of "+str_arralist.get(position).amount_offer);
        }

        // The click listener is replaced on every bind because it captures this call's position. A
        // recycled row therefore reports its new position, not the one it first showed.
        holder.imgCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The state is read at click time and the opposite is sent. An unchecked row sends
                // true, and a checked row sends false.
                if(SabseBadaRupaiyaActivity.isChecked[position]){
                    listener.position(position,false);
                }else {
                    listener.position(position,true);
                }

            }
        });
        holder.imgProduct.setImageResource(images[position]);
        holder.txtProductName.setText(str_arralist.get(position).product_name);
        holder.txtBrandName.setText(str_arralist.get(position).brand_name);
        holder.txtSkuSize.setText(str_arralist.get(position).unit_name);
        holder.txtMrpAmount.setText(activity.getString(R.string.Rs) + str_arralist.get(position).mrp_amount);

            // Every row shows the same offer price: the Rs string followed by "1".
            holder.txtOfferAmount.setText(activity.getString(R.string.Rs) + "1");

        // The check mark is redrawn from isChecked on every bind, so a recycled row never keeps
        // the previous item's mark.
        if (SabseBadaRupaiyaActivity.isChecked[position]) {

            holder.imgCheckBox.setBackgroundResource(R.drawable.check_order);

        } else {

            holder.imgCheckBox.setBackgroundResource(R.drawable.uncheck_order);
        }

        return convertView;
    }

    static class ViewHolder {

        ImageView imgProduct, imgCheckBox;
        TextView txtProductName, txtBrandName, txtSkuSize, txtMrpAmount, txtValidOffer, txtOfferAmount;
        RelativeLayout rellayBack;

    }

}
