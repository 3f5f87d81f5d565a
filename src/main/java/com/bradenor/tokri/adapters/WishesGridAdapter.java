/*
 * Shows a two-column grid of wishlists as square text tiles and lets the user delete one after
 * confirming in a dialog. Tapping a tile's remove icon opens the dialog, and "Yes" starts a worker
 * thread that calls DeleteWishlistUseCase. The use case reports back through this adapter's
 * DeleteWishlistListener callbacks. Those callbacks post UI work through the activity: they show
 * or hide the activity's progress bar, toast the server message and, on success, notify
 * RemoveProductFromWishlistListener. Tile labels come from wishList, while the dialog title and
 * the deleted id come from getWishlistModel.data at the same position.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.RemoveProductFromWishlistListener;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.DeleteWishlistListener;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.wishlist.GetWishlistData;
import com.bradenor.tokri.models.wishlist.GetWishlistModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.DeleteWishlistUseCase;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class WishesGridAdapter extends BaseAdapter implements DeleteWishlistListener {

	private Context context;
	private Activity activity;
	/**
	 * Wishlist model read by the delete dialog; onFinishDeleteWishlist replaces it with the model
	 * from the server reply, so later dialogs read from that reply.
	 */
	private GetWishlistModel getWishlistModel;
	/**
	 * Progress bar looked up in the host activity's layout, not in a row; it is shown while a
	 * delete is running.
	 */
	private ProgressBar mProgressBar;
	private DeleteWishlistUseCase deleteWishlistUseCase;
	private LoginResponseData loginResponseData;
	private ArrayList<GetWishlistData> wishList; 
	private RemoveProductFromWishlistListener removeProductFromWishlistListener;

	public WishesGridAdapter(Activity activity, Context context,ArrayList<GetWishlistData> wishList, GetWishlistModel getWishlistModel,RemoveProductFromWishlistListener 	
			                         removeProductFromWishlistListener) {
		this.context = context;
		this.wishList = wishList;
		this.activity = activity;
		this.getWishlistModel = getWishlistModel;
		this.removeProductFromWishlistListener = removeProductFromWishlistListener;
		loginResponseData = PreferenceHelper.getLoginDetails(this.context);
		mProgressBar = (ProgressBar) activity.findViewById(R.id.mProgrssBar);
		// One use case serves every delete from this adapter, and its callbacks reach this adapter
		// through the listener set here.
		deleteWishlistUseCase = new DeleteWishlistUseCase(); 
		deleteWishlistUseCase.setListener(this);

	}

	@Override
	public int getCount() {
		return wishList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = new ViewHolder();
		
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.item_wishlist, null);
			holder.txtView = (TextView) convertView.findViewById(R.id.item_wishlist_name);
			holder.btnRemoveProduct = (ImageView) convertView.findViewById(R.id.btnRemoveFromwishlist);
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int width = metrics.widthPixels;
			// Each tile is square, half the screen width less 30 pixels; a 1080-pixel-wide screen
			// gives 540 - 30 = 510 by 510.
			width = width/2 - 30;
			holder.txtView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Filled and bordered tiles alternate in a checkerboard over the two columns
		if(position % 4 == 1 || position % 4 == 2){
			// Positions 1 and 2 of every group of four are filled: 0 bordered and 1 filled on the
			// first row, 2 filled and 3 bordered on the second, then it repeats.
			holder.txtView.setBackgroundColor(context.getResources().getColor(R.color.orange));
			holder.txtView.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.txtView.setBackgroundResource(R.drawable.orage_border);
			holder.txtView.setTextColor(context.getResources().getColor(R.color.orange));
		}
		
		holder.txtView.setText("" + wishList.get(position).name);

		// The listener is set on every bind, so a recycled tile deletes the wishlist at its
		// current position, not the one it was inflated for.
		holder.btnRemoveProduct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteWishlistDialog(position);
			}
		});
		return convertView;
	}

	@Override
	public void onStartDeleteWishlist() {
		// Called on the worker thread, so showing the progress bar is posted to the UI thread.
		showProgressDialog();
	}

	@Override
	public void onFinishDeleteWishlist(Result result) {
		
		// Both the hide and the reply handling are posted to the activity in that order, so the
		// bar is gone before the toast.
		hideProgressDialog();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				// A null extra gives no toast and no refresh. The grid is redrawn only when a
				// listener is present.
				getWishlistModel = (GetWishlistModel) result.getExtras("ExtraParamsResult"); 
				
				if (getWishlistModel != null) {
					Utilities.makeToast(context, "" + getWishlistModel.msg);
					if (removeProductFromWishlistListener != null){
						removeProductFromWishlistListener.onRemoveProduct();
						notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void onFinishInvalidDeleteWishlist(Result result) {
		
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The failure path hides the bar and toasts the use case's message; a null message
				// shows as the text "null".
				mProgressBar.setVisibility(View.GONE);
				String msg = result.getMessage();
				Utilities.makeToast(context, "" + msg);
				
			}
		});
	}


	private void showProgressDialog() {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				mProgressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	private void hideProgressDialog() {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				mProgressBar.setVisibility(View.GONE);
			}
		});
	}

	private class ViewHolder {

		TextView txtView;
		ImageView btnRemoveProduct;
	}

	private void showDeleteWishlistDialog(final int position) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// The title comes from getWishlistModel.data, so that list must have an entry at this
		// position.
		alertDialogBuilder.setTitle("" + getWishlistModel.data.get(position).name);

		alertDialogBuilder
		.setMessage("Do you want to delete this Wishlist ?")
		.setCancelable(false)
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				// Without a network connection the dialog just closes, and no request is sent or
				// progress shown.
				if (HttpManager.IsNetAvailable(context)) {

					Thread t = new Thread(new Runnable() {
						public void run() {

							// Sends the stored location_id preference, the user id and token from
							// the saved login, and the wishlist id as a string. It runs on this
							// new thread rather than the UI thread.
							deleteWishlistUseCase.deleteWishlist(PreferenceHelper.getStringPreferenceValue(context, "location_id"), loginResponseData.getUser_id(), loginResponseData.getToken(), ""+getWishlistModel.data.get(position).id);
							return;
						}
					});

					t.start();
				}
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
