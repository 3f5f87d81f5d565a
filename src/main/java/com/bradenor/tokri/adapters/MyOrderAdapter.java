/*
 * Builds the rows of the order history list: the order code, a formatted order date, and action
 * labels whose text, visibility and click behaviour depend on each order's status string. Clicks
 * are handed outward. Viewing details or editing opens another activity with the order as an
 * intent extra, while cancelling, viewing products and viewing an invoice go to the listener
 * callbacks given to the constructor. setAdapterData replaces the list and redraws.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.EditNRepeatOrderActivity;
import com.bradenor.tokri.activity.OrderDetailsActivity;
import com.bradenor.tokri.listeners.CancelOrderListner;
import com.bradenor.tokri.models.MyOrdersListingData;
import com.bradenor.tokri.models.ShowMyOrderProductListner;
import com.bradenor.tokri.models.wishlist.GetViewProductPosition;
import com.bradenor.tokri.utils.ChangeDateFormat;
import com.bradenor.tokri.utils.SetFontView;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {

	LayoutInflater inflator;
	Activity activity;
	/**
	 * Shared across getView calls and reassigned on each one, so it only means something inside
	 * the current call.
	 */
	ViewHolder holder;
	String[] strName;
	ArrayList<MyOrdersListingData> data;
	SetFontView fonts;
	GetViewProductPosition callbackPosition;

	CancelOrderListner cancelOrder;
	ShowMyOrderProductListner showMyOrderProductListner;

	public static class ViewHolder{

		TextView txtOrderId;
		TextView txtOrderDate;
		TextView txtViewDetails,txtEditRepeatOrder,txt_lbl_OrderdOn,txtOrderid,txtViewProduct,txtInvoice;



	}


	public MyOrderAdapter(Activity activity, ArrayList<MyOrdersListingData> data, CancelOrderListner cancelOrder, GetViewProductPosition position, ShowMyOrderProductListner showMyOrderProductListner) {

		// The list is kept by reference, not copied, so the caller's later changes appear after
		// the next redraw.
		this.data = data;
		this.activity = activity;
		inflator = LayoutInflater.from(activity);
		fonts = new SetFontView(activity);
		this.callbackPosition = position;
		this.cancelOrder = cancelOrder;
		this.showMyOrderProductListner = showMyOrderProductListner;

	}

	public Object getItem(int position) {

		return data.get(position);
	}

	public int getCount() {

		return data.size();
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// Holder creation and view lookups run only for newly inflated rows; recycled rows fetch
		// the holder from their tag.
		if (convertView == null) {

			holder  = new ViewHolder();
			convertView = inflator
					.inflate(R.layout.subactivitymyorder, null);

			holder.txtOrderId = (TextView) convertView.findViewById(R.id.txt_Orderid);
			holder.txtOrderDate =(TextView) convertView.findViewById(R.id.txt_OrderedOn);
			holder.txtViewDetails =(TextView) convertView.findViewById(R.id.txtViewDetails);
			holder.txtEditRepeatOrder =(TextView) convertView.findViewById(R.id.txtEditRepeatOrder);
			holder.txt_lbl_OrderdOn = (TextView) convertView.findViewById(R.id.lbl_OrderdOn);
			holder.txtOrderid = (TextView) convertView.findViewById(R.id.txtOrderid);

			holder.txtViewProduct = (TextView) convertView.findViewById(R.id.txtViewProduct);
			holder.txtInvoice = (TextView) convertView.findViewById(R.id.txtInvoice);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();

		}

		// Fonts are applied on every call, recycled rows included.
		fonts.setHeveticaLight(holder.txtOrderId);
		fonts.setHeveticaLight(holder.txtOrderDate);
		fonts.setHeveticaLight(holder.txtViewDetails);
		fonts.setHeveticaLight(holder.txtEditRepeatOrder);
		fonts.setHeveticaLight(holder.txt_lbl_OrderdOn);
		fonts.setHeveticaLight(holder.txtOrderid);
		fonts.setHeveticaLight(holder.txtViewProduct);
		fonts.setHeveticaLight(holder.txtInvoice);

		holder.txtOrderId.setText(data.get(position).order_code);
		holder.txtOrderDate.setText(ChangeDateFormat.changeDateFormat(data.get(position).order_date));

		// Status matching is exact and case-sensitive, and order_status must not be null because
		// equals is called on it. Initiated offers cancelling, Cancelled and Delivered offer edit
		// and repeat, and only Delivered shows the invoice label.
		if (data.get(position).order_status.equals("Initiated")) {

			holder.txtInvoice.setVisibility(View.GONE);
			holder.txtEditRepeatOrder.setVisibility(View.VISIBLE);
			holder.txtEditRepeatOrder.setText("Cancel Order");


		} else if(data.get(position).order_status.equals("Cancelled")){

			holder.txtInvoice.setVisibility(View.GONE);
			holder.txtEditRepeatOrder.setVisibility(View.VISIBLE);
			holder.txtEditRepeatOrder.setText(activity.getResources().getString(R.string.lbl_edit_and_repeat_order));


		}else if(data.get(position).order_status.equals("Delivered")){

			holder.txtInvoice.setVisibility(View.VISIBLE);
			holder.txtEditRepeatOrder.setVisibility(View.VISIBLE);
			holder.txtEditRepeatOrder.setText(activity.getResources().getString(R.string.lbl_edit_and_repeat_order));


		}else if(data.get(position).order_status.equals("Returned") || data.get(position).order_status.equals("Undelivered") ){

			holder.txtInvoice.setVisibility(View.GONE);
			// For this and any other unmatched status, the action label just shows the status
			// text, and its click handler below does nothing.
			holder.txtEditRepeatOrder.setText(data.get(position).order_status);
		} else {

			holder.txtInvoice.setVisibility(View.GONE);
			holder.txtEditRepeatOrder.setText(data.get(position).order_status);
		}


		// Listeners are set again on every call so that a recycled row acts on the position it now
		// shows, not the one it was created for.
		holder.txtViewDetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(activity, OrderDetailsActivity.class);
				// The order object itself is sent as the extra, so MyOrdersListingData must be
				// Serializable or Parcelable for this call to compile.
				intent.putExtra("ExtraParamsResult", data.get(position));
				activity.startActivity(intent);

			}



		});

		holder.txtInvoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passes the row position and that order's invoice value to the listener.
				showMyOrderProductListner.showProductPosition(position, data.get(position).invoice);

			}

		});

		holder.txtViewProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				callbackPosition.setPosition(position);

			}


		});

		holder.txtEditRepeatOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The status is read again at click time, so the action follows whatever status
				// the list holds when the label is tapped.
				if (data.get(position).order_status.equals("Initiated")) {

					// Cancelling is left to the listener, which receives the order id and the row
					// position.
					cancelOrder.cancelOrder(data.get(position).order_id, position);

				}else if(data.get(position).order_status.equals("Cancelled")){

					Intent intent = new Intent(activity, EditNRepeatOrderActivity.class);
					intent.putExtra("ExtraParamsResult", data.get(position));
					activity.startActivity(intent);

				}else if(data.get(position).order_status.equals("Delivered")){

					Intent intent = new Intent(activity, EditNRepeatOrderActivity.class);
					intent.putExtra("ExtraParamsResult", data.get(position));
					activity.startActivity(intent);

				}



			}



		});



		return convertView;
	}

	public void setAdapterData(ArrayList<MyOrdersListingData> data) {
		this.data = data;
		notifyDataSetChanged();
	}




}
