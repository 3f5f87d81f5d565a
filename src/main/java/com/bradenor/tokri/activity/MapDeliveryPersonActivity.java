/*
 * Shows on a map where each item of the signed-in user's order is, and keeps refreshing that view.
 * Once the map is ready and the login preference is set, MapAsync posts the stored user id, token
 * and device id to the trackOrder service and parses the reply into orderModel. The reply fills
 * one spinner with the order code and another with the menu names. Selecting a name drops a marker
 * at that item's coordinates and schedules another fetch five seconds later. The shared state is
 * orderModel, the selected position and the timerAssigned flag, which hides the progress dialog
 * for timer-driven fetches.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.TrackOrderModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.utils.Utilities;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MapDeliveryPersonActivity extends ActionBarActivity implements
		OnMapReadyCallback, AdapterView.OnItemSelectedListener {
	/**
	 * Shows the single order code of the first order in the reply.
	 */
	Spinner spinOrdId;
	private Timer timer;
	/**
	 * Set by the first timer run and never cleared, so only fetches started before it show a
	 * progress dialog.
	 */
	private boolean timerAssigned = false;
	private TimerTask refreshTask;
	/**
	 * Set in onDestroy so assignTimer stops scheduling on the cancelled Timer, whose schedule
	 * method would throw IllegalStateException.
	 */
	private boolean destroyed = false;
	private int privousSpiOrdCount = 0;

	/**
	 * Lists the menu names of the first order; its position indexes the same menus list in
	 * onItemSelected.
	 */
	Spinner spinner;
	/**
	 * Kept across refreshes so a rebuilt spinner selects the same item again.
	 */
	private int spinSelectPos;
	GoogleMap googleMap;
	/**
	 * Latest parsed reply; null until the first successful fetch.
	 */
	TrackOrderModel orderModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_map_delivery_person);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header_bg));
		getSupportActionBar().setIcon(R.drawable.title_bar);
		getSupportActionBar().setHomeAsUpIndicator(
				R.drawable.ic_arrow_back_black);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#ed1b24'>Track Order</font>"));

		spinner = (Spinner) findViewById(R.id.spinOrdPerson);

		spinOrdId = (Spinner) findViewById(R.id.txtOrd);

		MapFragment mapFragment = (MapFragment) getFragmentManager()
				.findFragmentById(R.id.map);
		// onMapReady starts the first fetch, so nothing is requested before googleMap exists,
		// which setMarkerOnMap relies on.
		mapFragment.getMapAsync(this);
		// One Timer serves the whole activity life; every assignTimer call reuses it and onDestroy
		// cancels it.
		timer = new Timer();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Stored before the null checks, so a selection made before any data arrives is still
			// applied after the next fetch.
			spinSelectPos = position;
			if (orderModel != null) {
				if (orderModel.datas != null) {
					// Only the first order is used; position picks the menu item whose coordinates
					// place the marker, labelled with the order code.
					setMarkerOnMap(orderModel.datas.get(0).menus.get(position)
							.getLatitude(),
							orderModel.datas.get(0).menus.get(position)
									.getLongitude(), orderModel.datas.get(0)
									.getOrder_code());
					// Each selection restarts the five-second countdown to the next refresh.
					assignTimer();
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.e(MapDeliveryPersonActivity.class.getSimpleName(), ""
					+ e.getMessage());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	// Refreshes the tracking data after five seconds without showing a progress dialog.
	private void assignTimer() {
		// Each call replaces any pending one-shot task on the same Timer, run five seconds later
		// on the Timer's thread. Since every fetch reselects a spinner item and lands back here,
		// refreshes keep following one another.
		if (destroyed) {
			return;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
		}
		refreshTask = new TimerTask() {
			@Override
			public void run() {
				// Set before the fetch so its onPreExecute skips the dialog.
				timerAssigned = true;
				new MapAsync().execute();
			}
		};
		timer.schedule(refreshTask, 5 * 1000);
	}

	void setMarkerOnMap(double lat, double lang, String order_code) {

		// Removes earlier markers so only the selected item is shown.
		googleMap.clear();
		googleMap
				.addMarker(new MarkerOptions().position(new LatLng(lat, lang))
						.title(order_code));

		CameraUpdate cu, move;

		cu = CameraUpdateFactory.newLatLng(new LatLng(lat, lang));
		// Centres at once, then animates to zoom level 16 without moving the centre.
		googleMap.moveCamera(cu);

		move = CameraUpdateFactory.zoomTo(16);

		googleMap.animateCamera(move);

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		this.googleMap.getUiSettings().setZoomControlsEnabled(true);
		boolean isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(this,
				"loggedin");
		// Fetching starts only when the login preference is true; otherwise the map stays empty
		// and no timer is ever scheduled.
		if (isLoggedIn) {
			new MapAsync().execute();
		}
	}

	class MapAsync extends AsyncTask<String, String, Result> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The first fetch shows a blocking dialog; timer-driven fetches run silently.
			if (timerAssigned == false) {
				progressDialog = new ProgressDialog(
						MapDeliveryPersonActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Getting order details");
				progressDialog.show();
			}
		}

		@Override
		protected Result doInBackground(String... strings) {
			Result result = new Result();
			try {
				String url = HttpManager.buildURL(
						"order_service",
						"trackOrder");
				// The stored login supplies the credentials sent with the request.
				LoginResponseData loginResponseData = PreferenceHelper
						.getLoginDetails(MapDeliveryPersonActivity.this);
				JSONObject trackOrderJson = new JSONObject();
				trackOrderJson.put("user_id",
						loginResponseData.getUser_id());
				trackOrderJson.put("token",
						loginResponseData.getToken());
				trackOrderJson.put("device_id",
						Utilities.getDeviceId(MapDeliveryPersonActivity.this));
				result = HttpManager.executePost(url,
						trackOrderJson.toString());
				Log.i(MapDeliveryPersonActivity.class.getSimpleName(), ""
						+ url);
				Log.i(MapDeliveryPersonActivity.class.getSimpleName(), ""
						+ trackOrderJson.toString());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MapDeliveryPersonActivity.class.getSimpleName(), ""
						+ e.getMessage());
				// Any failure, such as missing login details throwing on getUser_id, becomes a
				// false Result, so onPostExecute shows the "Unable to track" toast.
				result.setStatus(false);
				result.setMessage("" + e.getMessage());
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if (timerAssigned == false) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			if (result.isTrue()) {
				try {
					String response = (String) result.getExtras("JsonString");
					Log.e("ResponseString", response);
					Gson gson = new Gson();
					// Replaces the model that onItemSelected reads, so later selections use the
					// newest coordinates.
					orderModel = gson.fromJson(response, TrackOrderModel.class);
					if (orderModel.isStatus()) {
						// A missing or empty datas or menus list leaves both spinners unchanged.
						// No selection then fires, so no further refresh is scheduled.
						if (orderModel.datas != null
								&& orderModel.datas.size() > 0) {
							if (orderModel.datas.get(0).menus != null
									&& orderModel.datas.get(0).menus.size() > 0) {
								if (orderModel.datas.get(0).getOrder_code() != null) {
									final String[] strOrdId = { orderModel.datas
											.get(0).getOrder_code() };
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											MapDeliveryPersonActivity.this,
											android.R.layout.simple_dropdown_item_1line,
											strOrdId);

									adapter.setDropDownViewResource(R.layout.spinner_map_layout);
									spinOrdId.setAdapter(adapter);
								}
								String label = "Tokri Order";
								String uriBegin = "geo:"
										+ orderModel.datas.get(0).menus.get(0)
												.getLatitude()
										+ ","
										+ orderModel.datas.get(0).menus.get(0)
												.getLongitude();
								String query = orderModel.datas.get(0).menus
										.get(0).getLatitude()
										+ ","
										+ orderModel.datas.get(0).menus.get(0)
												.getLongitude()
										+ "("
										+ label
										+ ")";
								String encodedQuery = Uri.encode(query);
								String uriString = uriBegin + "?q="
										+ encodedQuery + "&z=16";
								Uri.parse(uriString);
								// Holds one menu name per item in the same order as menus, so
								// spinner positions map directly to coordinates.
								String[] orderGrossary = new String[orderModel.datas
										.get(0).menus.size()];
								for (int j = 0; j < orderModel.datas.size(); j++) {
									for (int i = 0; i < orderModel.datas.get(0).menus
											.size(); i++) {
										orderGrossary[i] = orderModel.datas
												.get(0).menus.get(i)
												.getMenu_name();
									}
								}
								if (orderGrossary.length > 0) {
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											MapDeliveryPersonActivity.this,
											android.R.layout.simple_dropdown_item_1line,
											orderGrossary);

									adapter.setDropDownViewResource(R.layout.spinner_map_layout);
									spinner.setAdapter(adapter);
									spinner.setOnItemSelectedListener(MapDeliveryPersonActivity.this);
									// The list can shrink between refreshes; for example, a saved
									// position 3 with only two items falls back to 0.
									if (spinSelectPos >= orderGrossary.length) {
										spinSelectPos = 0;
									}
									spinner.setSelection(spinSelectPos);
								}
							}
						}
					} else {
						// A false status from the service shows its message instead of updating
						// the map.
						Utilities.makeToast(MapDeliveryPersonActivity.this, ""
								+ orderModel.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utilities.makeToast(MapDeliveryPersonActivity.this, ""
							+ e.getMessage());
				}
			} else {
				Utilities.makeToast(MapDeliveryPersonActivity.this,
						"Unable to track");
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the action bar shows no menu entries.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Drops any pending refresh; the Timer cannot accept new tasks after this.
		timer.cancel();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean processed;
		// The up arrow set in onCreate simply closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			processed = true;
		} else {
			processed = super.onOptionsItemSelected(item);
		}
		return processed;
	}
}
