/*
 * Shows a plain list of sort option strings, one TextView per row from item_sort. The strings live
 * in the adapter's own copy, productList, and getCount, getItem and getView all read from it. The
 * list given to ArrayAdapter's constructor stays empty, and addNewElements appends to the copy and
 * refreshes the view.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bradenor.tokri.R;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class SortAdapter extends ArrayAdapter<String> {

    private Context context;

    private ArrayList<String> productList;

    private LayoutInflater inflater = null;

    private DisplayImageOptions imageOptions;
    private ChangeDataSet listener;

    public SortAdapter(Context context, ArrayList<String> productList) {

        // The layout passed here is not used for rows because getView is overridden, and no items
        // are given to ArrayAdapter itself.
        super(context, android.R.layout.simple_expandable_list_item_1);

        this.context = context;

        this.productList = new ArrayList<>();

        // Copies the given strings, so the caller's list can change without affecting the adapter.
        // Null or empty input leaves it empty.
        if(productList != null && productList.size()>0)
        this.productList.addAll(productList);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageOptions= Utilities.initImageLoader();
    }

    public void addNewElements(ArrayList<String> newProducts){
        productList.addAll(newProducts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public String getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the current order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View row = convertView;

        String productDetails = productList.get(position);

        // Inflates only when there is no view to reuse. Otherwise the ViewHolder in the tag avoids
        // another findViewById.
        if (convertView == null) {

            row = inflater.inflate(R.layout.item_sort, null);

            holder = new ViewHolder();

            holder.txtSearch=(TextView)row.findViewById(R.id.txt_search);

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.txtSearch.setText(""+productDetails);
        return row;
    }


    private static class ViewHolder {

        TextView txtSearch;

    }

}
