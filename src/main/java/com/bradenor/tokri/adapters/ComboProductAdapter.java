/*
 * Binds combo products into list rows that show the name, brand, offer messages, prices, discount
 * badge, image and cart count of the SKU currently chosen for each row. The static posos map holds
 * the chosen SKU index for each list position. It is seeded with 0, read on every bind and click,
 * and changed only from the pack-size dialog. Add and remove taps go through setQuantity, which
 * tells the ChangeDataSet listener, stores the count on the SKU and saves the product into
 * CartData's offline cart. Each bind also re-reads the chosen SKU's count from CartData and
 * reports it.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.ProductDetails;
import com.bradenor.tokri.fragments.ProductListFragment;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.SKUDetails;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ComboProductAdapter extends BaseAdapter{

	private LayoutInflater inflater=null;
	private Context context;
	private ArrayList<ProductData> productList;
	private ChangeDataSet listener;
	SetFontView fonts;
	// selected SKU index per list position
	public  static HashMap<Integer, Integer> posos = new HashMap<Integer, Integer>();
	private Activity activity;
	private DisplayImageOptions imageOptions;
	 public static Boolean isScrolling=true;
	String productId;
	
	
	public ComboProductAdapter(Activity activity,Context context, ChangeDataSet listener,ArrayList<ProductData> list,LoginResponseData mLoginResponseData) {
		this.context=context;
		this.activity=activity;
		productList =new ArrayList<ProductData>();
		fonts=new SetFontView(context);
		// The caller's list is kept by reference rather than copied, so addNewElements appends to
		// that same list object and the empty list made just above is dropped.
		this.productList = list;
		this.listener = listener;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		// posos is static and so shared by every instance; recreating it here drops the selections
		// made through any earlier adapter and picks SKU 0 for each position of the new list.
		posos=new HashMap<Integer, Integer>();
		for (int ii=0;ii<list.size();ii++)
		{
			posos.put(ii,0);
		}
		// These options are used only when the pack-size dialog reloads the image through
		// ImageLoader; normal binds load images with Glide.
		imageOptions=Utilities.initImageLoader();
	}
	
	/**
	 * Only the appended positions are seeded, so existing selections survive; with 10 products and
	 * 5 new ones, keys 10 to 14 get SKU 0.
	 */
	public void addNewElements(ArrayList<ProductData> newProducts) {
		int start = productList.size();
		productList.addAll(newProducts);
		for (int ii=start;ii<productList.size();ii++)
		{
			posos.put(ii,0);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return  productList.size();
	}

	@Override
	public ProductData getItem(int position) {
		return  productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	String skuIdNew;
	/**
	 * A recycled row still holds the previous product's texts and listeners, so every field is set
	 * again and every click listener is replaced for this position. Any exception thrown while
	 * binding is caught and ignored, and the view as it stands at that point is returned.
	 */
	public View getCustomView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		try {
			final ProductData productDetails=productList.get(position);
			productId="";
			skuIdNew="";
			ViewHolder holder;
			if (convertView == null) {
				view = inflater.inflate(R.layout.comboproductsub,null);
				holder = new ViewHolder();

				holder.txtOfferValue=(TextView)view.findViewById(R.id.txtOfferValue);
				holder.txtProductName=(TextView)view.findViewById(R.id.txtProductName);
				holder.txtProductQuantity=(TextView)view.findViewById(R.id.txtProductQuantity);
				holder.txtProductDesc=(TextView)view.findViewById(R.id.txtProductDesc);
				holder.txtOrignalPrice=(TextView)view.findViewById(R.id.txtOrignalPrice);
				holder.txtOfferPrice=(TextView)view.findViewById(R.id.txtOfferPrice);
				holder.spinner=(TextView)view.findViewById(R.id.spinner);
				holder.imgProductImage=(ImageView)view.findViewById(R.id.imgProductImage);
				holder.imgRemoveCount=(ImageView)view.findViewById(R.id.imgRemoveCount);
				holder.imgAddCount=(ImageView) view.findViewById(R.id.imgAddCount);
				holder.txtOutOfStock=(TextView)view.findViewById(R.id.txtOutOfStock);
				holder.txtComboMsgOffer=(TextView)view.findViewById(R.id.txtComboMsgOffer);
				holder.txtComboSaveOffer=(TextView)view.findViewById(R.id.txtComboSaveOffer);
				holder.txtComboBtmLine=(TextView)view.findViewById(R.id.txtComboBtmLine);


				fonts.setRobotoLight(holder.txtProductDesc);
				fonts.setRobotoRegular(holder.txtProductName);
				fonts.setRobotoLight(holder.txtOrignalPrice);
				fonts.setRobotoRegular(holder.txtOfferPrice);
				
								
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();

			}

			holder.txtProductName.setText(""+productDetails.getProduct_name());
			holder.txtProductQuantity.setText(""+productDetails.getQuantity());
			
			// Raises the discount badge above its sibling views so the image does not cover it.
			holder.txtOfferValue.bringToFront();
			
			holder.imgProductImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Details open only when the network is reachable and the app's online flag is
					// set; otherwise an offline alert is shown instead.
					if(HttpManager.IsNetAvailable(context) && PreferenceHelper.is_online){

						Intent i=new Intent(context, ProductDetails.class);
						i.putExtra("ExtraParamsResult",(Serializable)productList.get(position));
						context.startActivity(i);
					}
					else {
						AlertDialogUtils.showOKDialog(context,
								context.getString(R.string.alert_title_offline_mode),
								context.getString(R.string.alert_title_offline_msg));
					}


				}
			});

			if(!TextUtils.isEmpty(productDetails.getBrand_name())){
				holder.txtProductDesc.setVisibility(View.VISIBLE);
				holder.txtProductDesc.setText(productDetails.getBrand_name());
			}
			else {
				// INVISIBLE rather than GONE keeps the brand line's space, so rows keep the same
				// layout with or without a brand.
				holder.txtProductDesc.setVisibility(View.INVISIBLE);
			}

			// With both texts, all three views show; with neither, all three are gone; with only
			// one, the bottom line shows together with that one text.
			if (!TextUtils.isEmpty(productDetails.getApp_custom_message()) && (!TextUtils.isEmpty(productDetails.getApp_custom_description()))){
				holder.txtComboSaveOffer.setVisibility(View.VISIBLE);
				holder.txtComboMsgOffer.setVisibility(View.VISIBLE);
				holder.txtComboBtmLine.setVisibility(View.VISIBLE);

				holder.txtComboSaveOffer.setText(productDetails.getApp_custom_description());
				holder.txtComboMsgOffer.setText(productDetails.getApp_custom_message());
			}
			else {

				if (TextUtils.isEmpty(productDetails.getApp_custom_message()) && TextUtils.isEmpty(productDetails.getApp_custom_description())){
					holder.txtComboSaveOffer.setVisibility(View.GONE);
					holder.txtComboBtmLine.setVisibility(View.GONE);
					holder.txtComboMsgOffer.setVisibility(View.GONE);					

				}else {
					holder.txtComboBtmLine.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(productDetails.getApp_custom_message())){
						holder.txtComboMsgOffer.setVisibility(View.VISIBLE);
						holder.txtComboMsgOffer.setText(productDetails.getApp_custom_message());
					}else {
						holder.txtComboMsgOffer.setVisibility(View.GONE);		
					}
					if(!TextUtils.isEmpty(productDetails.getApp_custom_description())){
						holder.txtComboSaveOffer.setVisibility(View.VISIBLE);
						holder.txtComboSaveOffer.setText(productDetails.getApp_custom_description());
					}else {
						holder.txtComboSaveOffer.setVisibility(View.GONE);		
					}
				}

			}
			// The badge and the Glide image come from the selected SKU.
			if(productDetails.sku_details.size() > 0){
				// posos.get(position) must have a key for this position, which the seeding in the
				// constructor, addNewElements and setAdapterData provides.
				if (productDetails.sku_details.get(posos.get(position)).getDiscount()>0) {
					holder.txtOfferValue.setVisibility(View.VISIBLE);
					holder.txtOfferValue.setText(""+ productDetails.sku_details.get(posos.get(position)).getDiscount()+"%");
				}
				else {
					holder.txtOfferValue.setVisibility(View.INVISIBLE);
				}

				// This visibility is only provisional and uses SKU 0's count; the CartData lookup
				// below sets the same views again from the selected SKU.
				if (productDetails.sku_details.get(0).getCart_quantity() > 0) {

					
					int skuPosition=posos.get(position);

					int quantity = productDetails.sku_details.get(skuPosition).getCart_quantity();
					
					holder.txtProductQuantity.setVisibility(View.VISIBLE);
					holder.imgRemoveCount.setVisibility(View.VISIBLE);
					holder.txtProductQuantity.setText(""+quantity);

				}
				else {
					holder.txtProductQuantity.setVisibility(View.INVISIBLE);
					holder.imgRemoveCount.setVisibility(View.INVISIBLE);

				}


				
				// GET SELECTED CART QUANTITY
				int skuPosition=posos.get(position);
				// The cart count of the selected SKU is stored on that SKU. The listener is told
				// on every bind, with the selected SKU index.
				int  selcted_cart_quantity = CartData.Instance.I1.Init().getCartQuantity(productDetails,productDetails.sku_details.get(skuPosition));
				// productDetails is the same object as productList.get(position), so this line and
				// the next store the count on the same SKU, which is where the add and remove
				// clicks later read it from.
				productDetails.sku_details.get(skuPosition).setCart_quantity(selcted_cart_quantity);
				productList.get(position).sku_details.get(skuPosition).setCart_quantity(selcted_cart_quantity);

				listener.changeDataSetCart(position,skuPosition,selcted_cart_quantity,null);
				
				if (selcted_cart_quantity>0) {

					holder.txtProductQuantity.setVisibility(View.VISIBLE);
					holder.txtProductQuantity.setText(""+selcted_cart_quantity);
					holder.imgRemoveCount.setVisibility(View.VISIBLE);
				}
				else {
					holder.imgRemoveCount.setVisibility(View.INVISIBLE);
					holder.txtProductQuantity.setVisibility(View.INVISIBLE);
				}



				// Loads the selected SKU's medium image, showing the app icon until it arrives.
				Glide.with(activity)
				.load(productDetails.sku_details.get(skuPosition).getSku_image_medium())
				.centerCrop()
				.placeholder(R.drawable.app_icon_new)
				.crossFade()
				.into(holder.imgProductImage);

			}

			// The label is the pack size, two spaces and the unit name; a pack size of 500 with
			// unit g gives "500  g".
			SKUDetails details = productDetails.sku_details.get(posos.get(position));
			holder.spinner.setText(details.getPack_size() + "  " + details.getUnit_name());
			holder.txtOrignalPrice.setText(context.getString(R.string.Rs)+details.getMrp_price());
			holder.txtOfferPrice.setText(context.getString(R.string.Rs)+details.getOffer_price());


			// A final copy lets the anonymous listeners below update this row's views.
			final ViewHolder holder1=holder;
			holder.spinner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final Dialog dg=new Dialog(context);
					dg.setTitle("Select Quantity");
					dg.setContentView(R.layout.spinnerlist);
					final ListView spinlist=(ListView) dg.findViewById(R.id.spinlist);
					// Labels are built in SKU order, so the tapped list index is also the SKU
					// index.
					String[] aa=new String[productDetails.sku_details.size()];
					for(int i=0;i<productDetails.sku_details.size();i++){
						SKUDetails details=productDetails.sku_details.get(i);
						aa[i]=details.getPack_size()+"  "+details.getUnit_name();
					}

					ArrayAdapter<String> add=new ArrayAdapter<String>(context, R.layout.spinner_row,aa);
					add.setDropDownViewResource(R.layout.spinner_row);
					spinlist.setAdapter(add);
					spinlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,	View view, int spinposition, long id) {
							// Storing the choice makes later binds and the add and remove taps act
							// on this SKU.
							posos.put(position, spinposition);

							SKUDetails details = productDetails.sku_details.get(spinposition);
							holder1.spinner.setText(details.getPack_size() + "  " + details.getUnit_name());

							if (productDetails.sku_details.get(spinposition).getDiscount()>0) {
								holder1.txtOfferValue.setVisibility(View.VISIBLE);
								holder1.txtOfferValue.setText(""+ productDetails.sku_details.get(spinposition).getDiscount()+"%");
							}
							else {
								holder1.txtOfferValue.setVisibility(View.INVISIBLE);
							}

							holder1.txtOrignalPrice.setText(context.getString(R.string.Rs)+productDetails.sku_details.get(spinposition).getMrp_price());
							holder1.txtOfferPrice.setText(context.getString(R.string.Rs)+productDetails.sku_details.get(spinposition).getOffer_price());

							// The dialog reloads the image through ImageLoader with the adapter's
							// options, while getCustomView uses Glide.
							ImageLoader.getInstance().displayImage(productDetails.sku_details.get(spinposition).getSku_image_medium(),holder1.imgProductImage,imageOptions);
							if (productDetails.sku_details.get(spinposition).getCart_quantity() > 0) {
								holder1.txtProductQuantity.setVisibility(View.VISIBLE);
								holder1.imgRemoveCount.setVisibility(View.VISIBLE);
								holder1.txtProductQuantity.setText(""+ productDetails.sku_details.get(spinposition).getCart_quantity());

							}
							else {
								holder1.txtProductQuantity.setVisibility(View.INVISIBLE);
								holder1.imgRemoveCount.setVisibility(View.INVISIBLE);
							}

							if (spinposition<productDetails.sku_details.size()) {
								// As in getCustomView, the count is re-read from CartData, stored
								// on the SKU and reported to the listener, overriding the
								// provisional visibility above.
								int  selcted_cart_quantity = CartData.Instance.I1.Init().getCartQuantity(productDetails,productDetails.sku_details.get(spinposition));
								productDetails.sku_details.get(spinposition).setCart_quantity(selcted_cart_quantity);
								productList.get(position).sku_details.get(spinposition).setCart_quantity(selcted_cart_quantity);

								listener.changeDataSetCart(position,spinposition,selcted_cart_quantity,null);
								if (selcted_cart_quantity>0) {

									holder1.txtProductQuantity.setVisibility(View.VISIBLE);
									holder1.txtProductQuantity.setText(""+selcted_cart_quantity);
									holder1.imgRemoveCount.setVisibility(View.VISIBLE);
								}
								else {
									holder1.txtProductQuantity.setVisibility(View.INVISIBLE);
									holder1.imgRemoveCount.setVisibility(View.INVISIBLE);
								}
							}

							dg.cancel();
						}
					});
					dg.show();
				}
			});

			holder.imgAddCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(productDetails.sku_details != null && productDetails.sku_details.size() > 0){
						int skuPosition=posos.get(position);
						int quantity=productDetails.sku_details.get(skuPosition).getCart_quantity();
						
						// The count and minus button are hidden at zero, so they are made visible
						// before the text changes to 1.
						if(quantity == 0){
							holder1.txtProductQuantity.setVisibility(View.VISIBLE);
							holder1.imgRemoveCount.setVisibility(View.VISIBLE);
						}
						holder1.txtProductQuantity.setText(""+(quantity+1));
						// When the fragment has a restaurant id (not -1), it is stamped on the
						// product and saved to preferences before the cart write.
						if(ProductListFragment.restaurantid != -1){
							productList.get(position).restaurant_id = String.valueOf(ProductListFragment.restaurantid);
							PreferenceHelper.setPreferenceValue(context, "getRestaurant_id", ProductListFragment.restaurantid);
						}
						// With a current count of 2, the label shows 3 and setQuantity receives 3.
						setQuantity(position,skuPosition,quantity+1);
					}

				}
			});

			holder.imgRemoveCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int skuPosition=posos.get(position);
					int quantity=productDetails.sku_details.get(skuPosition).getCart_quantity();
					// The minus button is hidden at zero, so a tap normally starts from 1 or more;
					// going from 1 to 0 hides the count and the button, and 0 is still passed on.
					quantity--;
					
					
					if(quantity==0){
						holder1.txtProductQuantity.setVisibility(View.INVISIBLE);
						holder1.imgRemoveCount.setVisibility(View.INVISIBLE);
					}
					else {
						holder1.txtProductQuantity.setVisibility(View.VISIBLE);
						holder1.imgRemoveCount.setVisibility(View.VISIBLE);
						holder1.txtProductQuantity.setText(""+quantity);
					}

					setQuantity(position,skuPosition,quantity);
				}
			});
		} catch (Exception e) {
		}
		
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// All binding is done in getCustomView.
		return getCustomView(position, convertView, parent);
	}


	/**
	 * Negative counts are ignored; zero goes through the same path as any other count. The steps
	 * run in order: listener first, then the count on the SKU, then the product's selectedSku,
	 * then the offline cart insert with the SKU index.
	 */
	private void setQuantity(int position,int skuPosition,int quantity){
		if(quantity>=0){
			listener.changeDataSet(position,skuPosition, quantity);
			productList.get(position).getSku_details().get(skuPosition).setCart_quantity(quantity);
			productList.get(position).selectedSku = productList.get(position).getSku_details().get(skuPosition);
			CartData cartData = CartData.Instance.I1.Init();
			cartData.insertItemIntoCartFromCartListOffline(productList.get(position),skuPosition);
		}
	}


	/**
	 * Caches the row's views in the view tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder
	{
		ImageView imgProductImage,imgRemoveCount,imgAddCount;
		TextView spinner;
		TextView txtOfferValue,txtProductQuantity,txtProductName,txtProductDesc,txtOutOfStock,txtOrignalPrice,txtOfferPrice,txtComboMsgOffer,txtComboSaveOffer,txtComboBtmLine;

	}

	/**
	 * The old list object is emptied before the reference is replaced, unless it is the new list
	 * itself, and that object may be the caller's. posos keeps its entries and gets SKU 0 for
	 * positions that lack one.
	 */
	public void setAdapterData(ArrayList<ProductData> productList){
		if (this.productList != productList) {
			this.productList.clear();
		}
		this.productList = productList;
		for (int ii=0;ii<productList.size();ii++)
		{
			if (!posos.containsKey(ii)) {
				posos.put(ii,0);
			}
		}
		notifyDataSetChanged();
	}
}
