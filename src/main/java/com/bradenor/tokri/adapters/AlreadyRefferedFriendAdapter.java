/*
 * Fills list rows with referred friends, showing each friend's name with every word capitalized
 * and their mobile number. A row whose name or number is empty keeps its slot but has its inner
 * layout set to GONE. The adapter reads the caller's list directly; no copy is made.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.models.GetContentReferredFriendModel;
import com.bradenor.tokri.utils.SetFontView;

import java.util.ArrayList;

import org.apache.commons.lang3.text.WordUtils;

public class AlreadyRefferedFriendAdapter extends BaseAdapter {
	Activity acitivity;
	SetFontView fonts;
	ArrayList<GetContentReferredFriendModel> arrayAlreadyFriend;
	LayoutInflater inflater;
	/**
	 * A single holder field shared by all getView calls; it is valid only during the current call.
	 */
	Viewholder holder;

	public AlreadyRefferedFriendAdapter(Activity acitivity,ArrayList<GetContentReferredFriendModel> arrayAlreadyFriend) {
		this.acitivity = acitivity;
		this.arrayAlreadyFriend = arrayAlreadyFriend;
		inflater = LayoutInflater.from(acitivity);
		fonts = new SetFontView(acitivity);
	}

	@Override
	public int getCount() {
		return arrayAlreadyFriend.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayAlreadyFriend.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertViews, ViewGroup parent) {
		if (convertViews == null) {
			holder = new Viewholder();
			convertViews = inflater.inflate(R.layout.subactivity_already_refferfriend, null);
			holder.txtUserName = (TextView) convertViews.findViewById(R.id.txtUserName);
			holder.txtMobileNo = (TextView) convertViews.findViewById(R.id.txtMobileNo);
			holder.linLayRefer = (LinearLayout) convertViews.findViewById(R.id.linLayRefer);
			convertViews.setTag(holder);
		} else {
			holder = (Viewholder) convertViews.getTag();
		}
		// isEmpty needs name and mobile_number to be non-null.
		if(arrayAlreadyFriend.get(position).name.isEmpty() || arrayAlreadyFriend.get(position).mobile_number.isEmpty()){
			// Only the inner layout is hidden, so the row still takes up a position in the list.
			holder.linLayRefer.setVisibility(View.GONE);
		}else{
			fonts.setHeveticaLight(holder.txtUserName);
			fonts.setHeveticaLight(holder.txtMobileNo);
			holder.linLayRefer.setVisibility(View.VISIBLE);
			// WordUtils.capitalize uppercases the first letter of each whitespace-separated word
			// and leaves the rest unchanged, for example "ab cd" becomes "Ab Cd".
			holder.txtUserName.setText(WordUtils.capitalize(arrayAlreadyFriend.get(position).name));
			holder.txtMobileNo.setText(arrayAlreadyFriend.get(position).mobile_number);
		}
		
		return convertViews;
	}

	private static class Viewholder {
		TextView txtUserName, txtMobileNo;
		LinearLayout linLayRefer;

	}

}
