/*
 * Lists location area names, one text row per LocationAreaModel. The constructor takes a copy of
 * the given list, while setAdapterData swaps in the caller's list itself and asks the view to
 * redraw.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.models.LocationAreaModel;

import java.util.ArrayList;

public class LocationAreaAdapter extends ArrayAdapter<LocationAreaModel>
{

    private Context context;
    private ArrayList<LocationAreaModel> listData;
    private int type;

    public LocationAreaAdapter(Context context, ArrayList<LocationAreaModel> listData, int type)
    {
        super(context,android.R.layout.simple_list_item_1);
        this.context=context;
        this.listData=new ArrayList<>();

        // A null list gives an empty adapter rather than a failure in getCount.
        if(listData != null)
            this.listData.addAll(listData);

        this.type = type;

    }

    @Override
    public int getCount()
    {
        return listData.size();
    }

    @Override
    public LocationAreaModel getItem(int position)
    {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // ArrayAdapter returns the position itself as the id.
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused. Passing parent with
        // false gives the row the parent's layout parameters without attaching it.
        View rowView=inflater.inflate(R.layout.dialog_city_area, parent,false);

        TextView txtCityArea = (TextView)rowView.findViewById(R.id.txtCityAreaName);
        txtCityArea.setText(listData.get(position).getLocation_name());

        return rowView;
    }

    public void setAdapterData(ArrayList<LocationAreaModel> listData)
    {
        // The list is held by reference, so later edits by the caller show up on the next redraw;
        // a null argument makes getCount throw.
        this.listData = listData;
        notifyDataSetChanged();
    }
}
