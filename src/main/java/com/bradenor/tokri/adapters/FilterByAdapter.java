/*
 * Lists brands with a checkbox each, so the user can choose brands to filter by. Ticking or
 * unticking a row writes straight to that BrandsData's isBrandSelected flag, so whoever holds the
 * same objects reads the choice from them. The adapter keeps its own copied list and overrides
 * getCount and getItem, so the storage of the ArrayAdapter superclass stays empty and unused.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bradenor.tokri.R;
import com.bradenor.tokri.models.BrandsData;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class FilterByAdapter extends ArrayAdapter<BrandsData> {

    private Context context;
    private ArrayList<BrandsData> productList;
    private DisplayImageOptions imageOptions;
    private LayoutInflater inflater = null;

    public FilterByAdapter(Context context, ArrayList<BrandsData> list) {
        // The layout passed here is not used, because getView inflates item_filter_by itself.
        super(context, android.R.layout.simple_expandable_list_item_1);
        this.context = context;
        // The entries are copied into a new list, so later changes to the caller's list do not
        // reach the adapter; null or empty input leaves it empty.
        productList = new ArrayList<>();
        if (list != null && list.size() > 0)
            this.productList.addAll(list);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageOptions = Utilities.initImageLoader();
    }
    /**
     * Appends to the adapter's own copy and redraws.
     */
    public void addNewElements(ArrayList<BrandsData> newProducts) {
        productList.addAll(newProducts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public BrandsData getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;

        final BrandsData productDetails = productList.get(position);

        ViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_filter_by,
                    null);
            holder = new ViewHolder();
            holder.filterName = (TextView) view
                    .findViewById(R.id.txtFilter);
            holder.checkBox = (CheckBox) view
                    .findViewById(R.id.cb_filter);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        }

        holder.filterName.setText(productDetails.getBrand_name());
        // The listener is replaced on each bind so a recycled checkbox writes to the brand it now
        // shows, and the tick follows the brand's flag.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Detaching the old listener first stops this setChecked from firing it, which would copy
        // this brand's state onto the brand the row showed before.
        holder.checkBox.setChecked(productDetails.isBrandSelected);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    productDetails.isBrandSelected = true;
                } else {
                    productDetails.isBrandSelected = false;
                }
            }
        });

        return view;
    }

    private static class ViewHolder {
        CheckBox checkBox;
        TextView filterName;
    }
}
