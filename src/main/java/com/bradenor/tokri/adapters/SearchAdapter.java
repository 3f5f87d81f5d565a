/*
 * Backs a search list of ProductData rows that show product names, with a case-insensitive
 * substring filter. The adapter copies the given list, and mAbsPos gives each product code a
 * number that getItemId returns, which is why hasStableIds reports true. The first filter run
 * saves the current list in mOriginalValues. Every later run filters that saved list and not the
 * current one. publishResults swaps productList for the result and passes it to SearchListener
 * before refreshing the view.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.SearchListener;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchAdapter extends BaseAdapter{

    private Context context;

    private ArrayList<ProductData> productList;

    private ArrayList<ProductData> mOriginalValues;

    private HashMap<String , Integer> mAbsPos;

    private LayoutInflater inflater = null;

    private DisplayImageOptions imageOptions;

    private SearchListener listener;

    public SearchAdapter(Context context, ArrayList<ProductData> productList,SearchListener listener) {

        this.context = context;

        this.listener=listener;

        // The incoming list is copied, so later changes to the caller's list do not change this
        // adapter. A null or empty argument leaves the adapter empty.
        this.productList = new ArrayList<>();

        if(productList != null && productList.size()>0)
            this.productList.addAll(productList);

        // Maps each product code to its index in the initial list. A repeated code overwrites the
        // earlier entry, so the last index wins. Items added through addNewElements get the next
        // free number in this map when their code is not already in it.
        mAbsPos= new HashMap<String,Integer>();

        for(int i=0;i<this.productList.size();i++){
            mAbsPos.put(this.productList.get(i).getProduct_code(),i);
        }
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageOptions= Utilities.initImageLoader();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * New items are appended to productList as it is now, which may be a filtered result. A code
     * already in mAbsPos keeps its number. Otherwise it gets the current map size: with codes A, B
     * and C mapped to 0, 1 and 2, a new code D gets 3.
     */
    public void addNewElements(ArrayList<ProductData> newProducts){
        productList.addAll(newProducts);
        for (ProductData product : newProducts) {
            if (!mAbsPos.containsKey(product.getProduct_code()))
                mAbsPos.put(product.getProduct_code(), mAbsPos.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is looked up by product code. Every code in productList is put in mAbsPos, either
        // in the constructor or in addNewElements.
        return mAbsPos.get((productList.get(position).getProduct_code()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View row = convertView;

        ProductData productDetails = productList.get(position);

        // Rows are inflated only when no view is offered for reuse. A recycled row gets its
        // ViewHolder back from the tag, and only the text needs resetting.
        if (convertView == null) {

            row = inflater.inflate(R.layout.item_search, null);

            holder = new ViewHolder();

            holder.txtSearch=(TextView)row.findViewById(R.id.txt_search);

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // failing in setText.
        holder.txtSearch.setText(""+productDetails.getProduct_name());
        return row;
    }

    /**
     * A new Filter is built on each call, but all of them share mOriginalValues and productList
     * through the adapter.
     */
    public Filter getFilter() {

        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the UI thread after performFiltering. With an empty query the
                // result is mOriginalValues itself, so productList and the saved list become one
                // list and a later addNewElements also grows the saved list.
                productList = (ArrayList<ProductData>) results.values;
                listener.onChangeSearchList(productList);
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<ProductData> FilteredArrList = new ArrayList<>();
                // performFiltering runs on a worker thread of the Filter framework. The saved list
                // is taken once, at the first run, so the first query filters whatever productList
                // held then.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<ProductData>(productList ); // saves the original data in mOriginalValues
                }
                /********
                 *
                 *  If constraint(search string/pattern) is null
                 *  returns the mOriginalValues(Original) values
                 *  else does the Filtering and returns FilteredArrList(Filtered)
                 *
                 ********/
                if (constraint == null || constraint.length() == 0) {
                    // set the Original result to return
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    // The query is lowercased once and each name is lowercased per item, giving a
                    // case-insensitive "contains" match. For example, "ri" matches "Basmati Rice".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        ProductData data= new ProductData();
                        data=mOriginalValues.get(i);
                        String sequence =data.getProduct_name();
                        if (sequence.toLowerCase().contains(constraint.toString())) {
                            FilteredArrList.add(data);
                            Log.v("tokri ", "for loop" + sequence);
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
        return filter;
    }

    private static class ViewHolder {

        TextView txtSearch;

    }

}
