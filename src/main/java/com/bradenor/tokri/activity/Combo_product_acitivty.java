/*
 * Shows the list of combo offers for the user's saved location. onCreate reads the location id and
 * login details from preferences, shows a progress dialog and, when the network is available and
 * the online flag is set, asks GetAllComboProductUseCase for the products on a worker thread. The
 * use case reports back through the listener methods. On success, the result is appended to
 * comboDatas and an adapter is installed. On failure, a toast or an alert dialog is shown.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.comboproductrecycleadapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.listeners.GetAllComboProductListener;
import com.bradenor.tokri.models.ComboProductsModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GetAllComboProductUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;

import java.util.ArrayList;

public class Combo_product_acitivty extends ActionBarActivity implements GetAllComboProductListener, ChangeDataSet {
	GetAllComboProductUseCase getAllComboProductUseCase;
	private String location_id;
	private LoginResponseData loginResponseData;
	RecyclerView recyclerView;
	comboproductrecycleadapter adapter;
	ProgressDialog pDialog;
	/**
	 * Backing list handed to the adapter; setDataToCombolist appends to it rather than replacing
	 * it, so repeated successful loads accumulate items.
	 */
	private ArrayList<ProductData> comboDatas = new ArrayList<>();
	ComboProductsModel comboProductsModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comboproductrecycle);

		pDialog = new ProgressDialog(this);
		pDialog.setTitle("");
		pDialog.setMessage("Loading");

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(mLayoutManager);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
		getSupportActionBar().setIcon(R.drawable.title_bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>All Offers</font>"));
		location_id = PreferenceHelper.getStringPreferenceValue(Combo_product_acitivty.this, "location_id");
		loginResponseData = PreferenceHelper.getLoginDetails(Combo_product_acitivty.this);
		getAllComboProductUseCase = new GetAllComboProductUseCase();
		getAllComboProductUseCase.setListener(this);

		// Without network, or with the online flag off, no request is made and the dialog is never
		// shown, so the screen stays empty with no message.
		if (HttpManager.IsNetAvailable(this) && PreferenceHelper.is_online) {
			if (pDialog != null) {
				pDialog.show();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Users without stored login data send an empty user id instead of skipping
					// the request.
					String user_id = "";
					if (null != loginResponseData) {
						user_id = loginResponseData.getUser_id();
					}
					getAllComboProductUseCase.getComboProducts(Combo_product_acitivty.this, location_id, user_id);
				}
			}).start();

		}

	}

	@Override
	public void onStartGetAllComboProduct() {

	}

	@Override
	public void onFinishGetAllComboProduct(final Result result) {
		try {
			// getComboProducts is called from the worker thread started in onCreate, so the dialog
			// and view work is posted to the UI thread before touching any widget.
			Combo_product_acitivty.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// The payload is read from the result's ExtraParamsResult extra and must be a
					// ComboProductsModel for the cast to succeed.
					comboProductsModel = (ComboProductsModel) result.getExtras("ExtraParamsResult");
					setDataToCombolist();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFinishInvalidGetAllComboProduct(final Result result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// A non-empty server message is shown as a toast; when there is none, the
					// failure is reported as a connectivity problem in an OK dialog.
					if (!TextUtils.isEmpty(result.getMessage()) && result.getMessage() != null) {
						Toast.makeText(Combo_product_acitivty.this, result.getMessage(), Toast.LENGTH_LONG).show();
					} else {
						AlertDialogUtils.showOKDialog(Combo_product_acitivty.this, "Check internet connection", "Looks like a connectivity problem. Please check your internet settings.");
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Runs on the UI thread from onFinishGetAllComboProduct. A null model, null data or an empty
	 * data list leaves the screen unchanged with no message. Otherwise the items are added to
	 * comboDatas and a new adapter is created and set on each call.
	 */
	private void setDataToCombolist() {
		if (comboProductsModel != null && comboProductsModel.data != null && comboProductsModel.data.size() > 0) {
			comboDatas.addAll(comboProductsModel.data);
			recyclerView.setHasFixedSize(true);
			adapter = new comboproductrecycleadapter(this, this, Combo_product_acitivty.this, comboDatas, loginResponseData);
			recyclerView.setAdapter(adapter);
		}
	}

	@Override
	public void changeDataSet(int position, int skuPosition, int quantity) {
	}

	@Override
	public void changeDataSetCart(int position, int skuPosition, int quantity, ArrayList<ProductData> productList) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow closes the screen, and the item is still passed on to the superclass
			// afterwards.
			case android.R.id.home:
				finish();
				break;

			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter stays null until the first non-empty load, so resuming before then does
		// nothing; after that, every resume re-binds all rows.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
