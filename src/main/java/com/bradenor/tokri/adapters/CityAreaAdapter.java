/*
 * Backs a list of CityAndAreaData entries with one name per row, where type chooses the field.
 * Type 1 prefers the state name and falls back to the city name, type 2 prefers the city name and
 * falls back to the location name, and any other value shows the location name.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.models.CityAndAreaData;

import java.util.ArrayList;

public class CityAreaAdapter extends ArrayAdapter<CityAndAreaData> {

    /**
     * Kept apart from ArrayAdapter's own storage, which stays empty; getCount and getItem read
     * only this list.
     */
    private ArrayList<CityAndAreaData> listData;
    private Context context;
    private int type;

    public CityAreaAdapter(Context context,ArrayList<CityAndAreaData> listData,int type){
        super(context, android.R.layout.simple_list_item_1);
        this.context = context;
        this.listData = new ArrayList<>();
        // A null list leaves the adapter empty instead of failing.
        if(listData!=null) {
            this.listData.addAll(listData);
        }
        this.type = type;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public CityAndAreaData getItem(int position) {
        return listData.get(position);
    }
    /**
     * Replaces the rows with the given list itself, without the copy the constructor makes, and
     * redraws them.
     */
    public void setAdapterData(ArrayList<CityAndAreaData> listData){
      this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is never reused.
        View rowView = inflater.inflate(R.layout.dialog_city_area, parent, false);
        TextView txtName = (TextView) rowView.findViewById(R.id.txtCityAreaName);
        if(type==1){
            if(!TextUtils.isEmpty(listData.get(position).getState_name())) {
                txtName.setText(listData.get(position).getState_name());
            }else{
                txtName.setText(listData.get(position).getCity_name());
            }
        }else if(type==2){
            if(!TextUtils.isEmpty(listData.get(position).getCity_name())) {
                txtName.setText(listData.get(position).getCity_name());
            }else{
                txtName.setText(listData.get(position).getLocation_name());
            }
        }else{
            txtName.setText(listData.get(position).getLocation_name());
        }
        return rowView;
    }

}
