/*
 * Lists special offer products with a checkbox image per row. Selection state lives in the static
 * array SabseBadaRupaiyaActivity.isChecked, indexed by position, and this adapter only reads that
 * array. A click reports the opposite of a row's current state to the GetOfferPositionListener.
 * Whether a row is clickable and which background it gets both depend on the cart total fixed at
 * construction and on the row's offer amount string. Product images come from a parallel int array
 * of drawable ids, so that array needs at least as many entries as the list.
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

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.SabseBadaRupaiyaActivity;
import com.bradenor.tokri.listeners.GetOfferPositionListener;
import com.bradenor.tokri.models.SpecialOfferModel;

import java.util.ArrayList;

public class SabseBadaRupaiyaAdapter extends BaseAdapter {
	Activity activity;
	LayoutInflater inflater;
	TextView txtProductName, txtBrandName, txtSkuSize, txtMrpAmount,
			txtValidOffer;
	Typeface font, regularFont;
	ViewHolder holder;
	ArrayList<SpecialOfferModel> str_arralist;
	GetOfferPositionListener listener;
	/**
	 * Drawable ids matched to list entries by position.
	 */
	int images[];
	/**
	 * The cart total is fixed when the adapter is built, and nothing here changes it afterwards.
	 */
	double total_amount;

	public SabseBadaRupaiyaAdapter(Activity mainActivity,
			ArrayList<SpecialOfferModel> str_arralist,
			GetOfferPositionListener listener, int images[],
			double total_amount) {
		this.activity = mainActivity;
		this.str_arralist = str_arralist;
		inflater = LayoutInflater.from(activity);

		// Both typefaces are loaded from assets once, in the constructor, rather than once per
		// row.
		font = Typeface.createFromAsset(activity.getAssets(),
				"fonts/Roboto_Light.ttf");
		regularFont = Typeface.createFromAsset(activity.getAssets(),
				"fonts/Roboto_Regular.ttf");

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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.subactivity_sabse_bada_rupaiya, null);
			holder.txtProductName = (TextView) convertView
					.findViewById(R.id.txtProductName);
			holder.txtBrandName = (TextView) convertView
					.findViewById(R.id.txtBrandName);
			holder.txtSkuSize = (TextView) convertView
					.findViewById(R.id.txtSkuSize);
			holder.txtMrpAmount = (TextView) convertView
					.findViewById(R.id.txtMrpAmount);
			holder.txtValidOffer = (TextView) convertView
					.findViewById(R.id.txtValidOffer);
			holder.txtOfferAmount = (TextView) convertView
					.findViewById(R.id.txtOfferAmount);
			holder.imgCheckBox = (ImageView) convertView
					.findViewById(R.id.imgChecklist);
			holder.imgProduct = (ImageView) convertView
					.findViewById(R.id.img_product);
			holder.rellayBack=(RelativeLayout) convertView.findViewById(R.id.rellayBack);
			
			// Typefaces are set only when a row is inflated, because they stay on the views when a
			// row is recycled.
			holder.txtProductName.setTypeface(regularFont);
			holder.txtBrandName.setTypeface(font);
			holder.txtSkuSize.setTypeface(font);
			holder.txtMrpAmount.setTypeface(font);
			holder.txtValidOffer.setTypeface(font);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The offer label is set only for amount strings equal to "500" or "1000", compared
		// ignoring case.
		if (str_arralist.get(position).amount_offer.equalsIgnoreCase("500")) {
			holder.txtValidOffer.setText("Offer valid on shopping of "
					+ str_arralist.get(position).amount_offer);
		}

		if (str_arralist.get(position).amount_offer.equalsIgnoreCase("1000")) {
			holder.txtValidOffer.setText("Offer valid on shopping of "
					+ str_arralist.get(position).amount_offer);
		}
		Log.e("Amount",str_arralist.get(position).mrp_amount);

		// Only the 500 offer can be selected, and only for cart totals between 500 and 1000
		if (total_amount >= 500 && total_amount <= 1000) {

			if (str_arralist.get(position).amount_offer.equalsIgnoreCase("500")) {

				holder.imgCheckBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Sends the toggled state. For example, if isChecked[2] is false, a click
						// calls position(2, true).
						if (SabseBadaRupaiyaActivity.isChecked[position]) {
							listener.position(position, false);
						} else {
							listener.position(position, true);
						}

					}
				});

			} else {
				// An empty listener replaces any handler left on a recycled row, so rows that
				// cannot be selected ignore clicks.
				holder.imgCheckBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

					}
				});
			}
		} else {
			holder.imgCheckBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

				}
			});
		}
		
		// For example, with a total of 750 the "500" row gets a white background and the "1000"
		// row gets light gray. With a total of 1200, every row is light gray.
		if (total_amount >= 500 && total_amount <= 1000) {

			if (str_arralist.get(position).amount_offer.equalsIgnoreCase("500")) {

				holder.rellayBack.setBackgroundColor(activity.getResources().getColor(R.color.white));

			} else {
				
				holder.rellayBack.setBackgroundColor(activity.getResources().getColor(R.color.light_gray));
			}
		} else {
			
			holder.rellayBack.setBackgroundColor(activity.getResources().getColor(R.color.light_gray));
		}
		
		
		
		
		holder.imgProduct.setImageResource(images[position]);
		holder.txtProductName.setText(str_arralist.get(position).product_name);
		holder.txtBrandName.setText(str_arralist.get(position).brand_name);
		holder.txtSkuSize.setText(str_arralist.get(position).unit_name);
		holder.txtMrpAmount.setText(activity.getString(R.string.Rs)
				+ str_arralist.get(position).mrp_amount);
		// The offer amount shown is the Rs string followed by the constant 1, not a value from the
		// model.
		holder.txtOfferAmount.setText(activity.getString(R.string.Rs)
				+ 1);
		
		// The checkbox drawable is chosen from the shared static array on every bind, so a row
		// shows the current state after the listener's change and a list refresh.
		if (SabseBadaRupaiyaActivity.isChecked[position]) {

			holder.imgCheckBox
					.setBackgroundResource(R.drawable.check_order);
		} else {
			holder.imgCheckBox
					.setBackgroundResource(R.drawable.uncheck_order);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView txtProductName, txtBrandName, txtSkuSize, txtMrpAmount,
				txtOfferAmount, txtValidOffer;
		ImageView imgCheckBox, imgProduct;
		RelativeLayout rellayBack;
	}

}
