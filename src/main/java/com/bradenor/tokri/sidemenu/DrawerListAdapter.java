/*
 * Feeds drawer rows from parallel names and ids lists and colours each row by the flagList mode.
 * In "Offering" mode a row's colour and arrow come from NewNavigationDrawerFragment.flagOffering
 * at the same position: orange when true, black otherwise. In "Category" mode the text is set to
 * black. A row whose id is empty is then drawn as an orange header with white text, overriding the
 * mode colours.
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

public class DrawerListAdapter extends BaseAdapter {


	SetFontView setFontView;
	private Context context;
	private ArrayList<String> names;
	/**
	 * Read at every position below names.size(), so it must be at least as long as names or
	 * getView throws IndexOutOfBoundsException.
	 */
	private ArrayList<String> ids;
	String flagList;


	public DrawerListAdapter(Context context, ArrayList<String> names,ArrayList<String> ids, String flagList) {
		this.context = context;
		this.names = names;
		this.ids = ids;
		setFontView = new SetFontView(context);
		this.flagList = flagList;
	}
	
	@Override
	public int getCount() {
		// Row count comes from names alone; ids and the flag array must cover the same range.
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
		
		// A fresh holder is made on every call but is discarded for the tagged one when a recycled
		// view is passed in.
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
		
		// String concatenation turns a null name into the text "null" instead of throwing.
		holder.txtView.setText(""+names.get(position));

		setFontView.setRobotoRegular(holder.txtView);

		// Reset on every bind because a recycled row may still carry the orange header background.
		holder.listView_item.setBackgroundColor(context.getResources().getColor(R.color.white));

		// Matched case-insensitively; with any other flagList value the text colour and arrow are
		// left as inflated or recycled.
		if(flagList.equalsIgnoreCase("Offering")){
			if(NewNavigationDrawerFragment.flagOffering[position] == true){
				holder.txtView.setTextColor(context.getResources().getColor(R.color.color_orange));
				holder.menu_img.setImageResource(R.drawable.category_next_orange);
			}else{
				holder.txtView.setTextColor(context.getResources().getColor(R.color.black));
				holder.menu_img.setImageResource(R.drawable.category_next_black);
			}
		}else if(flagList.equalsIgnoreCase("Category")){
			// Category mode changes only the text colour, leaving the arrow image from the layout
			// or the previous row.
			holder.txtView.setTextColor(context.getResources().getColor(R.color.black));
		}

		// entries without an id are shown as highlighted headers
		if(ids.get(position).equalsIgnoreCase("")){
			// Runs after the mode colours, so an empty id always wins over the Offering flag.
			holder.listView_item.setBackgroundColor(context.getResources().getColor(R.color.color_orange));
			holder.txtView.setTextColor(context.getResources().getColor(R.color.white));
			holder.menu_img.setImageResource(R.drawable.category_next_black);
		}

		return convertView;
	}
	
	private class ViewHolder {
		private TextView txtView;
		private ImageView menu_img;
		private RelativeLayout listView_item;
	}

	

}
