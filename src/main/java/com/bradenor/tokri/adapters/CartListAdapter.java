/*
 * Shows a cart as one list that mixes three row kinds: section headings (SectionModel), products
 * (ProductData) and a totals footer (TotalCountModel). All three are bound into one cart_list_item
 * layout, and the item's exact class decides which parts are shown. Product rows carry plus and
 * minus buttons that change the first SKU's cart quantity and mirror it into SharedPreferences.
 * Each change goes through setQuantity, which hands the product to CartData and reports CartData's
 * resulting cart list to the ChangeDataSet listener. The adapter works on its own copy of the list
 * it is given, and tapping the footer switches it between a collapsed total and a detailed
 * breakdown.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradenor.tokri.R;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.models.cart.SectionModel;
import com.bradenor.tokri.models.cart.TotalCountModel;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

/**
 * Row views are recycled through a ViewHolder kept as the view's tag, so every bind must reset the
 * visibility and text of each part for the item at hand.
 */
public class CartListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Object> listData;
    /**
     * Obtained from this adapter's own context.
     */
    private LayoutInflater inflater = null;
    /**
     * Told of each accepted quantity change, together with the cart list CartData holds after that
     * change.
     */
    private ChangeDataSet listener;
    /**
     * Built once from Utilities.initImageLoader() and reused for every product image load.
     */
    private DisplayImageOptions imageOptions;
    private SetFontView setFontView;

    public CartListAdapter(Context context,ArrayList<Object> listData,ChangeDataSet listener){
        this.context = context;
        // The given list is copied into a new one, so later adds or removes on the caller's list
        // do not change these rows; the item objects themselves are shared.
        this.listData = new ArrayList<>();
        this.listData.addAll(listData);
        this.listener = listener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageOptions = Utilities.initImageLoader();
        setFontView = new SetFontView(context);
    }
    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi=convertView;
        final Object object = listData.get(position);
        final ViewHolder holder;

        // A new row is inflated and its views are looked up once; a recycled row brings its holder
        // back from the tag.
        if(convertView==null) {
            vi = inflater.inflate(R.layout.cart_list_item, null);
            holder = new ViewHolder();

            holder.txtCategoryName = (TextView) vi.findViewById(R.id.txtCategoryName);

            holder.txtProductName = (TextView) vi.findViewById(R.id.txtProductName);
            holder.txtSkuQuantity = (TextView) vi.findViewById(R.id.txtSkuQuantity);
            holder.txtProductQuantity = (TextView) vi.findViewById(R.id.txtProductQuantity);
            holder.txtOfferPrice = (TextView) vi.findViewById(R.id.txtOfferPrice);

            holder.txtTotalPrice = (TextView) vi.findViewById(R.id.txtTotalPrice);
            holder.txtSubTotal = (TextView) vi.findViewById(R.id.txtSubTotal);
            holder.txtTotalCash = (TextView) vi.findViewById(R.id.txtTotalCash);
            holder.txtTotalSodexo = (TextView) vi.findViewById(R.id.txtTotalSodexo);
            holder.txtSaved = (TextView) vi.findViewById(R.id.txtSaved);
            holder.txtOutOfStock = (TextView) vi.findViewById(R.id.txtOutOfStock);

            holder.imgProductImage=(ImageView)vi.findViewById(R.id.imgProductImage);
            holder.imgRemoveCount=(ImageView)vi.findViewById(R.id.imgRemoveCount);
            holder.imgAddCount=(ImageView)vi.findViewById(R.id.imgAddCount);
            holder.imgDelete=(ImageView) vi.findViewById(R.id.imgDelete);

            holder.txtProductDescDetails=(TextView)vi.findViewById(R.id.txtProductDescDetails);

            holder.rlProduct=(RelativeLayout)vi.findViewById(R.id.rlProduct);
            holder.llPrice=(LinearLayout)vi.findViewById(R.id.llPrice);
            holder.llPriceDetails=(LinearLayout)vi.findViewById(R.id.llPriceDetails);

            vi.setTag(holder);
        }else{
            holder = (ViewHolder)vi.getTag();
        }
try{
    // Fonts are applied again on every bind, recycled rows included.
    setFontView.setHeveticaLight(holder.txtCategoryName);
    setFontView.setHeveticaLight(holder.txtProductName);
    setFontView.setHeveticaLight(holder.txtSkuQuantity);
    setFontView.setHeveticaLight(holder.txtOfferPrice);
    setFontView.setHeveticaLight(holder.txtTotalPrice);
    setFontView.setHeveticaLight(holder.txtTotalSodexo);
    setFontView.setHeveticaLight(holder.txtSaved);
    setFontView.setHeveticaLight(holder.txtOutOfStock);
    setFontView.setHeveticaLight(holder.txtSubTotal);
    setFontView.setHeveticaLight(holder.txtTotalCash);
        // The class check is exact, so a subclass of any of the three models matches no branch and
        // its row keeps whatever the recycled view last showed.
        if(object.getClass()== SectionModel.class){
            holder.txtCategoryName.setVisibility(View.VISIBLE);
            holder.rlProduct.setVisibility(View.GONE);
            holder.llPrice.setVisibility(View.GONE);

            SectionModel sectionModel = (SectionModel)object;
            // The name is joined to an empty string, so a null menu name appears as the text
            // "null".
            holder.txtCategoryName.setText(""+sectionModel.getMenu_name());
        }else if(object.getClass()== ProductData.class){
            holder.txtCategoryName.setVisibility(View.GONE);
            holder.rlProduct.setVisibility(View.VISIBLE);
            holder.llPrice.setVisibility(View.GONE);

            final ProductData productData = (ProductData)object;
            holder.txtProductName.setText(""+productData.getProduct_name());

            // Overwritten just below by the first SKU's cart quantity whenever the product has
            // SKUs.
            holder.txtProductQuantity.setText(""+productData.getQuantity());

            // The out-of-stock label shows only for a non-empty message and is hidden otherwise,
            // so a recycled row does not keep an old message.
            if(productData.getOos_message()!=null&&!TextUtils.isEmpty(productData.getOos_message())){
                holder.txtOutOfStock.setVisibility(View.VISIBLE);
                holder.txtOutOfStock.setText(productData.getOos_message());
            }else{
                holder.txtOutOfStock.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(productData.getBrand_name())){
                holder.txtProductDescDetails.setVisibility(View.VISIBLE);
                holder.txtProductDescDetails.setText(""+productData.getBrand_name());
            }else{
                holder.txtProductDescDetails.setVisibility(View.GONE);
            }

            // Only the first SKU is shown and edited. With no SKUs, price, pack and image are
            // cleared.
            if(productData.sku_details!=null&&productData.sku_details.size()>0){
                holder.txtProductQuantity.setText(""+productData.sku_details.get(0).getCart_quantity());
                // At zero, both the count and the minus button are hidden, leaving only plus; e.g.
                // cart quantity 0 gives GONE, and 2 gives VISIBLE with the text "2".
                int countVisibility = productData.sku_details.get(0).getCart_quantity()==0 ? View.GONE : View.VISIBLE;
                holder.txtProductQuantity.setVisibility(countVisibility);
                holder.imgRemoveCount.setVisibility(countVisibility);
                holder.txtOfferPrice.setText("₹ "+productData.sku_details.get(0).getFinal_price());
                // Pack size and unit name are joined with no space; e.g. 500 and "g" give "500g".
                holder.txtSkuQuantity.setText(productData.sku_details.get(0).getPack_size()+productData.sku_details.get(0).getUnit_name());
                // The URL is joined to "" as well, so a null image URL is passed on as "null".
                ImageLoader.getInstance().displayImage(""+productData.sku_details.get(0).getSku_image_medium(),holder.imgProductImage,imageOptions);
            }else{
                holder.txtOfferPrice.setText("");
                holder.txtSkuQuantity.setText("");
                // Cancelling the pending load keeps an image requested for the row's previous item
                // from arriving after the view has been cleared.
                ImageLoader.getInstance().cancelDisplayTask(holder.imgProductImage);
                holder.imgProductImage.setImageDrawable(null);
            }
            // New quantities are written through an editor on the "qty1" preferences, while the
            // lookup by SKU id reads the "qty1value" preferences. Both are fetched on each bind
            // and captured by the click handlers below.
            final SharedPreferences.Editor editor = (context.getSharedPreferences("qty1", context.MODE_PRIVATE)).edit();
            final SharedPreferences prefs = context.getSharedPreferences("qty1value", context.MODE_PRIVATE);
            holder.imgAddCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product is read again from listData at click time by the captured
                    // position, not taken from the bound object, and the handler acts only if that
                    // product has SKUs.
                    if(((ProductData) listData.get(position)).sku_details!=null&&((ProductData) listData.get(position)).sku_details.size()>0) {
                        int quantity = ((ProductData) listData.get(position)).sku_details.get(0).getCart_quantity();
                        String suk_id=((ProductData) listData.get(position)).sku_details.get(0).getSku_id();
                        // Going from 0 to 1 shows the count and the minus button that were hidden
                        // at zero.
                        if(quantity==0){
                            holder.txtProductQuantity.setVisibility(View.VISIBLE);
                            holder.imgRemoveCount.setVisibility(View.VISIBLE);
                        }
                        holder.txtProductQuantity.setText("" + (quantity + 1));
                        // The row text changes at once; setQuantity then stores the value on the
                        // model, pushes it to CartData and notifies the listener.
                        setQuantity(position, 0, quantity + 1);
                        // When the SKU id has a stored value, that value is split on ":" and its
                        // first two parts are joined with "-" to form the key for the new
                        // quantity; e.g. a stored "4:7" writes the quantity under key "4-7".
                        if( prefs.getString(suk_id,"0") != "0") {
                            String id = prefs.getString(suk_id,"0");
                            String[] arra = id.split(":");
                            String pos=arra [0].toString();
                            String pos1=arra[1].toString();
                            editor.putInt(pos + "-" + pos1, quantity+1);
                            editor.apply();
                        }
                    }
                }
            });
            holder.imgRemoveCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A product without SKUs ignores the minus tap.
                    if(((ProductData) listData.get(position)).sku_details==null||((ProductData) listData.get(position)).sku_details.size()==0) {
                        return;
                    }
                    int quantity = ((ProductData) listData.get(position)).sku_details.get(0).getCart_quantity();
                    String suk_id=((ProductData) listData.get(position)).sku_details.get(0).getSku_id();
                    quantity--;
                    // The decremented quantity is written under the same derived key as in the
                    // plus handler, before the range checks below.
                    if( prefs.getString(suk_id,"0") != "0") {
                        String id = prefs.getString(suk_id,"0");
                        String[] arra = id.split(":");
                        String pos=arra [0].toString();
                        String pos1=arra[1].toString();
                        editor.putInt(pos + "-" + pos1, quantity);
                        editor.apply();
                    }
                    // Reaching 0 hides the count and the minus button again, matching the bind
                    // step for a zero quantity; e.g. 1 becomes 0.
                    if(quantity==0){
                        holder.txtProductQuantity.setVisibility(View.GONE);
                        holder.imgRemoveCount.setVisibility(View.GONE);
                    }else{
                        holder.txtProductQuantity.setVisibility(View.VISIBLE);
                        holder.imgRemoveCount.setVisibility(View.VISIBLE);
                    }
                    // A negative result leaves the text unchanged, and setQuantity ignores it as
                    // well.
                    if(quantity>=0) {
                        holder.txtProductQuantity.setText("" + (quantity));
                    }
                    setQuantity(position, 0, quantity);

                }
            });
        }else if(object.getClass()== TotalCountModel.class){
            holder.txtCategoryName.setVisibility(View.GONE);
            holder.rlProduct.setVisibility(View.GONE);
            holder.llPrice.setVisibility(View.VISIBLE);
            TotalCountModel totalCountModel = (TotalCountModel)object;
            // The collapsed total and the cash line both show getTotal_cash(), and the subtotal
            // line and the second total line are always hidden for this row.
            holder.txtTotalPrice.setText("Total : ₹ " + totalCountModel.getTotal_cash());
            holder.txtSubTotal.setVisibility(View.GONE);
            holder.txtTotalCash.setText("Cash : ₹ " + totalCountModel.getTotal_cash());
            holder.txtTotalSodexo.setVisibility(View.GONE);
            holder.txtSaved.setText("Saved : ₹ " + totalCountModel.getYou_saved());
            // Whether the row opens expanded or collapsed comes from isSelected() on every bind.
            // The tap toggle below changes only the views and does not write back to the model, so
            // a recycled or rebound row returns to the isSelected() state.
            if(totalCountModel.isSelected()){
                holder.llPriceDetails.setVisibility(View.VISIBLE);
                holder.txtTotalPrice.setVisibility(View.GONE);
            }else{
                holder.llPriceDetails.setVisibility(View.GONE);
                holder.txtTotalPrice.setVisibility(View.VISIBLE);
            }
            holder.llPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.llPriceDetails.getVisibility()==View.VISIBLE){
                        holder.llPriceDetails.setVisibility(View.GONE);
                        holder.txtTotalPrice.setVisibility(View.VISIBLE);
                    }else{
                        holder.llPriceDetails.setVisibility(View.VISIBLE);
                        holder.txtTotalPrice.setVisibility(View.GONE);
                    }
                }
            });
        }


}catch(Exception e){
    // Any exception while binding is logged here, and the row is still returned with whatever was
    // set before the failure.
    e.printStackTrace();
    Log.e("CartList Adapter Error",""+e.getMessage());
}
        return vi;
    }



    /**
     * Applies a quantity to one SKU of the product at position, and negative values are ignored.
     * Otherwise the SKU's cart quantity is set and it becomes the product's selectedSku. The
     * product and SKU index then go to insertItemIntoCartFromCartListOffline on the CartData from
     * CartData.Instance.I1.Init(). Last, the listener receives the position, SKU index, quantity
     * and CartData's cart list. Both click handlers pass SKU index 0.
     */
    private void setQuantity(final int position,int skuPosition,int quantity){
        if(quantity>=0) {

            ((ProductData) listData.get(position)).getSku_details().get(skuPosition).setCart_quantity(quantity);
            ((ProductData) listData.get(position)).selectedSku = ((ProductData) listData.get(position)).getSku_details().get(skuPosition);
            CartData cartData = CartData.Instance.I1.Init();
            cartData.insertItemIntoCartFromCartListOffline((ProductData) listData.get(position),skuPosition);
            if(cartData.getCartList().size()>=0){
                 ArrayList<ProductData> productDatas = cartData.getCartList();
                 listener.changeDataSetCart(position,skuPosition,quantity,productDatas);
            }

        }

    }

    /**
     * Holds the looked-up views of one row so recycled rows skip findViewById; a single holder
     * serves all three row kinds.
     */
    private static class ViewHolder{
        TextView txtCategoryName,txtProductQuantity,txtProductName,txtSkuQuantity,txtOfferPrice,txtProductDescDetails,txtTotalPrice,txtSubTotal,txtTotalCash,txtTotalSodexo,txtSaved,txtOutOfStock;
        ImageView imgRemoveCount,imgAddCount,imgProductImage,imgDelete;

        LinearLayout llPrice,llPriceDetails;

        RelativeLayout rlProduct;
    }
}
