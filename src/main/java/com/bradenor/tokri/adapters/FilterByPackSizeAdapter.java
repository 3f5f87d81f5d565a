/*
 * Shows pack sizes as a single-choice filter list, each row a size-and-unit label beside a
 * checkbox image. Rows read and write the isPackSelected flag on the PackSizeData objects the
 * adapter holds. Tapping a row's checkbox rewrites that flag across the whole list and then calls
 * notifyDataSetChanged, so every visible row redraws its checkbox from the new flags. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bradenor.tokri.R;
import com.bradenor.tokri.models.PackSizeData;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class FilterByPackSizeAdapter extends ArrayAdapter<PackSizeData>
{

    /**
     * A private copy of the list passed in, so adding or removing items in the caller's list does
     * not change what is shown. The PackSizeData objects themselves are shared, so selection flags
     * set here are seen by the caller.
     */
    private ArrayList<PackSizeData> productList;
    private Context context;
    private DisplayImageOptions imageOptions;

    private LayoutInflater inflater=null;

    public FilterByPackSizeAdapter(Context context, ArrayList<PackSizeData> productList)
    {
        super(context, android.R.layout.simple_expandable_list_item_1);

        this.context=context;
        // A null or empty argument leaves this list empty, giving a count of zero rather than a
        // NullPointerException.
        this.productList =new ArrayList<>();

        if(productList!=null && productList.size()>0)
            this.productList.addAll(productList);

        inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageOptions= Utilities.initImageLoader();
    }

    public void addNewElements(ArrayList<PackSizeData> newProducts)
    {
        // Appends after the existing rows and keeps their selection flags; passing null throws a
        // NullPointerException from addAll.
        productList.addAll(newProducts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return productList.size();
    }

    @Override
    public PackSizeData getItem(int position)
    {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,ViewGroup parent)
    {
        View itemView = convertView;
        ViewHolder holder;
        final PackSizeData productDetails=productList.get(position);

        // Child views are looked up only for a freshly inflated row; a recycled view reuses the
        // holder stored in its tag.
        if(convertView==null)
        {
            itemView = inflater.inflate(R.layout.item_filter_by_pack, null);

            holder=new ViewHolder();
            holder.filterName=(TextView)itemView.findViewById(R.id.txtFilter);
            holder.checkBox = (ImageView)itemView.findViewById(R.id.cb_filter);

            itemView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)itemView.getTag();
        }

        // For example, a pack size of 500 with unit name g shows as 500 g.
        holder.filterName.setText(productDetails.getPack_size()+" "+ productDetails.getUnit_name());

        // Both branches set an image, so a recycled row never keeps the previous row's checkbox
        // state.
        if(productList.get(position).isPackSelected)
            holder.checkBox.setImageResource(R.drawable.filter_checkbox_active);
        else
            holder.checkBox.setImageResource(R.drawable.filter_checkbox);

        // Only one pack size can be selected at a time
        holder.checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With three packs and a tap on position 1, the flags become false, true, false;
                // tapping the row that is already selected leaves that same single selection.
                for (int i = 0; i < productList.size(); i++)
                {
                    if (i == position)
                    {
                        productList.get(i).isPackSelected = true;
                    }
                    else
                    {
                        productList.get(i).isPackSelected = false;
                    }
                }

                // Redraws all rows, so the checkboxes of the other visible rows are cleared as
                // well.
                notifyDataSetChanged();
            }
        });


        return itemView;
    }

    private static class ViewHolder
    {
        TextView filterName;
        ImageView checkBox;
    }
}
