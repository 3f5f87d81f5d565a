/*
 * Feeds drawer rows from a names list and colours each one from a static flag array on
 * NewNavigationDrawerFragment, chosen by flagList. "SubCategory" reads flagOfferingSubCategory and
 * "Category" reads flagOfferingCategory, both indexed by row position: true gives orange text and
 * arrow, false gives black. Unlike DrawerListAdapter it sets no background and no header styling,
 * so a recycled row keeps whatever background it had.
 */
package com.bradenor.tokri.sidemenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.utils.SetFontView;

import java.util.ArrayList;

public class DrawerListAdapterFrist extends BaseAdapter {

	SetFontView setFontView;
	private Context context;
	private ArrayList<String> names;
	private ArrayList<String> ids;
	String flagList;

	public DrawerListAdapterFrist(Context context, ArrayList<String> names,ArrayList<String> ids, String flaglist) {
		this.context = context;
		this.names = names;
		this.ids = ids;
		setFontView = new SetFontView(context);
		this.flagList = flaglist;
	}
	
	@Override
	public int getCount() {
		// Count follows names, so the flag array for the active mode needs an entry at every
		// position below names.size().
		return this.names.size();
		
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Replaced by the holder stored in the tag whenever a recycled view is reused.
		ViewHolder holder = new ViewHolder();
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_drawer_list, null);
			holder.txtView = (TextView) convertView.findViewById(R.id.item_drawer_name);
			holder.menu_img=(ImageView)convertView.findViewById(R.id.menu_img);
			holder.listView_item =(RelativeLayout)convertView.findViewById(R.id.listView_item);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null entry is shown as the text "null" because of the string concatenation.
		holder.txtView.setText(""+names.get(position));

		setFontView.setRobotoRegular(holder.txtView);


	// No guard here: a flagOfferingSubCategory array shorter than names throws from getView.
	if(flagList.equalsIgnoreCase("SubCategory")) {
		if(NewNavigationDrawerFragment.flagOfferingSubCategory[position]){
			holder.txtView.setTextColor(context.getResources().getColor(R.color.color_orange));
			holder.menu_img.setImageResource(R.drawable.category_next_orange);
		}else{
			holder.txtView.setTextColor(context.getResources().getColor(R.color.black));
			holder.menu_img.setImageResource(R.drawable.category_next_black);
		}
	}

		// Any exception in the lookup is swallowed, leaving the colours from inflation or from the
		// row this view last showed.
		if(flagList.equalsIgnoreCase("Category")){
			try {
				if (NewNavigationDrawerFragment.flagOfferingCategory[position]) {
					holder.txtView.setTextColor(context.getResources().getColor(R.color.color_orange));
					holder.menu_img.setImageResource(R.drawable.category_next_orange);
				} else {
					holder.txtView.setTextColor(context.getResources().getColor(R.color.black));
					holder.menu_img.setImageResource(R.drawable.category_next_black);
				}
			}catch (Exception e){

			}
		}

		return convertView;
	}
	
	private class ViewHolder {
		private TextView txtView;
		private ImageView menu_img;
		private RelativeLayout listView_item;
	}



}
