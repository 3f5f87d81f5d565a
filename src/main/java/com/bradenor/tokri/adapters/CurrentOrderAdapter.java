/*
 * Shows ordered products as checklist rows with name, brand, pack size and quantity, all taken
 * from each product's first SKU. Tapping the check icon hands the position to AddProductChecklist,
 * which checks or unchecks the item according to its IsCheckList flag, and then the list is
 * redrawn. setAdapterData swaps in a new list by reference.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.listeners.AddProductChecklist;
import com.bradenor.tokri.models.product_response.ProductData;

import java.util.ArrayList;

public class CurrentOrderAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Activity activity;
	AddProductChecklist addProductChecklist;
	String[] strName;
	ArrayList<ProductData> data;
	ViewHolder holder;
	boolean [] checkList;
	
	public CurrentOrderAdapter(Activity activity, ArrayList<ProductData> strName,AddProductChecklist mAddProductChecklist) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		data=strName;	
		// Sized from the first list only; setAdapterData does not resize it.
		checkList=new boolean[data.size()];
		this.addProductChecklist=mAddProductChecklist;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup arg2) {
		if(view==null)
		{
			holder = new ViewHolder();
			view=inflater.inflate(R.layout.checklistproductorderlist, null);
			holder.txtProductName=(TextView) view.findViewById(R.id.txtProductName);
			holder.txtBrandName=(TextView)view.findViewById(R.id.txtBrandName);
			holder.txtQuantity=(TextView)view.findViewById(R.id.txtProductQuantity);
			holder.txtSkuSize=(TextView) view.findViewById(R.id.txtSkuSize);
			holder.txtOfferingsName=(TextView) view.findViewById(R.id.txtOfferingsName);
			holder.imgCheckBox=(ImageView) view.findViewById(R.id.imgChecklist);
			view.setTag(holder);
		}
		else{
			holder = (ViewHolder) view.getTag();
		}
			// Offerings are never shown in this list.
			holder.txtOfferingsName.setVisibility(View.GONE);
			// The listener is replaced on each bind so a recycled row acts on its current
			// position.
			holder.imgCheckBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The flag decides which callback runs; redrawing afterwards lets the icon
					// follow any flag change the callback made.
					if(!data.get(pos).IsCheckList)
					{
						addProductChecklist.addProductIntoCheckListCheckItem(pos);
						notifyDataSetChanged();
					}
					else
					{
						addProductChecklist.addProductIntoCheckListUnCheckItem(pos);
						notifyDataSetChanged();
					}
					
				}
			});

		if(data.get(pos).IsCheckList)
		{
			holder.imgCheckBox.setBackgroundResource(R.drawable.check_order);
		}else
		{
			holder.imgCheckBox.setBackgroundResource(R.drawable.uncheck_order);
		}
		
		holder.txtProductName.setText(data.get(pos).getProduct_name());
		// Every row reads SKU 0, so a product with no SKUs cannot be shown here; a quantity of 5
		// reads "5 qty".
		holder.txtBrandName.setText(data.get(pos).sku_details.get(0).brand_name);
		holder.txtSkuSize.setText(data.get(pos).sku_details.get(0).getPack_size()+" "+data.get(pos).sku_details.get(0).getUnit_name());
		holder.txtQuantity.setText(String.valueOf(data.get(pos).sku_details.get(0).getCart_quantity())+" qty");
		return view;
	}

	private static class ViewHolder
	{
		TextView txtProductName;
		TextView txtBrandName;
		TextView txtQuantity;
		TextView txtSkuSize,txtOfferingsName;
		ImageView imgCheckBox;
	}

	/**
	 * The list is kept by reference; the checkList array keeps its old size.
	 */
	public void setAdapterData(ArrayList<ProductData> productList){
		this.data = productList;
		notifyDataSetChanged();
	}
}
