/*
 * Holds a context and the list of product details given by the caller, but reports no rows:
 * getCount returns zero and getItem returns null. The constructor does not use its pos argument
 * and starts an empty ProductData list.
 */
package com.bradenor.tokri.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.ProductResponse;

import java.util.ArrayList;

public class NewUniqueProductAdapter extends BaseAdapter {

    Context context;

    /**
     * A raw list, stored as given without copying.
     */
    ArrayList productDetails;
    ArrayList id;

    int len,pos;

    ProductResponse uniqueProductModel;

    private ArrayList<ProductData> productList;

    private ChangeDataSet listener;

    AlertDialog alert;

    public NewUniqueProductAdapter(Context context,int pos, ArrayList productDetails)
    {
        this.context=context;
        this.productDetails=productDetails;

        productList = new ArrayList<>();
    }



    @Override
    public int getCount()
    {
        // With a count of zero, a list using this adapter asks for no rows and so does not call
        // getView.
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a product row against the parent without attaching it and looks up its name,
        // quantity, price, stock and count controls; the method then returns null.
        View rowView=inflater.inflate(R.layout.unique_product_list_item, parent,false);

        TextView txtProductName=(TextView) rowView.findViewById(R.id.txtProductName);
        TextView txtProductQuntity=(TextView)rowView.findViewById(R.id.txtProductDescDetails);
        TextView txtSkuQkuantity=(TextView)rowView.findViewById(R.id.txtSkuQuantity);
        TextView txtOfferPrice=(TextView)rowView.findViewById(R.id.txtOfferPrice);
        TextView txtOutOfStock=(TextView)rowView.findViewById(R.id.outofstock);
        TextView txtCountText=(TextView)rowView.findViewById(R.id.txtProductQuantity);
        ImageView imgAdd=(ImageView)rowView.findViewById(R.id.imgAddCount);
        LinearLayout linearLayoutViewCount=(LinearLayout)rowView.findViewById(R.id.linlayViewCount);
        RelativeLayout relativeLayoutProduct=(RelativeLayout)rowView.findViewById(R.id.rlProduct);
        ImageView imgRemove=(ImageView)rowView.findViewById(R.id.imgRemoveCount);

        return null;
    }

}
