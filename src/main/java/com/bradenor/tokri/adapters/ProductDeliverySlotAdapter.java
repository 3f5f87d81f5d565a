/*
 * Binds a list of slot product models to list rows. Each row shows the product name, the brand, a
 * "quantity X pack size unit" line and the total offer amount after a currency string. Views are
 * inflated only when no recycled row is supplied. Their TextViews are cached in a holder stored as
 * the row's tag.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.models.SlotProductDetailsModel;

import java.util.ArrayList;

public class ProductDeliverySlotAdapter extends BaseAdapter
{
	Activity activity;
	/**
	 * The `holder` field is reassigned on every getView call, so it only ever refers to the row
	 * bound last.
	 */
	LayoutInflater inflator;
	Viewholder holder;
	ArrayList<SlotProductDetailsModel> product_details;

	public ProductDeliverySlotAdapter(ArrayList<SlotProductDetailsModel> product_details, Activity activity)
	{
		this.activity=activity;
		// The caller's list is kept by reference, not copied, so the row count and contents follow
		// that list directly.
		this.product_details=product_details;
		inflator=LayoutInflater.from(activity);
	}

	@Override
	public int getCount()
	{
		return product_details.size();
	}

	@Override
	public Object getItem(int position)
	{
		return product_details.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are simply positions, so an id changes when items are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated only when the list offers no recycled view. Its holder goes into
		// the tag so later reuse skips the findViewById lookups.
		if (convertView == null)
		{
			holder=new Viewholder();
			convertView=inflator.inflate(R.layout.deliveryslotproductlayout, null);

			holder.txtProductName=(TextView)convertView.findViewById(R.id.txtProductName);
			holder.txtProductBrandName=(TextView)convertView.findViewById(R.id.txtProductBrandName);
			holder.txtQuantity=(TextView)convertView.findViewById(R.id.txtQuantity);
			holder.txtOfferAmount=(TextView)convertView.findViewById(R.id.txtOfferAmount);

			convertView.setTag(holder);
		}
		else
		{
			holder=(Viewholder)convertView.getTag();
		}
		// All four texts are rewritten on every bind, because a recycled row still shows the
		// previous item's values.
		holder.txtProductName.setText(product_details.get(position).getProduct_name());
		holder.txtProductBrandName.setText(product_details.get(position).getBrand_name());
		// For example, quantity 2, pack size 500 and unit "g" produce "2 X 500 g".
		holder.txtQuantity.setText(product_details.get(position).getQuantity()
				+ " X " + product_details.get(position).getPack_size() + " "
				+ product_details.get(position).getUnit_name());
		// The amount is prefixed with the Rs string resource and a space.
		holder.txtOfferAmount.setText(activity.getString(R.string.Rs) + " " + product_details.get(position).getTotal_offer_amount());
		return convertView;
	}

	static class Viewholder
	{
		TextView txtProductName,txtProductBrandName,txtQuantity,
					txtOfferAmount,txtMrpAmount; 
	}
}
