/*
 * Lists payment offers, each row showing an offer description beside a button whose background is
 * the logo of the payment method the offer applies to. Rows are recycled through a ViewHolder that
 * also remembers the button's background from inflation. That lets a row be put back to its
 * original look when its offer names no known method.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.models.OffersData;

import java.util.ArrayList;

public class OfferListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OffersData> offersDatas;

    public OfferListAdapter(Context context, ArrayList<OffersData> offersDatas)
    {
        this.context=context;
        // The list is copied, so changes to the caller's list after construction are not shown;
        // null or empty input gives zero rows.
        this.offersDatas = new ArrayList<>();

        if(offersDatas!=null && offersDatas.size()>0) {
            this.offersDatas.addAll(offersDatas);
        }
    }

    @Override
    public int getCount()
    {
        return offersDatas.size();
    }

    @Override
    public OffersData getItem(int position)
    {
        return offersDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        OffersData offersData=getItem(position);

        if(convertView==null)
        {
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.list_offer_item,parent,false);
            holder.txtOfferMsg=(TextView)convertView.findViewById(R.id.txtOfferMsg);
            holder.btnPayment=(Button)convertView.findViewById(R.id.btnPayment);
            // Saved once per inflated view, before any logo can replace it, so the fallback branch
            // can restore the layout's own button background on a recycled row.
            holder.btnBackground=holder.btnPayment.getBackground();

            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }

        // Methods are matched ignoring case. An empty, null or unrecognised method clears the
        // message and puts back the button's own background.
        if(!TextUtils.isEmpty(offersData.getPayment_method()) && offersData.getPayment_method().equalsIgnoreCase("Paytm"))
        {
            // Concatenating with an empty string turns a null description into the text null
            // instead of failing.
            holder.txtOfferMsg.setText(""+offersData.getOffer_description());
            holder.btnPayment.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_paytm));

        }
        else if(!TextUtils.isEmpty(offersData.getPayment_method()) && offersData.getPayment_method().equalsIgnoreCase("Payumoney"))
        {
            holder.txtOfferMsg.setText(""+offersData.getOffer_description());
            holder.btnPayment.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_payu));
        }
        else if(!TextUtils.isEmpty(offersData.getPayment_method()) && offersData.getPayment_method().equalsIgnoreCase("Atom"))
        {
            // This branch sets only the message and leaves the button's current background
            // unchanged.
            holder.txtOfferMsg.setText(""+offersData.getOffer_description());
        }
        else if(!TextUtils.isEmpty(offersData.getPayment_method()) && offersData.getPayment_method().equalsIgnoreCase("Citrus"))
        {
            holder.txtOfferMsg.setText(""+offersData.getOffer_description());
            holder.btnPayment.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.citrus_logo_big));
        }
        else if(!TextUtils.isEmpty(offersData.getPayment_method()) && offersData.getPayment_method().equalsIgnoreCase("MobiKwik"))
        {
            holder.txtOfferMsg.setText(""+offersData.getOffer_description());
            holder.btnPayment.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mobikwik));
        }
        else
        {
            // For example, a method of PAYTM matches the first branch, while an unrecognised value
            // such as Cash lands here.
            holder.txtOfferMsg.setText("");
            holder.btnPayment.setBackgroundDrawable(holder.btnBackground);
        }


        return convertView;
    }

    private class ViewHolder
    {
        TextView txtOfferMsg;
        Button btnPayment;
        Drawable btnBackground;
    }
}
