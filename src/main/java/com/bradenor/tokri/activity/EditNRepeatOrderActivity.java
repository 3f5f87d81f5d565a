/*
 * Rebuilds a past order so that it can be placed again. onCreate takes the order passed as the
 * ExtraParamsResult serializable extra. It flattens the products of every delivery slot, skipping
 * those whose special_product equals 1, and shows them through a WishlistProductAdapter. Pressing
 * the add-to-cart button empties the shared CartData cart and refills it from the same order with
 * in-stock SKUs only. It also stores restaurant and bakery ids in preferences and then opens
 * CartActivity in place of this screen.
 */
package com.bradenor.tokri.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.WishlistProductAdapter;
import com.bradenor.tokri.commons.RemoveWishlistProduct;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.models.MyOrdersListingData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.utils.CartData;

import java.util.ArrayList;

public class EditNRepeatOrderActivity extends ActionBarActivity implements ChangeDataSet, RemoveWishlistProduct {
	private ListView mProductList;
	private ProgressBar mProgressBar;
	private WishlistProductAdapter adapter;
	private ArrayList<ProductData> productList;
	/**
	 * The order being repeated; set once in onCreate and read again by addToCart and setData.
	 */
	private MyOrdersListingData data;
	private Button btnAddToCart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_nreport_order);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
		getSupportActionBar().setIcon(R.drawable.title_bar_tokri_white);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Repeat Order</font>"));

		initUI();
		// A missing extra leaves data null; the loop below then throws, the exception is caught,
		// and the list is left without an adapter.
		data = (MyOrdersListingData) getIntent().getSerializableExtra("ExtraParamsResult");
		try {
			ArrayList<ProductData> productList = new ArrayList<ProductData>();

			for (int i = 0; i < data.slot_details.size(); i++) {
				for (int j = 0; j < data.slot_details.get(i).product_details.size(); j++) {
					if (data.slot_details.get(i).product_details.get(j).special_product != 1) {
						productList.add(data.slot_details.get(i).product_details.get(j));
						// The inner loop assigns each SKU in turn, so selectedSku ends as the
						// product's last SKU; with three SKUs it is sku_details.get(2).
						for (int k = 0; k < data.slot_details.get(i).product_details.get(j).sku_details
								.size(); k++) {
							data.slot_details.get(i).product_details.get(j).selectedSku = data.slot_details
									.get(i).product_details.get(j).sku_details.get(k);
						}
					}
				}
			}
			// The activity itself is passed twice as a listener, since it implements both
			// ChangeDataSet and RemoveWishlistProduct.
			adapter = new WishlistProductAdapter(EditNRepeatOrderActivity.this,
					EditNRepeatOrderActivity.this, productList, -1, this, this, false);
			mProductList.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initUI() {
		mProductList = (ListView) findViewById(R.id.listview_editnreport);
		btnAddToCart = (Button) findViewById(R.id.btnAddToCart);
		btnAddToCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToCart();
			}
		});
	}

	private void addToCart() {

		// The cart is emptied first, so the repeated order replaces whatever the cart held instead
		// of adding to it.
		CartData.Instance.I1.Init().clearCartList();
		try {
			ArrayList<ProductData> productList = new ArrayList<ProductData>();

			for (int i = 0; i < data.slot_details.size(); i++) {
				for (int j = 0; j < data.slot_details.get(i).product_details.size(); j++) {
					if (data.slot_details.get(i).product_details.get(j).special_product != 1) {
						// Restaurant and bakery items copy their category id into restaurant_id or
						// bakeryid and store it in preferences. With several such items, the last
						// one processed wins. Integer.parseInt throws on a non-numeric category
						// id, which stops the loop in the catch below with the cart partly filled
						// and CartActivity not opened.
						if(data.slot_details.get(i).product_details.get(j).is_resstaurant) {
							data.slot_details.get(i).product_details.get(j).restaurant_id = data.slot_details.get(i).product_details.get(j).getCategory_id();
							PreferenceHelper.setPreferenceValue(EditNRepeatOrderActivity.this, "getRestaurant_id", (Integer.parseInt(data.slot_details.get(i).product_details.get(j).getCategory_id())));
						}
						if(data.slot_details.get(i).product_details.get(j).isBakery) {
							data.slot_details.get(i).product_details.get(j).bakeryid = data.slot_details.get(i).product_details.get(j).getCategory_id();
							PreferenceHelper.setPreferenceValue(EditNRepeatOrderActivity.this, "getBakery_id", (Integer.parseInt(data.slot_details.get(i).product_details.get(j).getCategory_id())));
						}
						productList.add(data.slot_details.get(i).product_details.get(j));
						for (int k = 0; k < data.slot_details.get(i).product_details.get(j).sku_details
								.size(); k++) {
							// Out-of-stock SKUs are left out of the cart. Each in-stock SKU is
							// inserted separately by its index k, and selectedSku ends as the last
							// in-stock SKU. A product with two SKUs where only index 0 is in stock
							// gets one cart entry, with selectedSku at index 0.
							if (!data.slot_details.get(i).product_details.get(j).sku_details.get(k).isOut_of_stock()) {
								data.slot_details.get(i).product_details.get(j).selectedSku = data.slot_details
										.get(i).product_details.get(j).sku_details.get(k);
								CartData.Instance.I1.Init().insertItemIntoCartFromCartListOffline(data.slot_details.get(i).product_details.get(j), k);
							}
						}
					}
				}
			}

			// finish removes this screen, so going back from the cart does not return to the
			// repeat-order list.
			Intent intent = new Intent(EditNRepeatOrderActivity.this, CartActivity.class);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		Toolbar actionbar = (Toolbar) findViewById(R.id.app_bar);
		TextView mactivityName = (TextView) findViewById(R.id.toolbar_title);
		mactivityName.setVisibility(View.VISIBLE);
		this.setSupportActionBar(actionbar);
		this.getSupportActionBar().setLogo(R.drawable.title_bar);
		this.getSupportActionBar().setTitle("");
	}

	private void findViews() {
		mProductList = (ListView) findViewById(R.id.listview_editnreport);
		mProgressBar = (ProgressBar) findViewById(R.id.mProgrssBar);
	}

	/**
	 * Unlike addToCart, this inserts every SKU of every product, including special products and
	 * out-of-stock SKUs, and stores no restaurant or bakery ids before opening the cart.
	 */
	private void setData() {
		CartData.Instance.I1.Init().clearCartList();
		for (int i = 0; i < data.slot_details.size(); i++) {
			for (int j = 0; j < data.slot_details.get(i).product_details.size(); j++) {
				for (int k = 0; k < data.slot_details.get(i).product_details.get(j).sku_details
						.size(); k++) {
					data.slot_details.get(i).product_details.get(j).selectedSku = data.slot_details
							.get(i).product_details.get(j).sku_details.get(k);
					CartData.Instance.I1.Init().insertItemIntoCartFromCartListOffline(
							data.slot_details.get(i).product_details.get(j), k);
				}
			}
		}
		Intent intent = new Intent(EditNRepeatOrderActivity.this, CartActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// The up arrow closes the screen and returns false for the item; every other item is
		// handed to the superclass, whose answer is returned.
		if (item.getItemId() == android.R.id.home) {
			result = false;
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void changeDataSet(int productPos, int skuPos, int newQty) {
	}

	@Override
	public void changeDataSetCart(int productPos, int skuPos, int newQty,
	                              ArrayList<ProductData> mProdLs) {

	}

	@Override
	public void onRemoveProduct(int position) {

	}
}
