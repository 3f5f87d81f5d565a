/*
 * Hosts the drawer menu. onCreateView builds the list view, setUp ties a drawer toggle to the
 * toolbar, and setMenuToDrawer fills the list. The layout and the list are held in static fields,
 * so the static fill method reaches whichever fragment created its view last.
 */
package com.bradenor.tokri.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.Unique_Product_Drawer_List_Adapter;

import java.util.ArrayList;

/**
 * The drawer of menus on UniqueOrderAct. A row tap is handled by Unique_Product_Drawer_List_Adapter.
 */
public class NavigationDrawerFragment extends Fragment {
    /**
     * Public and static, so other classes can reach the drawer. It is null until setUp runs.
     */
    public static DrawerLayout mDrawerLayout;
    private static ListView mDrawerListView;
    private ActionBarDrawerToggle mDrawerToggle;

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = new ListView(getActivity());
        mDrawerListView.setBackgroundColor(getResources().getColor(R.color.white));
        return mDrawerListView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState makes the toolbar icon match whether the drawer is open now.
        mDrawerToggle.syncState();
    }

    /** Shows the menu names; callers may be on any thread. */
    public static void setMenuToDrawer(final ArrayList names) {
        // onCreateView must already have run. Before that the field is null, and this call throws
        // a NullPointerException.
        final ListView list = mDrawerListView;
        // post moves the adapter change onto the list's UI thread, which is what lets callers on
        // other threads use this method.
        list.post(new Runnable() {
            @Override
            public void run() {
                list.setAdapter(new Unique_Product_Drawer_List_Adapter(list.getContext(), names));
            }
        });
    }
}
