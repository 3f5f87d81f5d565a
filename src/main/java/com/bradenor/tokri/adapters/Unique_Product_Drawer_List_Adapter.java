/*
 * Lists plain text entries in the navigation drawer. Tapping a row tells UniqueOrderAct which
 * index was picked and closes the drawer on the left edge. Each entry's toString supplies the row
 * label.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.UniqueOrderAct;
import com.bradenor.tokri.fragments.NavigationDrawerFragment;

import java.util.ArrayList;

public class Unique_Product_Drawer_List_Adapter extends ArrayAdapter<String> {
    Context context;
    ArrayList menu,rating;
    /**
     * menu is both the ArrayAdapter's backing list and the list getView reads labels from.
     */
    public Unique_Product_Drawer_List_Adapter(Context c,ArrayList menu) {
        super(c, R.layout.unique_product_drawer_list, R.id.listNames, menu);
        context = c;
        this.menu = menu;
        this.rating = rating;
        Log.e("innn","innnn");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a new row rather than reusing convertView.
        View row = inf.inflate(R.layout.unique_product_drawer_list, parent, false);
        TextView chatRiderName = (TextView) row.findViewById(R.id.listNames);
        RelativeLayout par=(RelativeLayout) row.findViewById(R.id.par);
        // The click handler sits on the row's whole layout, so a tap anywhere in the row selects
        // it. It works through static members of UniqueOrderAct and NavigationDrawerFragment, so
        // both must be set up before a tap.
        par.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   UniqueOrderAct.SelectedPos(position);
                NavigationDrawerFragment.mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        chatRiderName.setText(menu.get(position).toString());
        return row;
    }
}
