/*
 * Shows similar products as rows with add and remove buttons that change the cart quantity of each
 * product's first SKU. The constructor copies the incoming list, and addNewElements appends to
 * that copy and redraws. On each bind, getView reads the product's current quantity from the
 * CartData singleton, stores it on the first SKU, and shows the count controls only when that
 * quantity is above zero. Button clicks update the row's views at once and then go through
 * setQuantity. setQuantity tells the ChangeDataSet listener, updates the model and selected SKU,
 * and inserts the product into the offline cart.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradenor.tokri.R;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class ProductSimilarItemAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<ProductData> productList;
	ChangeDataSet listner;
	private DisplayImageOptions imageOptions;
	
	private LayoutInflater inflater = null;

	public ProductSimilarItemAdapter(Context context, ArrayList<ProductData> productList,ChangeDataSet listner)
	{
		this.context = context;
		// The adapter works on its own copy, so later changes to the caller's list do not reach
		// it. A null or empty argument leaves the copy empty.
		this.productList = new ArrayList<ProductData>();
		if(productList != null && productList.size()>0){
			this.productList.addAll(productList);
		}
		this.listner = listner;
		inflater = (LayoutInflater) this.context
				.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
		imageOptions = Utilities.initImageLoader();
	}

	/**
	 * Appends rather than replaces. newProducts must be non-null, because ArrayList.addAll rejects
	 * null. notifyDataSetChanged makes the list redraw with the extra rows.
	 */
	public void addNewElements(ArrayList<ProductData> newProducts){
		productList.addAll(newProducts);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return productList.size();
	}
	@Override
	public ProductData getItem(int position) {
		return productList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		public ImageView imgAddCount;
		public ImageView imgRemoveCount;
		public ImageView imgProductImage;
		LinearLayout linearLayout;
		TextView txtProductName;
		TextView txtOutOfStock;
		TextView txtOrignalPrice;
		TextView txtOfferPrice;
		TextView txtProductQuantity;
		LinearLayout linlayViewCount;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		ViewHolder holder;
		final ProductData productDetails = productList.get(position);
		Log.e("Product Size",String.valueOf(productList.size()));
		// Inflation and view lookups happen only for fresh rows. A recycled row gets its holder
		// back from the tag.
		if(convertView==null){
			vi = inflater.inflate(R.layout.list_similar_product_items, null);
			holder=new ViewHolder();
			holder.txtProductName = (TextView) vi.findViewById(R.id.txtProductName);
			holder.txtOrignalPrice = (TextView) vi.findViewById(R.id.txtProductPrice);
			holder.txtOfferPrice = (TextView) vi.findViewById(R.id.txtProductPriceNew);
			holder.imgProductImage = (ImageView) vi.findViewById(R.id.imgProductImage);
			holder.txtProductQuantity = (TextView) vi.findViewById(R.id.txtProductQuantity);
			holder.imgAddCount = (ImageView) vi.findViewById(R.id.imgAddCount);
			holder.imgRemoveCount = (ImageView) vi.findViewById(R.id.imgRemoveCount);
			holder.txtOutOfStock=(TextView) vi.findViewById(R.id.txtOutOfStock);
			holder.linlayViewCount=(LinearLayout) vi.findViewById(R.id.linlayViewCount);

			vi.setTag( holder );
		}else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.txtProductName.setText(""+productDetails.getProduct_name());
		Log.e("OutOfStock",String.valueOf(productDetails.sku_details.get(0).isOut_of_stock()));
		// Stock state only toggles the out-of-stock label. INVISIBLE keeps the label's space, so
		// the row layout does not shift between stocked and unstocked products.
		if(productDetails.sku_details.get(0).isOut_of_stock())
		{
			holder.imgAddCount.setClickable(true);
			holder.imgRemoveCount.setClickable(true);
			holder.txtOutOfStock.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.imgAddCount.setClickable(true);
			holder.imgRemoveCount.setClickable(true);
			holder.txtOutOfStock.setVisibility(View.INVISIBLE);
		}
		// Prices carry a "₹ " prefix, and the image loads through the shared ImageLoader with the
		// options built in the constructor.
		if(productDetails.sku_details.size()>0){
			holder.txtOrignalPrice.setText("₹ "+productDetails.sku_details.get(0).getMrp_price());
			holder.txtOfferPrice.setText("₹ "+productDetails.sku_details.get(0).getOffer_price());
			ImageLoader.getInstance().displayImage(productDetails.sku_details.get(0).getSku_image_medium(),holder.imgProductImage,imageOptions);
		}

		// The quantity is taken from the cart on every bind, so a row reflects the cart's current
		// state rather than whatever the model held before.
		int selcted_cart_quantity = CartData.Instance.I1.Init().getCartQuantity(productDetails, productDetails.sku_details.get(0));
		productDetails.sku_details.get(0).setCart_quantity(selcted_cart_quantity);
		productList.get(position).sku_details.get(0).setCart_quantity(selcted_cart_quantity);
		// The anonymous listeners need an effectively final reference. They are replaced on every
		// bind, so a recycled row's buttons always act on the position now shown.
		final ViewHolder finalHolder = holder;
		holder.imgAddCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding does nothing when there is no SKU or the first SKU is out of stock. For
				// example, from quantity 0 a click reveals the count views, shows "1" and calls
				// setQuantity(position, 0, 1).
				if (productDetails.sku_details != null && productDetails.sku_details.size() > 0
						&& !productDetails.sku_details.get(0).isOut_of_stock()) {
					int quantity = productDetails.sku_details.get(0).getCart_quantity();
					if (quantity == 0) {
						finalHolder.txtProductQuantity.setVisibility(View.VISIBLE);
						finalHolder.imgRemoveCount.setVisibility(View.VISIBLE);
						finalHolder.linlayViewCount.setVisibility(View.VISIBLE);
					}
					finalHolder.txtProductQuantity.setText("" + (quantity + 1));
					setQuantity(position, 0, quantity + 1);
				}
			}
		});
		// GONE removes the count controls from the layout entirely when nothing of this product is
		// in the cart.
		if(productDetails.sku_details.get(0).getCart_quantity() > 0){
			holder.txtProductQuantity.setVisibility(View.VISIBLE);
			holder.imgRemoveCount.setVisibility(View.VISIBLE);
			Log.e("Quntity cart",String.valueOf(productDetails.sku_details.get(0).getCart_quantity()));
			holder.txtProductQuantity.setText(""+productDetails.sku_details.get(0).getCart_quantity());
			holder.linlayViewCount.setVisibility(View.VISIBLE);
		}else{
			holder.txtProductQuantity.setVisibility(View.GONE);
			holder.imgRemoveCount.setVisibility(View.GONE);
			holder.linlayViewCount.setVisibility(View.GONE);
		}
		holder.imgRemoveCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, from quantity 1 a click computes 0, hides the count views and
				// stores 0. setQuantity ignores any negative result.
				int quantity = productDetails.sku_details.get(0).getCart_quantity();
				quantity=quantity-1;
				if (quantity == 0) {
					finalHolder.txtProductQuantity.setVisibility(View.GONE);
					finalHolder.imgRemoveCount.setVisibility(View.GONE);
					finalHolder.linlayViewCount.setVisibility(View.GONE);
				} else {
					finalHolder.txtProductQuantity.setVisibility(View.VISIBLE);
					finalHolder.imgRemoveCount.setVisibility(View.VISIBLE);
				}
				finalHolder.txtProductQuantity.setText("" + quantity);
				setQuantity(position, 0, quantity);
			}
		});
		return vi;
	}

	/**
	 * Both callers pass SKU position 0. The listener is notified first. The model's quantity and
	 * selectedSku are then set before the cart insert, so the cart receives the product already
	 * carrying the new quantity.
	 */
	private void setQuantity(int position,int skuPosition, int quantity){
		if(quantity>=0){
			listner.changeDataSet(position, skuPosition, quantity);
			productList.get(position).getSku_details().get(skuPosition).setCart_quantity(quantity);
			productList.get(position).selectedSku = productList.get(position).getSku_details().get(skuPosition);
			CartData cartData = CartData.Instance.I1.Init();
			ArrayList<ProductData> arList =new ArrayList<>();
			arList = (ArrayList<ProductData>) productList.clone();
			cartData.insertItemIntoCartFromCartListOffline(productList.get(position),skuPosition);
		}
	}
}
