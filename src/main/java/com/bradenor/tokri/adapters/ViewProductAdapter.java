/*
 * Shows a read-only summary of products, one row each, with the name, the selected SKU's pack size
 * and unit, the quantity, the unit price and a rounded line total. All figures come from each
 * product's selectedSku, so that must be set on every product in the list. Rows follow the
 * view-holder pattern so that recycled views skip the lookups.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.models.product_response.ProductData;

import java.util.ArrayList;

public class ViewProductAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<ProductData> productDatas;
	LayoutInflater inflater;
	/**
	 * One holder field is shared by all calls and reassigned on each getView, so it only ever
	 * refers to the row being bound.
	 */
	Viewholder holder;

	public ViewProductAdapter(Activity activity, ArrayList<ProductData> productDatas) {
		this.activity = activity;
		this.productDatas = productDatas;
		inflater=LayoutInflater.from(activity);

	}

	@Override
	public int getCount() {
		return productDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return productDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view stores its looked-up TextViews in a Viewholder tag, and a recycled view
		// gets them back from that tag.
		if (convertView==null){
			convertView = inflater.inflate(R.layout.sublayout_view_product, null);
			holder=new Viewholder();
			holder.txtProductName=(TextView) convertView.findViewById(R.id.txtProductName);
			holder.txtSku=(TextView) convertView.findViewById(R.id.txtSku);
			holder.txtQuantity=(TextView) convertView.findViewById(R.id.txtQty);
			holder.txtPrice=(TextView) convertView.findViewById(R.id.txtPrice);
			holder.txtTotalAmount=(TextView) convertView.findViewById(R.id.txtTotalAmount);
			convertView.setTag(holder);
		}else{
			holder=(Viewholder) convertView.getTag();
		}

		holder.txtProductName.setText(productDatas.get(position).getProduct_name());
		// Pack size and unit name are joined with no separator between them.
		holder.txtSku.setText(productDatas.get(position).getSelectedSku().getPack_size()+productDatas.get(position).getSelectedSku().getUnit_name());
		holder.txtQuantity.setText("Qty: "+ productDatas.get(position).getSelectedSku().getCart_quantity());
		holder.txtPrice.setText("Price: Rs "+productDatas.get(position).getSelectedSku().getOffer_price());
		// Line total is cart quantity times the offer price parsed from its string. For example, 3
		// at "24.50" gives 73.5, which Math.round shows as 74. A non-numeric price throws
		// NumberFormatException.
		double total_amount = productDatas.get(position).getSelectedSku().getCart_quantity()*Double.parseDouble(productDatas.get(position).getSelectedSku().getOffer_price());
		holder.txtTotalAmount.setText("Total Amount: Rs "+Math.round(total_amount));
 		return convertView;
	}

	static class Viewholder
	{
		TextView txtProductName,txtSku,txtQuantity,txtPrice,txtTotalAmount;

	}
}
