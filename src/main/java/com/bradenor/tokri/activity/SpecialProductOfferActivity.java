/*
 * Lets the user pick up to the offer's allowed number of special products and sends them to the
 * cart in one bulk request. onCreate reads the offer title, description and product list from
 * CartActivity's static offer data, or from UniqueOrderAct's when CartActivity's description is
 * null, and sizes the static isChecked array to that list. The adapter reports each tick through
 * listener, which updates isChecked and adds to or removes from CartActivity.temp_product. Tapping
 * next runs cartAPI, which builds the JSON on a worker thread; the use case answers through
 * onFinishAddToCartBulk or onFinishInvalidAddToCartBulk, and a success opens MainActivity, whose
 * OK result is passed back to this screen's caller.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.SpecialOfferAdapter;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.AddToCartBulkListener;
import com.bradenor.tokri.listeners.GetOfferPositionListener;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.AddToCartBulkUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.Utilities;

/**
 * Here, user selects products from special offer products and clicks on 
 * next button then items will be added to cart.
 */
public class SpecialProductOfferActivity extends AppCompatActivity implements View.OnClickListener, AddToCartBulkListener {
	
	ListView listView;
	/**
	 * One flag per offer product, indexed by adapter position; static so the adapter and listener
	 * share it, and replaced with a fresh all-false array on each onCreate.
	 */
	public static boolean[] isChecked;
	TextView txtNext;
	/**
	 * Request fields for the cart JSON; user_id and token stay empty when no login is stored.
	 */
	String location_id = "", device_id = "", user_id = "", token = "";
	private LoginResponseData loginData;
	private AddToCartBulkUseCase addToCartBulkUseCase;
	private ProgressDialog pd;
	SpecialOfferAdapter thadapter;
	public CartModel cartModel;
	private BusyIndicator busyIndicator;
	/**
     *  Initialize object and get the offer data.
     * @param savedInstanceState
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sabse_bada_rupaiya);
		busyIndicator = new BusyIndicator(this);
		loginData = PreferenceHelper.getLoginDetails(this);
		device_id = Utilities.getDeviceId(this);
		addToCartBulkUseCase = new AddToCartBulkUseCase();
		addToCartBulkUseCase.setListener(this);

		if (loginData != null) {
			user_id = loginData.getUser_id();
			token = loginData.getToken();
		}

		location_id = PreferenceHelper.getStringPreferenceValue(SpecialProductOfferActivity.this, "location_id");
		// An empty or missing saved location falls back to "1", so the cart request always carries
		// a location id.
		if (TextUtils.isEmpty(location_id)) {
			location_id = "1";
		}
		txtNext = (TextView) findViewById(R.id.txtNext);
		txtNext.setOnClickListener(this);

		// The description check decides which screen's offer supplies the text and the array size,
		// while the adapter below chooses its list by a separate null check on
		// CartActivity.data_special_product.
		if (CartActivity.special_get_offer_model.offer_description != null) {
			((TextView) findViewById(R.id.txtoneoffer)).setText(CartActivity.special_get_offer_model.offer_description);
			getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" +
					CartActivity.special_get_offer_model.offer_title + "</font>"));
			isChecked = new boolean[CartActivity.data_special_product.size()];
		}
		else {
			((TextView) findViewById(R.id.txtoneoffer)).setText(UniqueOrderAct.special_get_offer_model.offer_description);
			getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" +
					UniqueOrderAct.special_get_offer_model.offer_title + "</font>"));
			isChecked = new boolean[UniqueOrderAct.data_special_product.size()];
		}

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
		getSupportActionBar().setIcon(R.drawable.title_bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(CartActivity.data_special_product!=null){
            thadapter=new SpecialOfferAdapter(this, CartActivity.data_special_product,listener);
        }else{
            thadapter=new SpecialOfferAdapter(this, UniqueOrderAct.data_special_product,listener);
        }
		listView = (ListView) findViewById(R.id.listOfferScreen);
        listView.setAdapter(thadapter);

	}
	//get position
	GetOfferPositionListener listener = new GetOfferPositionListener() {

		@Override
		public void position(int positionAd, boolean positionChecked) {
			// Ticks are counted only when a box is checked, and the product_count limit always
			// comes from CartActivity's offer model. Example: with product_count "2" and two items
			// ticked, ticking a third gives size 3, which clears that flag and shows "You can
			// select 2 products" without adding it to temp_product.
			int size = 0;
			if (positionChecked){
				isChecked[positionAd] = positionChecked;
				for (boolean now : isChecked) {
					if (now)
						size++;
				}
				// The new flag is set before counting, so size includes this tick, and going over
				// the limit undoes it here.
				if (size>Integer.parseInt(CartActivity.special_get_offer_model.product_count)){
					isChecked[positionAd] = false;
				}

				if(size <= Integer.parseInt(CartActivity.special_get_offer_model.product_count)){
					if (positionChecked){
						isChecked[positionAd] = positionChecked;
						// Marks the product as special with a cart quantity of 1 on its first SKU
						// before queuing it in temp_product for the bulk request.
						CartActivity.special_get_offer_model.product_details.get(positionAd).special_product = 1;
						CartActivity.special_get_offer_model.product_details.get(positionAd).sku_details.get(0)
								.setCart_quantity(1);

						CartActivity.temp_product.add(CartActivity.special_get_offer_model.product_details.get(positionAd));
					}
					else {
						isChecked[positionAd] = positionChecked;
						removeProduct(positionAd);
					}
				}
				else{
					Toast.makeText(SpecialProductOfferActivity.this, "You can select "+
							CartActivity.special_get_offer_model.product_count + " products",
							Toast.LENGTH_LONG).show();
				}

			} else {
				// Unticking clears the flag and drops every temp_product entry with this product's
				// id.
				isChecked[positionAd] = positionChecked;
                removeProduct(positionAd);
			}

			// Refreshes the rows so a tick refused over the limit shows as unchecked again.
			if (thadapter!=null){
				thadapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Compares ids case-insensitively and steps i back after each removal so the element shifted
	 * into slot i is checked too; for [A, A, B] removing A, both copies go and B stays.
	 */
	private void removeProduct(int ad){
		for(int i=0;i<CartActivity.temp_product.size();i++){

			if (CartActivity.special_get_offer_model.product_details.get(ad).getId().equalsIgnoreCase
					(CartActivity.temp_product.get(i).getId())){
				CartActivity.temp_product.remove(i);
				i--;
			}
		}
	}
	/*
		  * Show the progress dialog until the response comes.
		  */
	public void showPd() {
		// Posts to the UI thread so the dialog is created there whatever thread calls this; pd is
		// kept for the finish callbacks to dismiss.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pd = busyIndicator.show("", "Loading...");
			}
		});
	}
	//get item for back
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:

				break;
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 *  It will show the progress dialog until the server response. When the response comes from server 
	 *  onFinishAddToCartBulk of the interface is called.
	 */
	private void cartAPI() {
		// With an empty temp_product it shows the "Cart is Empty" dialog; with items but no
		// network, or with PreferenceHelper.is_online false, it does nothing.
		if (CartActivity.temp_product.size() > 0) {
			if (HttpManager.IsNetAvailable(this) && PreferenceHelper.is_online) {
				showPd();
				// JSON building and the request run on a new thread, so the result arrives through
				// the listener callbacks rather than as a return value.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String strJson = JSONUtils.jsonToGetCartData(location_id, user_id, device_id, token, CartActivity.temp_product);
						addToCartBulkUseCase.addToCart(strJson);
					}
				}).start();
			}

		} else {
			AlertDialogUtils.showOKDialog(SpecialProductOfferActivity.this,
					"Cart is Empty", "Please add product into cart", false);

		}

	}
	/**
	 * @param v
	 * It is called on clicking on next and adds the selected products to cart
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txtNext:
		cartAPI();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the location on each resume so a location changed on another screen is used by
		// the next request.
		location_id = PreferenceHelper.getStringPreferenceValue(SpecialProductOfferActivity.this, "location_id");
		if (TextUtils.isEmpty(location_id)) {
			location_id = "1";
		}
	}

	@Override
	public void onStartAddToCartBulk() {

	}

	@Override
	public void onFinishAddToCartBulk(final Result results) {

		// Switches to the UI thread to touch the dialog and start an activity; a null CartModel in
		// the result only dismisses the dialog.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				cartModel = (CartModel) results.getExtras("ExtraParamsResult");

				if (cartModel != null) {
					Intent intent = new Intent(SpecialProductOfferActivity.this, MainActivity.class);
					intent.putExtra("ExtraParamsResult", cartModel);
					// Request code 10 ties MainActivity's answer to onActivityResult below.
					startActivityForResult(intent, 10);

				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onFinishInvalidAddToCartBulk(Result results) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The "Please try again" toast appears only when a dialog was still showing.
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
						Toast.makeText(SpecialProductOfferActivity.this, "Please try again",
								Toast.LENGTH_LONG).show();
					}
				} catch (NullPointerException ex) {
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; on an OK result for request 10 this screen returns OK with
		// "update" set to true and closes.
		if (resultCode == 	-1) {
			if(requestCode==10){
				Intent intent=getIntent();
				intent.putExtra("update", true);
				setResult(-1,intent);
				finish();
			}

		}
	}
}
