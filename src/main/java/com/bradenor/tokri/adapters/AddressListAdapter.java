/*
 * Shows the user's saved addresses as list rows, each with a selection image, an edit link and a
 * delete icon, and works on its own copy of the list it is given. Tapping the selection image of
 * an available address marks only that row as selected and stores its position in
 * AddressListActivity.selectedPosition; tapping an unavailable row instead shows an alert. Delete
 * asks for confirmation, then calls DeleteAddressUseCase on a new thread. The use case reports
 * back through the DeleteAddressListener callbacks implemented here, which move to the UI thread,
 * toggle the host activity's progress bar, show a toast and, on success, call onRemoveAddress on
 * the listener so the host can refresh the list.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.AddAddressActivity;
import com.bradenor.tokri.activity.AddressListActivity;
import com.bradenor.tokri.commons.RemoveAddressListener;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.DeleteAddressListener;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.AddressResponseModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.DeleteAddressUseCase;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class AddressListAdapter extends ArrayAdapter<AddressResponseData> implements DeleteAddressListener{

	private LayoutInflater inflater = null;
	/**
	 * The adapter's own list: super gets no objects, so ArrayAdapter's internal list stays empty,
	 * and getCount, getItem and getView read this list instead.
	 */
	private ArrayList<AddressResponseData> productList;
    private DisplayImageOptions imageOptions;
	private Context context;
	private Activity activity;
	private SetFontView setFontView;
	private ProgressBar mProgressBar;
	private DeleteAddressUseCase deleteAddressUseCase;
	private AddressResponseModel addressResponseModel;
	/**
	 * Read once from preferences at construction; its user id and token go into every delete
	 * request.
	 */
	private final LoginResponseData loginResponseData;
	private RemoveAddressListener removeAddressListener;

	public AddressListAdapter(Activity activity,final Context context, ArrayList<AddressResponseData> productList,RemoveAddressListener removeAddressListener) {
		super(context, android.R.layout.simple_expandable_list_item_1);

		this.context = context;
		this.activity = activity;
		setFontView = new SetFontView(context);
		loginResponseData = PreferenceHelper.getLoginDetails(context);
		// Looked up in the host activity's layout, so that layout must contain R.id.mProgrssBar,
		// because every callback below calls setVisibility on it.
		mProgressBar = (ProgressBar) activity.findViewById(R.id.mProgrssBar);

		deleteAddressUseCase = new DeleteAddressUseCase();
		// Registers this adapter as the use case's listener, so the start, finish and invalid
		// callbacks below come back here.
		deleteAddressUseCase.setListener(this);
		this.removeAddressListener = removeAddressListener;

		// A new list is filled with the caller's elements, so adding to or removing from the
		// caller's list later leaves this one unchanged; a null or empty argument leaves it empty.
		this.productList = new ArrayList<>();
		if (productList != null && productList.size() > 0)
			this.productList.addAll(productList);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 imageOptions =  Utilities.initImageLoader();
	}

	/**
	 * Appends without checking for duplicates and redraws; newProducts must not be null.
	 */
	public void addNewElements(ArrayList<AddressResponseData> newProducts) {
		productList.addAll(newProducts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public AddressResponseData getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		View v = vi;
		AddressResponseData productDetails = productList.get(position);

		ViewHolder holder;
		// A null view means nothing can be recycled: inflate the row and cache its children in a
		// ViewHolder stored as the tag; recycled views reuse that holder.
		if (v == null)
		{
			v = inflater.inflate(R.layout.item_address, null);
			holder = new ViewHolder();

			holder.addr = (TextView) v.findViewById(R.id.address);
			holder.edit = (TextView) v.findViewById(R.id.edit_address);
			holder.imgDelete = (ImageView)v.findViewById(R.id.ivDelete);
			holder.itemLayout = (LinearLayout)v.findViewById(R.id.root_layout);

			holder.radioButton = (ImageView)v.findViewById(R.id.ivChecked);

			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}

		setFontView.setHeveticaLight(holder.addr);
		setFontView.setHeveticaLight(holder.edit);

		// Prefixing an empty string turns a null address into the text "null" instead of failing.
		holder.addr.setText("" + productDetails.getFullAddress());
		// Listeners are set again on every bind because recycled views would otherwise keep the
		// position of an earlier row.
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddAddressActivity.class);
				intent.putExtra("AddressMode", true);
				// Only the mode flag and the row position are sent, not the address itself.
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});
		// A primary address, marked "1", hides the delete icon, so it cannot be deleted from this
		// list.
		if(productList.get(position).getIs_primary_address().equals("1")){
			holder.imgDelete.setVisibility(View.GONE);
		}
		else{
			holder.imgDelete.setVisibility(View.VISIBLE);
		}
		// Set Radio button check or uncheck
		if(productList.get(position).isSelected){
			holder.radioButton.setImageResource(R.drawable.selected);
		}else{
			holder.radioButton.setImageResource(R.drawable.normal);
		}

		// Availability sets the row background and whether the edit link is enabled.
		if (productList.get(position).isAvailabiltity()) {
			holder.radioButton.setEnabled(true);
			holder.edit.setEnabled(true);
			holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

		} else {
			holder.edit.setEnabled(false);
			holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.color_timestamp_disable));

		}
		// A row tap does something only for an unavailable address; for an available one it does
		// nothing.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!productList.get(position).isAvailabiltity()) {
					showInvalidSelectAddress();
				}
			}
		});
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(!productList.get(position).isAvailabiltity()) {
					showInvalidSelectAddress();
				}
				else {
					// Example: tapping row 2 of 4 sets selectedPosition to 2, isSelected true on
					// item 2 and false on items 0, 1 and 3, so at most one row is selected.
					AddressListActivity.selectedPosition = position;
					for (int i = 0; i < productList.size(); i++) {
						if (i == position) {
							productList.get(i).isSelected = true;
						} else {
							productList.get(i).isSelected = false;
						}
					}
				}
				// Redraws so the selection images reflect the new isSelected flags.
				notifyDataSetChanged();

			}
		});

		holder.imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showDeleteAddressDialog(position);
			}
		});
		return v;
	}
	
	@Override
	public boolean areAllItemsEnabled()
	{
		return super.areAllItemsEnabled();
	}
	@Override
	public boolean isEnabled(int position)
	{
		return super.isEnabled(position);
	}
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView addr;
		TextView edit;
		ImageView imgDelete;
		ImageView radioButton;
		LinearLayout itemLayout;
	}

	/**
	 * Called by the use case when a delete starts; showProgressDialog posts to the UI thread, so
	 * this may run on any thread.
	 */
	@Override
	public void onStartDeleteAddress() {
		showProgressDialog();
	}

	@Override
	public void onFinishDeleteAddress(final Result result) {

		// The delete runs on a worker thread, so the UI work is posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar.setVisibility(View.GONE);
				// Success is judged only by an AddressResponseModel under the "ExtraParamsResult"
				// extra; the adapter does not remove the row itself but leaves the reload to
				// onRemoveAddress.
				addressResponseModel = (AddressResponseModel) result.getExtras("ExtraParamsResult");
				if (addressResponseModel != null) {
					Utilities.makeToast(context, "" + addressResponseModel.getMsg());
					removeAddressListener.onRemoveAddress();
				} else Utilities.makeToast(context, "Please try later");

			}
		});


	}



	/**
	 * A modal alert that can be closed only with its Ok button.
	 */
	private void showInvalidSelectAddress() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// set title
		alertDialogBuilder.setTitle("Invalid Address");

		// set dialog message
		alertDialogBuilder
				.setMessage("Your area of delivery selected at the start does not match this address.")
				.setCancelable(false)
				.setNegativeButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	private void showDeleteAddressDialog(final int position) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// set title
		alertDialogBuilder.setTitle("Delete Address");

		// set dialog message
		alertDialogBuilder
				.setMessage("Do you want to delete this Address?")
				.setCancelable(false)
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,int id) {
						// With no network, nothing is sent and the dialog simply closes without a
						// message.
						if(HttpManager.IsNetAvailable(context)){
							// The request runs on a new thread because Android forbids network
							// calls on the main thread.
							new Thread(new Runnable(){
								@Override
								public void run() {

									// The address id is turned into a string by concatenation;
									// position is the one captured when the dialog was built.
									deleteAddressUseCase.deleteAddress(loginResponseData.getUser_id(),productList.get(position).getAddress_id() + "" , loginResponseData.getToken());
								}
							}).start();
						}
						dialog.dismiss();
					}
				});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}


	/**
	 * Failure path: hides the progress bar and shows "Please try later" followed directly by the
	 * result's message.
	 */
	@Override
	public void onFinishInvalidDeleteAddress(final Result result) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar.setVisibility(View.GONE);
				String msg = result.getMessage();
				Utilities.makeToast(context, "Please try later" + msg);
			}
		});

	}
	/**
	 * Posts the change to the UI thread so it can be called from any thread.
	 */
	private void showProgressDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar.setVisibility(ProgressBar.VISIBLE);
			}
		});
	}

	private void hideProgressDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar.setVisibility(ProgressBar.GONE);

			}
		});
	}

}
