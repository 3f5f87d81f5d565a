/*
 * Fills the rows of a special offer popup list from SpecialOfferModel items and a parallel array
 * of drawable ids, matched to rows by position. Typefaces are loaded from assets once in the
 * constructor and applied only when a row is first inflated. Recycled rows reuse the holder in
 * their tag and only have their texts, image and listener refreshed.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.models.SpecialOfferModel;

import java.util.ArrayList;

public class PopUpSabseBadaRupaiyaOffer extends BaseAdapter {
	
	
	Activity activity;
	ArrayList<SpecialOfferModel> str_arralist;
	TextView txtProductName,txtBrandName,txtSkuSize,txtMrpAmount,txtValidOffer;
	Typeface font,regularFont;
	ViewHolder holder;
	LayoutInflater inflater;
	int[] images;
	
	public PopUpSabseBadaRupaiyaOffer(Activity activity,
			ArrayList<SpecialOfferModel> str_arralist,int[] images) {
		
		this.activity = activity;
		this.str_arralist = str_arralist; 
		// Must have at least as many entries as the list, since getView indexes it by row
		// position.
		this.images = images;
		inflater = LayoutInflater.from(activity);
		font = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto_Light.ttf");
		regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto_Regular.ttf");

		
		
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
		
		// Every row reports the same id of 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null){
			
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.subactivity_sabse_bada_rupaiya, null);
			holder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
			holder.txtBrandName = (TextView) convertView.findViewById(R.id.txtBrandName);
			holder.txtSkuSize = (TextView) convertView.findViewById(R.id.txtSkuSize);
			holder.txtMrpAmount = (TextView) convertView.findViewById(R.id.txtMrpAmount);
			holder.txtValidOffer = (TextView) convertView.findViewById(R.id.txtValidOffer);
			holder.imgChecklist = (ImageView)convertView.findViewById(R.id.imgChecklist);
			holder.txtOfferAmount = (TextView) convertView.findViewById(R.id.txtOfferAmount);
			holder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);

			// Typefaces are set only at inflation, so a recycled row keeps the ones from its first
			// use.
			holder.txtProductName.setTypeface(regularFont);
			holder.txtBrandName.setTypeface(font);
			holder.txtSkuSize.setTypeface(font);
			holder.txtMrpAmount.setTypeface(font);
			holder.txtValidOffer.setTypeface(font);
			convertView.setTag(holder);
		}else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Attached again on each call so that a recycled row reports its current position.
		holder.txtBrandName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A duration of 1 is the value of Toast.LENGTH_LONG.
				Toast.makeText(activity, String.valueOf(position), 1).show();
				
			}
		});
		
		
		String imageName =  str_arralist.get(position).imageName;
		
		
		
		// For example, an amount_offer of 500 gives Offer valid on shopping of 500.
		holder.txtValidOffer.setText("Offer valid on shopping of " + str_arralist.get(position).amount_offer);
		
		holder.imgProduct.setImageResource(images[position]);

		holder.txtProductName.setText(str_arralist.get(position).product_name);
		holder.txtBrandName.setText(str_arralist.get(position).brand_name);
		holder.txtSkuSize.setText(str_arralist.get(position).unit_name);
		holder.txtMrpAmount.setText(activity.getString(R.string.Rs)+ str_arralist.get(position).mrp_amount);

		// The offer price is always one in the currency shown by R.string.Rs, whatever the item,
		// and the checklist image is hidden on every row.
		holder.txtOfferAmount.setText(activity.getString(R.string.Rs) + "1");
		holder.imgChecklist.setVisibility(View.GONE);

		
		
		return convertView;
	}

	
	static class ViewHolder{
		
		TextView txtProductName,txtBrandName,txtSkuSize,txtMrpAmount,txtValidOffer,txtOfferAmount;
		ImageView imgChecklist,imgProduct;
	}



}
