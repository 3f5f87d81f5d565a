/*
 * Shows one group of products as list rows, each with a quantity counter that the user raises or
 * lowers with add and remove buttons. The group is identified by pos, and each product arrives as
 * a colon-separated string in productDetails. Quantities live in two maps keyed by row position.
 * The maps are taken from UniqueOrderAct's static per-group store when they exist there, and are
 * written back to it after every tap, so counts survive the adapter being rebuilt for the same
 * group. Lowering a count also decrements the shared CartData cart.
 */
package com.bradenor.tokri.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.UniqueOrderAct;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.utils.CartData;

import java.util.ArrayList;
import java.util.HashMap;

public class UniqueProductListAdapter extends ArrayAdapter<String> {


    /**
     * Row position to a "qty:productId:skuId" string, or to "0" once a row is tapped down at zero;
     * stored in UniqueOrderAct through setQty or addQty.
     */
    public HashMap qtys=new HashMap();
    /**
     * Row position to the bare quantity, an int after a change or the string "0" as above; getView
     * reads it to restore each row's counter.
     */
    public HashMap qtys1=new HashMap();
    AlertDialog alert;
    Context context;
    ArrayList id,productDetails;
    private ArrayList<ProductData> productList;
    int pos;
    private ChangeDataSet listener;
    /**
     * Number of product records, fixed when the adapter is built.
     */
    int len;
    /**
     * pos selects which group's saved maps to adopt; if UniqueOrderAct holds none for pos, the
     * empty maps created above are used and filled later.
     */
    public UniqueProductListAdapter(Context c, int pos, ArrayList productDetails) {
        super(c, R.layout.unique_product_list_item, R.id.txtProductName, productDetails);
        context = c;
        this.productDetails = productDetails;
        productList=new ArrayList<ProductData>();

        this.pos=pos;
        len=productDetails.size();
        if(UniqueOrderAct.qtys.get(pos)!=null){
            qtys=(HashMap) UniqueOrderAct.qtys.get(pos);
        }
        if(UniqueOrderAct.qtys1.get(pos)!=null){
            qtys1=(HashMap) UniqueOrderAct.qtys1.get(pos);
        }
        Log.e("productDetails", "" + productDetails.size());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        LayoutInflater inf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each call builds
        // fresh views and listeners.
        View row = inf.inflate(R.layout.unique_product_list_item, parent, false);

        TextView txtProductName = (TextView) row.findViewById(R.id.txtProductName);
        TextView txtProductDescDetails = (TextView) row
                .findViewById(R.id.txtProductDescDetails);
        TextView txtSkuQuantity= (TextView) row
                .findViewById(R.id.txtSkuQuantity);
        TextView txtOfferPrice  = (TextView) row
                .findViewById(R.id.txtOfferPrice);
        final TextView txtProductQuantity  = (TextView) row
                .findViewById(R.id.txtProductQuantity);
        final ImageView imgAddCount  = (ImageView) row
                .findViewById(R.id.imgAddCount);

        final LinearLayout linlayViewCount  = (LinearLayout) row
                .findViewById(R.id.linlayViewCount);
        RelativeLayout rlProduct = (RelativeLayout) row
                .findViewById(R.id.rlProduct);
        // Even positions get the row colour and odd ones white, giving alternating stripes.
        if (position % 2 == 0) {
            rlProduct.setBackgroundColor(context.getResources().getColor(R.color.color_row));
        } else
            rlProduct.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        final ImageView imgRemoveCount  = (ImageView) row
                .findViewById(R.id.imgRemoveCount);

        // Restores the counter from qtys1: a non-"0" entry shows the count, remove button and
        // count layout; no entry hides the layout; a "0" entry leaves the layout's defaults. An
        // empty map skips all of this.
        if(qtys1.size()>0){
         if(qtys1.get(position)!=null){
             if(!"0".equals(qtys1.get(position).toString())) {
                 imgRemoveCount.setVisibility(View.VISIBLE);
                 txtProductQuantity.setText(qtys1.get(position).toString());

                 linlayViewCount.setVisibility(View.VISIBLE);
             }
         }
            else{
             linlayViewCount.setVisibility(View.GONE);

         }

        }

        Log.e("check", len+" "+position);
        switch(len-2){
            case 0:

                break;
            case 1:

                break;
        }

        // Increments the counter shown in this row. For example, if it shows 2 the new quantity is
        // 3: qtys gets "3:<productId>:<skuId>", qtys1 gets 3, and both maps are pushed to
        // UniqueOrderAct under pos.
        imgAddCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The current quantity is read back from the displayed text, so that text must
                // parse as an integer or parseInt throws.
                int qty =Integer.parseInt(txtProductQuantity.getText().toString());

                // Field 1 of the record is the product id and field 6 the SKU id; a record with
                // fewer than seven fields throws here.
                String Product_Id=productDetails.get(position).toString().split(":")[1].toString();
                String Sku_id=productDetails.get(position).toString().split(":")[6].toString();
                qty++;

                if (qtys.get(position) != null) {
                    if (qtys.get(position) != null) {
                        qtys.put(position, qty + ":" + Product_Id + ":" + Sku_id);
                        qtys1.put(position, qty);
                        UniqueOrderAct.setQty1(pos, qtys1);
                        UniqueOrderAct.setQty(pos, qtys);
                    } else {
                        qtys.put(position, qty + ":" + Product_Id + ":" + Sku_id);
                        qtys1.put(position, qty);
                        UniqueOrderAct.setQty1(pos, qtys1);
                        UniqueOrderAct.setQty(pos, qtys);
                    }
                } else {
                    qtys.put(position, qty + ":" + Product_Id + ":" + Sku_id);
                    qtys1.put(position, qty);
                    UniqueOrderAct.setQty1(pos, qtys1);
                    UniqueOrderAct.setQty(pos, qtys);
                }
                    // Any positive quantity reveals the remove button and the count layout.
                    if (qty > 0) {
                        imgRemoveCount.setVisibility(View.VISIBLE);
                        linlayViewCount.setVisibility(View.VISIBLE);
                    }
                    txtProductQuantity.setText("" + qty);
                // Looks up the cart's current quantity for this product and SKU; the value is only
                // logged.
                int selcted_cart_quantity = CartData.Instance.I1.Init().getCart(Product_Id,Sku_id);
                Log.e("selcted_cart_quantity", ""+selcted_cart_quantity);
            }
        });
        // Decrements the counter. When it is above zero, the CartData entry for this product and
        // SKU is first set one below its cart quantity if that quantity is positive, and then the
        // stored quantity drops by one. At zero, both maps store "0" instead.
        imgRemoveCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int qty =Integer.parseInt(txtProductQuantity.getText().toString());
                String Product_Id=productDetails.get(position).toString().split(":")[1].toString();
                String Sku_id=productDetails.get(position).toString().split(":")[6].toString();

                if (qty> 0) {
                    int selcted_cart_quantity = CartData.Instance.I1.Init().getCart(Product_Id,Sku_id);
                    if(selcted_cart_quantity>0) {
                        CartData.Instance.I1.Init().decrement(selcted_cart_quantity - 1, Product_Id, Sku_id);
                    }
                    qty--;

                    if(qtys.size()>0) {
                        if (qtys.get(position) != null) {
                            qtys.put(position, qty + ":" + Product_Id + ":" + Sku_id);
                            qtys1.put(position, qty);
                            UniqueOrderAct.setQty1(pos, qtys1);
                            UniqueOrderAct.setQty(pos, qtys);
                        } else {
                            qtys.put(position, qty + ":" + Product_Id + ":" + Sku_id);
                            qtys1.put(position, qty);
                            UniqueOrderAct.setQty1(pos, qtys1);
                            // This branch and the ones below hand qtys to UniqueOrderAct.addQty,
                            // whereas the add button uses setQty.
                            UniqueOrderAct.addQty(pos, qtys);
                        }
                    }
                    else {
                        qtys.put(position, qty + ":" + Product_Id + ":" + Sku_id);
                        qtys1.put(position, qty);
                        UniqueOrderAct.setQty1(pos, qtys1);
                        UniqueOrderAct.addQty(pos, qtys);
                    }
                }
                else{
                    qtys1.put(position,"0");
                    UniqueOrderAct.setQty1(pos,qtys1);
                    qtys.put(position,"0");
                    UniqueOrderAct.addQty(pos, qtys);
                }
                // Reaching zero hides the count layout and the remove button, so the row shows
                // only the add button.
                if (qty < 1) {
                    linlayViewCount.setVisibility(View.GONE);
                    imgRemoveCount.setVisibility(View.GONE);

                }
                txtProductQuantity.setText("" + qty);

            }
        });
        Log.e("postions", "" + position);

        // each productDetails entry is a colon-separated product record
        if(productDetails.get(position).toString().split(":")[1].toString().trim().length()!=0) {
            // Field 8 is the offer price, prefixed with the rupee sign. Fields 5 and 7 are shown
            // joined by a space, field 0 is the name and field 2 the description. Records with a
            // blank product id keep the layout's default texts.
            txtOfferPrice.setText("₹ " + productDetails.get(position).toString().split(":")[8].toString());
            txtSkuQuantity.setText(productDetails.get(position).toString().split(":")[5].toString()
                    + " " + productDetails.get(position).toString().split(":")[7].toString());
            txtProductName.setText(productDetails.get(position).toString().split(":")[0].toString());
            txtProductDescDetails.setText(productDetails.get(position).toString().split(":")[2].toString());
        }

        return row;
    }

    /**
     * Negative quantities are ignored. Otherwise the SKU at skuPos of the product at position gets
     * qty as its cart quantity, becomes that product's selectedSku, and the product is inserted
     * into the offline cart through CartData.
     */
    public void setQuantity(int position,int skuPos,int qty){
        if(qty>=0){

            productList.get(position).getSku_details().get(skuPos).setCart_quantity(qty);
            productList.get(position).selectedSku=productList.get(position).getSku_details().get(skuPos);
            CartData cartData=CartData.Instance.I1.Init();
            ArrayList<ProductData> mProdData=new ArrayList<ProductData>();
            mProdData=(ArrayList) productList.clone();
            cartData.insertItemIntoCartFromCartListOffline(productList.get(position),skuPos);

        }
    }
}
