/*
 * Adapts a list of wishlists to a spinner, drawing each closed row from item_sort with the
 * wishlist's name; row positions match list indices.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.models.wishlist.GetWishlistData;

import java.util.ArrayList;

/**
 * Lists the user's wishlists by name for the "add to wishlist" picker; row i is wishlist i.
 */
public class WishlistSpinnerAdapter extends ArrayAdapter<GetWishlistData> {

    /**
     * Kept from the constructor so getView need not look it up on each call.
     */
    private LayoutInflater inflater;

    public WishlistSpinnerAdapter(Context context, ArrayList<GetWishlistData> wishlists) {
        super(context, R.layout.item_sort, wishlists);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row, so only the text changes. Only the closed view is overridden;
        // open dropdown rows come from ArrayAdapter's own getDropDownView.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_sort, parent, false);
        ((TextView) row.findViewById(R.id.txt_search)).setText(getItem(position).getName());
        return row;
    }
}
