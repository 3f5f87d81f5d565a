/*
 * Lets the user enter a new delivery address or edit one taken from AddressUtils' list, then saves
 * it through a server use case. Location choices cascade: the state list reply picks its first
 * state and asks for that state's cities, the city reply picks the city named "Pune" if present
 * and asks for its areas, and each pick resets the ids below it to -1. Picking a Google Places
 * suggestion fetches that place's address components into dataArray, which then select the state
 * by name and, once areas arrive, the area by sublocality. Requests run on plain threads, and the
 * listener callbacks post their UI work with runOnUiThread. Done validates the form and calls the
 * add or edit use case, whose reply closes the screen and flags the address list to reload.
 */
package com.bradenor.tokri.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.CityAreaAdapter;
import com.bradenor.tokri.adapters.PlaceArrayAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.AddAddressListener;
import com.bradenor.tokri.listeners.EditAddressListener;
import com.bradenor.tokri.listeners.GetCityStatewiseListener;
import com.bradenor.tokri.listeners.LocationAreaListener;
import com.bradenor.tokri.listeners.LocationStateListener;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.AddressResponseModel;
import com.bradenor.tokri.models.CityAndAreaData;
import com.bradenor.tokri.models.CityAndAreaModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.PlacesDataModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.AddAddressUseCase;
import com.bradenor.tokri.usecases.EditAddressUseCase;
import com.bradenor.tokri.usecases.GetCityStatewiseUseCase;
import com.bradenor.tokri.usecases.LocationAreaUseCase;
import com.bradenor.tokri.usecases.LocationStateUseCase;
import com.bradenor.tokri.utils.AddressUtils;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for all five use cases, so each request reports its start, its success and
 * its failure back to this activity, and as the Google API client's connection callback.
 */
public class AddAddressActivity extends ActionBarActivity implements
		View.OnClickListener, LocationAreaListener, GetCityStatewiseListener,
		LocationStateListener, AddAddressListener, EditAddressListener,
		GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
	/**
	 * Index into AddressUtils' address list, read from the "position" extra with default 0; it is
	 * used only in edit mode.
	 */
	private int position;
	private EditText fName, lName, email, pincode, edtCity, edtState;
	private ImageView btnDone;

	/**
	 * location_id starts at -1, meaning no area chosen, while city_id and state_id start at 0
	 * until a list reply or the edit data sets them; every reset of a downstream choice writes -1.
	 */
	private long location_id = -1, city_id, state_id;
	/**
	 * Identifies the stored address in the edit request; it stays 0 for a new address.
	 */
	private int address_id;
	/**
	 * These names, not the ids, gate saving in AddAdress: a null or empty name stops the save with
	 * an error on its field.
	 */
	private String selected_city, selected_area, selected_state;
	/**
	 * Address being edited; setEditData copies its names, ids, text and pincode back into the
	 * form.
	 */
	private AddressResponseData mEditData;

	private AutoCompleteTextView autoSelectLocation;
	private AddressResponseModel addressResponseModel;
	/**
	 * Last list replies from the server; onClick puts in a fresh CityAndAreaModel when one is null
	 * so that its dialog still opens.
	 */
	private CityAndAreaModel cityModel, areaModel, stateModel;
	private Context context;

	private EditAddressUseCase editAddressUseCase;
	private AddAddressUseCase addAddressUseCase;
	private LocationAreaUseCase areaUseCase;
	private GetCityStatewiseUseCase getCityStatewiseUseCase;
	private LocationStateUseCase stateUseCase;
	/**
	 * isFirstTime is true from the edit-mode start until setEditData or showOptionsDialog clears
	 * it; while it is true, the first area reply restores the saved address instead of keeping the
	 * cascade's picks.
	 */
	private boolean isFirstTime = false,editMode;

	private ProgressDialog mPdialog;
	SetFontView fonts;

	private LoginResponseData loginResponseData;

	/**
	 * Passed to showOptionsDialog and CityAreaAdapter to choose the dialog title, the click
	 * handling and the row layout.
	 */
	private static final int TYPE_STATE = 1, TYPE_CITY = 2, TYPE_AREA = 3;

	ListView listAddress;

	GoogleApiClient mGoogleApiClient;

	/**
	 * Handed to PlaceArrayAdapter as the bounds for its place predictions.
	 */
	private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
			new LatLng(18.5203, 73.8567), new LatLng(18.5203, -121.97209));
	PlaceArrayAdapter mPlaceArrayAdapter;
	AutoCompleteTextView mAutocompleteTextView;

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		// The client is built only when Play services report success; otherwise mGoogleApiClient
		// stays null, onStart skips connect and the places adapter never receives a client.
		// enableAutoManage with id 0 ties the connection to this activity and sends failures to
		// onConnectionFailed.
		if (checkPlayServices()) {
			// Building the GoogleApi client
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addApi(Places.GEO_DATA_API).enableAutoManage(this, 0, this)
					.addConnectionCallbacks(this).build();
		}

		fonts = new SetFontView(this);
		listAddress = (ListView) findViewById(R.id.listAddress);
		// Must exist before any GetPlaces result or area reply, since both read it.
		dataArray = new ArrayList<>();

		mAutocompleteTextView = (AutoCompleteTextView) findViewById(R.id.address_auto);

		// Suggestions appear only after three characters have been typed.
		mAutocompleteTextView.setThreshold(3);

		mAutocompleteTextView.setOnItemClickListener(mAutocompleteClickListener);

		mPlaceArrayAdapter = new PlaceArrayAdapter(this,
				android.R.layout.simple_list_item_1, BOUNDS_MOUNTAIN_VIEW, null);

		mPlaceArrayAdapter
				.setDropDownViewResource(R.layout.autocomplete_list_item);
		mAutocompleteTextView.setAdapter(mPlaceArrayAdapter);

		context = this;
		mPdialog = new ProgressDialog(this);
		mPdialog.setMessage("Loading");

		loginResponseData = PreferenceHelper.getLoginDetails(context);

		autoSelectLocation = (AutoCompleteTextView) findViewById(R.id.selectLocation);
		// The area field only gets an adapter in onFinishGetArea after areaModel is set, so a
		// picked suggestion implies the area list is loaded. The name is matched
		// case-insensitively to copy the pincode and id.
		autoSelectLocation
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int pos, long l) {
						edtCity.clearFocus();
						autoSelectLocation.clearFocus();
						pincode.clearFocus();
						Utilities.hideKeyboard(AddAddressActivity.this);
						// selected_area takes the picked name even when no entry matches, and
						// location_id then keeps its earlier value.
						selected_area = (String) adapterView
								.getItemAtPosition(pos);
						for (int i = 0; i < areaModel.data.size(); i++) {
							if (selected_area.equalsIgnoreCase(areaModel.data
									.get(i).getLocation_name())) {
								pincode.setText(areaModel.data.get(i)
										.getPincode());
								autoSelectLocation.setText(selected_area);
								location_id = areaModel.data.get(i).getId();
								break;
							}
						}
					}
				});

		// if coming from address list for edit
		Intent intent = getIntent();
		// "AddressMode" true opens the screen in edit mode; a missing extra means a new address.
		editMode = intent.getBooleanExtra("AddressMode", false);
		position = intent.getIntExtra("position", 0);
		// setUPActionBar reads editMode, so it follows the extra; findViews creates the use cases
		// and registers this listener, so it must run before the state request threads below.
		setUPActionBar();
		findViews();

		// Get State,City & Location List
		if (editMode) {
			isFirstTime = true;
			// The saved ids are copied now so they are set before any list reply arrives.
			AddressUtils addressUtils = AddressUtils.getInstance();
			mEditData = addressUtils.getAddrList().get(position);
			state_id = mEditData.getState_id();
			city_id = mEditData.getCity_id();
			location_id = mEditData.getLocation_id();
			address_id = mEditData.getAddress_id();
			// Both modes request the state list. When it arrives, onFinishGetState selects the
			// first state and resets city_id and location_id to -1. The saved names and ids are
			// put back later, by setEditData.
			if (HttpManager.IsNetAvailable(context)) {
				new Thread(new Runnable() {
					public void run() {
						stateUseCase.getStates();
					}
				}).start();
			}
		} else {
			// With no network nothing is requested, and tapping the state field later shows an
			// empty list.
			if (HttpManager.IsNetAvailable(context)) {
				new Thread(new Runnable() {
					public void run() {
						stateUseCase.getStates();
					}
				}).start();
			}
		}

	}

	/**
	 * Returns true only for ConnectionResult.SUCCESS; a user-recoverable error is detected but
	 * nothing is shown, and false is still returned.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
			}
			return false;
		}
		return true;
	}

	/**
	 * Shown by GetPlaces when the picked place names no known state; the Ok button only dismisses
	 * the dialog.
	 */
	void Show_AlertData() {
		AlertDialog dialog = new AlertDialog.Builder(AddAddressActivity.this)
				.setMessage("We not offering this location,Please fill address manually")
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
							}
						}).create();
		dialog.show();
	}

	/**
	 * The title text says Edit or Add according to editMode; the home arrow enabled here is
	 * handled in onOptionsItemSelected, which finishes the activity.
	 */
	private void setUPActionBar() {

		if (editMode) {
			getSupportActionBar().setTitle(
					Html.fromHtml("<font color='#ffffff'>Edit Address</font>"));
		} else {
			getSupportActionBar().setTitle(
					Html.fromHtml("<font color='#ffffff'>Add Address</font>"));
		}
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.orange_navigation)));
		getSupportActionBar().setHomeAsUpIndicator(
				R.drawable.ic_arrow_back_white);
		getSupportActionBar().setIcon(R.drawable.title_bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mGoogleApiClient != null) {
			// Connects on each start; with enableAutoManage the client is also disconnected when
			// the activity stops.
			mGoogleApiClient.connect();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the progress dialog's window from outliving the activity.
		if (mPdialog != null && mPdialog.isShowing()) {
			mPdialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Creates every use case and registers this activity as its listener before any request is
	 * sent, binds the form views and applies the font. autoSelectLocation was already bound in
	 * onCreate, so it is styled here too.
	 */
	private void findViews() {
		stateUseCase = new LocationStateUseCase();
		stateUseCase.setListener(this);

		getCityStatewiseUseCase = new GetCityStatewiseUseCase();
		areaUseCase = new LocationAreaUseCase();

		getCityStatewiseUseCase.setListener(this);
		areaUseCase.setListener(this);

		addAddressUseCase = new AddAddressUseCase();
		addAddressUseCase.setListener(this);

		editAddressUseCase = new EditAddressUseCase();
		editAddressUseCase.setListener(this);

		fName = (EditText) findViewById(R.id.fName);
		lName = (EditText) findViewById(R.id.lName);
		email = (EditText) findViewById(R.id.email);
		pincode = (EditText) findViewById(R.id.pinCode);
		btnDone = (ImageView) findViewById(R.id.mBtnDone);

		edtState = (EditText) findViewById(R.id.selectState);
		edtCity = (EditText) findViewById(R.id.selectCity);

		fonts.setHeveticaLightEditText(edtState);
		fonts.setHeveticaLightEditText(edtCity);
		fonts.setHeveticaLightEditText(autoSelectLocation);
		fonts.setHeveticaLightEditText(pincode);
		fonts.setHeveticaLightEditText(fName);
		fonts.setHeveticaLightEditText(lName);
		fonts.setHeveticaLightEditText(email);

		edtState.setOnClickListener(this);
		edtCity.setOnClickListener(this);
		btnDone.setOnClickListener(this);

		// to show the personal details (if not present)
		if (!PreferenceHelper.getStringPreferenceValue(context, "frist_name")
				.equalsIgnoreCase("")
				&& !PreferenceHelper.getStringPreferenceValue(context,
						"last_name").equalsIgnoreCase("")
				&& !PreferenceHelper.getStringPreferenceValue(context, "email")
						.equalsIgnoreCase("")) {
			setVisibilityGone();
		} else {
			setVisibilityVisible();
		}

	}

	private void setVisibilityVisible() {
		lName.setVisibility(View.VISIBLE);
		fName.setVisibility(View.VISIBLE);
		email.setVisibility(View.VISIBLE);
	}

	private void setVisibilityGone() {
		lName.setVisibility(View.GONE);
		fName.setVisibility(View.GONE);
		email.setVisibility(View.GONE);
	}

	/**
	 * Overwrites whatever the list cascade picked with the saved names, ids, address text and
	 * pincode, then clears isFirstTime so later area replies do not restore them again.
	 */
	private void setEditData() {
		if (mEditData != null) {
			selected_city = mEditData.getCity_name();
			selected_area = mEditData.getLocation_name();
			selected_state = mEditData.getState_name();

			mAutocompleteTextView.setText(mEditData.getAddress());

			pincode.setText(mEditData.getPincode());

			edtState.setText(mEditData.getState_name());
			edtCity.setText(mEditData.getCity_name());
			autoSelectLocation.setText(mEditData.getLocation_name());
			state_id = mEditData.getState_id();
			city_id = mEditData.getCity_id();
			location_id = mEditData.getLocation_id();
			isFirstTime = false;
		}
	}

	// dialog to show city,area list on tap of editText
	private void showOptionsDialog(final ArrayList<CityAndAreaData> arr,
			final int type) {
		// Once the user opens any list, area replies stop restoring the saved address.
		isFirstTime = false;
		final Dialog listDialog = new Dialog(context);

		// dialog title
		if (type == TYPE_STATE) {
			listDialog.setTitle(getResources().getString(R.string.loc_state));
		} else if (type == TYPE_CITY) {
			listDialog.setTitle(getResources().getString(R.string.loc_city));
		} else if (type == TYPE_AREA) {
			listDialog.setTitle(getResources().getString(R.string.loc_area));
		}

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.dialog_layout, null, false);
		listDialog.setContentView(v);
		listDialog.setCancelable(true);

		ListView listCityArea = (ListView) listDialog
				.findViewById(R.id.spnlistview);
		// With an empty list, as when no reply has loaded, the dialog shows its empty view instead
		// of rows.
		listCityArea.setEmptyView(listDialog.findViewById(R.id.emptyView));

		listCityArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A state pick clears city, area and pincode, takes the new state id and resets
				// city_id and location_id to -1, then asks for that state's cities; the city reply
				// in turn requests the areas.
				if (type == TYPE_STATE) {

					// Change the city text and area to empty
					edtCity.setText("");
					autoSelectLocation.setText("");
					pincode.setText("");
					edtCity.clearFocus();
					autoSelectLocation.clearFocus();
					pincode.clearFocus();

					// change the state text
					edtState.setText(arr.get(position).getState_name());
					selected_state = arr.get(position).getState_name();
					state_id = arr.get(position).getId();

					// reset the city id &area again
					city_id = -1;
					location_id = -1;

					// get the updated city list
					if (HttpManager.IsNetAvailable(context)) {
						new Thread(new Runnable() {
							public void run() {
								getCityStatewiseUseCase
										.getCityStatewise(state_id);
							}
						}).start();
					}

				} else if (type == TYPE_CITY) {

					// Change the area text to empty
					autoSelectLocation.setText("");
					pincode.setText("");
					edtCity.clearFocus();
					autoSelectLocation.clearFocus();
					pincode.clearFocus();
					// change the city text
					edtCity.setText(arr.get(position).getCity_name());
					selected_city = arr.get(position).getCity_name();
					city_id = arr.get(position).getId();

					// reset the area again
					location_id = -1;

					// get the updated area list
					if (HttpManager.IsNetAvailable(context)) {
						new Thread(new Runnable() {
							public void run() {
								areaUseCase.getAreas(city_id);
							}
						}).start();
					}

				} else if (type == TYPE_AREA) {

					edtCity.clearFocus();
					autoSelectLocation.clearFocus();
					pincode.clearFocus();

					autoSelectLocation
							.setText(arr.get(position).getLocation_name());
					selected_area = arr.get(position).getLocation_name();
					pincode.setText(arr.get(position).getPincode());

					location_id = arr.get(position).getId();
				}
				// The dialog closes after a pick of any type.
				listDialog.dismiss();
			}
		});
		listCityArea.setAdapter(new CityAreaAdapter(this, arr, type));
		listDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * State and city taps open the matching list; the edit-mode city tap first requires a chosen
	 * state, and Done validates and saves.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectState:
			if (stateModel != null) {
				showOptionsDialog(stateModel.data, TYPE_STATE);
			} else {
				// if server issue, and dialog did not open, then opening the
				// dialog again
				stateModel = new CityAndAreaModel();
				showOptionsDialog(stateModel.data, TYPE_STATE);
			}

			break;
		case R.id.selectCity:
			if (cityModel != null) {
				// check if any state is selected or not
				if (editMode) {
					if (state_id != -1) {
						showOptionsDialog(cityModel.data, TYPE_CITY);
					} else {
						edtState.requestFocus();
						edtState.setError("Select State first");
					}
				} else {
					showOptionsDialog(cityModel.data, TYPE_CITY);
				}
			} else {
				// if server issue, and dialog did not open, then opening the
				// dialog again
				cityModel = new CityAndAreaModel();
				showOptionsDialog(cityModel.data, TYPE_CITY);
			}

			break;
		case R.id.selectLocation:
			if (areaModel != null) {
				// check if any city is selected or not
				if (editMode) {
					if (city_id != -1) {
						showOptionsDialog(areaModel.data, TYPE_AREA);
					} else {
						edtCity.requestFocus();
						edtCity.setError("Please Select City first");
					}
				}

				else {
					showOptionsDialog(areaModel.data, TYPE_AREA);
				}
			} else {
				// if server issue, and dialog did not open, then opening the
				// dialog again
				areaModel = new CityAndAreaModel();
				showOptionsDialog(areaModel.data, TYPE_AREA);
			}

			break;
		case R.id.mBtnDone:
			// in edit mode the previous address has to be loaded first
			if (editMode && TextUtils.isEmpty(edtState.getText().toString())) {
				Utilities
						.makeToast(
								context,
								"Previous Address Information not Available, Please try later");
			} else {
				validateUI();
			}

			break;

		default:
			break;
		}

	}

	private void validateUI() {
		if (!PreferenceHelper.getStringPreferenceValue(context, "frist_name")
				.equalsIgnoreCase("")
				&& !PreferenceHelper.getStringPreferenceValue(context,
						"last_name").equalsIgnoreCase("")
				&& !PreferenceHelper.getStringPreferenceValue(context, "email")
						.equalsIgnoreCase("")) {
			AddAdress();
		} else {
			if (TextUtils.isEmpty(fName.getText().toString())) {
				fName.requestFocus();
				fName.setError("Please enter first name");
			} else if (TextUtils.isEmpty(lName.getText().toString())) {
				lName.requestFocus();
				lName.setError("Please enter last name");

			} else if (TextUtils.isEmpty(email.getText().toString())) {
				email.requestFocus();
				email.setError("Please enter email address");

			} else if (!Patterns.EMAIL_ADDRESS.matcher(
					email.getText().toString()).matches()) {
				email.requestFocus();
				email.setError("Please enter valid email address");
			} else {
				AddAdress();
			}

		}

	}

	/**
	 * Checks the address text, then the state, city and area names, stopping at the first missing
	 * one. Ids are sent as text through "" concatenation, so a reset location_id goes out as "-1".
	 */
	private void AddAdress() {
		if (TextUtils.isEmpty(mAutocompleteTextView.getText())) {
			mAutocompleteTextView.setError("Enter Address");
		} else if (TextUtils.isEmpty(selected_state)) {
			edtState.requestFocus();
			edtState.setError("Please Select State");
		} else if (TextUtils.isEmpty(selected_city)) {
			edtCity.requestFocus();
			edtCity.setError("Please Select City");
		} else if (TextUtils.isEmpty(selected_area)) {
			autoSelectLocation.requestFocus();
			autoSelectLocation.setError("Please Select Location");
		} else {
			PreferenceHelper.getStringPreferenceValue(context,
					PreferenceHelper.USERID_VAL);

			// validation for edit mode
			if (editMode) {
				// Without a network no request is sent and no message is shown.
				if (HttpManager.IsNetAvailable(context)) {
					new Thread(new Runnable() {
						public void run() {
							// The edit request sends empty strings for the three personal fields.
							editAddressUseCase.editAddress("",
									"",
									"",
									loginResponseData.getUser_id(),
									"" + address_id, "" + state_id, ""
											+ city_id, "" + location_id, ""
											+ mAutocompleteTextView.getText().toString(),
									"" + pincode.getText().toString(), loginResponseData.getToken());
						}
					}).start();
				}
			}

			else {
				if (HttpManager.IsNetAvailable(context)) {
					new Thread(new Runnable() {
						public void run() {

							// Stored personal details mean the hidden fields are empty, so empty
							// strings are sent; otherwise the typed first name, last name and
							// email go with the address.
							if (!PreferenceHelper.getStringPreferenceValue(
									context, "frist_name").equalsIgnoreCase("")
									&& !PreferenceHelper
											.getStringPreferenceValue(context,
													"last_name")
											.equalsIgnoreCase("")
									&& !PreferenceHelper
											.getStringPreferenceValue(context,
													"email")
											.equalsIgnoreCase("")) {
								addAddressUseCase.addAddress(
										"",
										"",
										"",
										loginResponseData.getUser_id(), ""
												+ state_id, "" + city_id, ""
												+ location_id, ""
												+ mAutocompleteTextView.getText()
														.toString(), ""
												+ pincode.getText()
														.toString(),
										loginResponseData.getToken());
							} else {
								addAddressUseCase.addAddress(fName.getText()
										.toString(),
										lName.getText().toString(), email
												.getText().toString(),
										loginResponseData.getUser_id(), ""
												+ state_id, "" + city_id, ""
												+ location_id, ""
												+ mAutocompleteTextView.getText()
														.toString(), ""
												+ pincode.getText()
														.toString(),
										loginResponseData.getToken());
							}

						}
					}).start();
				}
			}
		}

	}

	@Override
	public void onStartGetArea() {
		showProgressDialog();

	}

	/**
	 * Fills the area autocomplete from the reply, then picks an area from the place components if
	 * a place was chosen; a new address with no components falls back to the stored location_id
	 * preference. In edit mode on first load the saved address is then restored.
	 */
	@Override
	public void onFinishGetArea(final Result result) {
		runOnUiThread(new Runnable() {
			public void run() {

				areaModel = (CityAndAreaModel) result
						.getExtras("ExtraParamsResult");
				if(areaModel != null){
				String strArea[] = new String[areaModel.data.size()];

				for (int k = 0; k < areaModel.data.size(); k++) {
					strArea[k] = areaModel.data.get(k).getLocation_name();

				}

				// An empty reply leaves the previous adapter on the field.
				if (strArea.length > 0) {
					ArrayAdapter<String> adapterArea = new ArrayAdapter<String>(
							AddAddressActivity.this,
							android.R.layout.simple_list_item_1, strArea);
					autoSelectLocation.setAdapter(adapterArea);

				}

				// Each component is compared with every area name; the first name match ends the
				// inner search whatever the component's type, and only sublocality_level_1 and
				// sublocality_level_2 components change the area, id and pincode.
				if (dataArray.size() > 0) {
					for (int i = 0; i < dataArray.size(); i++) {
						for (int j = 0; j < areaModel.data.size(); j++) {
							if (dataArray.get(i).long_name.equalsIgnoreCase(areaModel.data
									.get(j).getLocation_name())) {
								if (dataArray.get(i).str_types
										.equals("sublocality_level_1")) {
									location_id = areaModel.data.get(j)
											.getId();
									pincode.setText(areaModel.data.get(j)
											.getPincode());

									// A level-1 sublocality fills the area text only when the
									// field is still empty. A level-2 match below always replaces
									// the text and selected_area.
									if(autoSelectLocation.length()==0) {
										selected_area = dataArray.get(i).long_name;
										autoSelectLocation.setText(dataArray
												.get(i).long_name);
									}
								}
								if (dataArray.get(i).str_types
										.equals("sublocality_level_2")) {
									location_id = areaModel.data.get(j)
											.getId();
									pincode.setText(areaModel.data.get(j)
											.getPincode());

									selected_area = dataArray.get(i).long_name;
									autoSelectLocation.setText(dataArray
											.get(i).long_name);

								}
								break;
							}
						}
					}
				} else if (!editMode) {

					// For a new address with no place data, the area is restored from the stored
					// "location_id" preference; an edited address keeps its own. It is compared as
					// text against each id, so "42" matches id 42. If no id matches, the area stays
					// unselected.
					String loc_id = PreferenceHelper.getStringPreferenceValue(
							AddAddressActivity.this, "location_id");
					for (int i = 0; i < areaModel.data.size(); i++) {
						if (loc_id.equalsIgnoreCase(""
								+ areaModel.data.get(i).getId())) {
							location_id = areaModel.data.get(i).getId();
							pincode.setText(areaModel.data.get(i).getPincode());
							selected_area = areaModel.data.get(i)
									.getLocation_name();
							autoSelectLocation.setText(areaModel.data.get(i)
									.getLocation_name());
							break;
						}
					}

				}
				}

				// areaModel may be null here, and the progress dialog is still dismissed in that
				// case.
				if (areaModel != null && editMode && isFirstTime) {
					// look at prev selected city
					setEditData();
					mPdialog.dismiss();
				} else {
					mPdialog.dismiss();
				}
			}
		});

	}

	/**
	 * The "" concatenation turns a null message into the text "null" instead of throwing.
	 */
	@Override
	public void onFinishInvalidArea(final Result result) {
		hideProgressDialog();
		runOnUiThread(new Runnable() {
			public void run() {
				Utilities.makeToast(context, "" + result.getMessage());
			}
		});

	}

	@Override
	public void onStartGetCityStatewise() {
		showProgressDialog();

	}

	/**
	 * Picks the city named "Pune", compared case-insensitively, sets its id and name and asks for
	 * its areas; a reply without it leaves the city unset. In edit mode an area request for
	 * city_id is also sent and the progress dialog is left showing until the area reply dismisses
	 * it.
	 */
	@Override
	public void onFinishGetCityStatewise(final Result result) {
		runOnUiThread(new Runnable() {
			public void run() {

				cityModel = (CityAndAreaModel) result
						.getExtras("ExtraParamsResult");

				// Show only pune city
				if (cityModel != null) {

					for (int j = 0; j < cityModel.data.size(); j++) {
						if ("Pune".equalsIgnoreCase(cityModel.data.get(j)
								.getCity_name())) {
							city_id = cityModel.data.get(j).getId();
							selected_city = cityModel.data.get(j)
									.getCity_name();
							EditText edtCity = (EditText) findViewById(R.id.selectCity);
							edtCity.setText(cityModel.data.get(j)
									.getCity_name());
							if (HttpManager.IsNetAvailable(context)) {
								new Thread(new Runnable() {
									public void run() {
										areaUseCase.getAreas(city_id);
									}
								}).start();
							}
							break;
						}
					}

				}

				if (editMode) {
					// if network request, call the webservice for the area
					// based on the city.
					if (HttpManager.IsNetAvailable(context)) {
						new Thread(new Runnable() {
							public void run() {
								areaUseCase.getAreas(city_id);
							}
						}).start();
					}

				} else if (cityModel != null && editMode && isFirstTime) {
					Toast.makeText(AddAddressActivity.this,
							"Get Application Context", Toast.LENGTH_LONG)
							.show();

					for (int i = 0; i < dataArray.size(); i++) {
						for (int j = 0; j < cityModel.data.size(); j++) {
							if (dataArray.get(i).long_name
									.equalsIgnoreCase(cityModel.data.get(j)
											.getCity_name())) {
								city_id = cityModel.data.get(j).getId();
								EditText edtCity = (EditText) findViewById(R.id.selectCity);
								edtCity.setText(dataArray.get(i).long_name);
								if (HttpManager.IsNetAvailable(context)) {
									new Thread(new Runnable() {
										public void run() {
											areaUseCase.getAreas(city_id);
										}
									}).start();
								}
								break;
							}
						}
					}

				} else {
					mPdialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onFinishInvalidGetCityStatewise(final Result result) {
		hideProgressDialog();
		runOnUiThread(new Runnable() {
			public void run() {

				Utilities.makeToast(context, "" + result.getMessage());
			}
		});
	}

	// loader for Parsing
	private void showProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {

				mPdialog.show();
			}
		});
	}

	private void hideProgressDialog() {

		runOnUiThread(new Runnable() {
			public void run() {

				mPdialog.dismiss();
			}
		});
	}

	@Override
	public void onStartGetState() {
		showProgressDialog();

	}

	/**
	 * Without states it only hides the loader. Otherwise the first state is selected, city and
	 * area are cleared, and its cities are requested. In edit mode on first load the city list is
	 * requested once more and the dialog stays up for the cascade.
	 */
	@Override
	public void onFinishGetState(final Result result) {

		runOnUiThread(new Runnable() {
			public void run() {
				stateModel = (CityAndAreaModel) result
						.getExtras("ExtraParamsResult");
				if (stateModel == null || stateModel.data.isEmpty()) {
					mPdialog.dismiss();
					return;
				}

				// Change the city & area text to empty
				edtCity.setText("");
				autoSelectLocation.setText("");
				pincode.setText("");
				edtCity.clearFocus();
				autoSelectLocation.clearFocus();
				pincode.clearFocus();

				// change the state text to the first state of the list
				edtState.setText(stateModel.data.get(0).getState_name());
				selected_state = stateModel.data.get(0).getState_name();
				state_id = stateModel.data.get(0).getId();

				// reset the city id &area again
				city_id = -1;
				location_id = -1;

				// get the updated city list
				if (HttpManager.IsNetAvailable(context)) {
					new Thread(new Runnable() {
						public void run() {
							getCityStatewiseUseCase.getCityStatewise(state_id);
						}
					}).start();
				}

				if (stateModel != null && editMode && isFirstTime) {
					if (HttpManager.IsNetAvailable(context)) {
						new Thread(new Runnable() {
							public void run() {
								getCityStatewiseUseCase
										.getCityStatewise(state_id);
							}
						}).start();
					}
				} else {
					mPdialog.dismiss();
				}

			}
		});

	}

	@Override
	public void onFinishInvalidState(final Result result) {
		hideProgressDialog();
		runOnUiThread(new Runnable() {
			public void run() {

				Utilities.makeToast(context, "" + result.getMessage());
			}
		});
	}

	@Override
	public void onStartAddAddress() {
		showProgressDialog();
	}

	/**
	 * A non-null model means the save worked. If any stored personal value was empty, the typed
	 * first name, last name and email are written into the login details and preferences, so the
	 * next visit hides those fields. RESULT_OK is set and isGetAddress tells the address list to
	 * reload. A null model only shows a toast and keeps the form open for another try.
	 */
	@Override
	public void onFinishAddAddress(final Result result) {

		runOnUiThread(new Runnable() {
			public void run() {
				mPdialog.dismiss();
				addressResponseModel = (AddressResponseModel) result
						.getExtras("ExtraParamsResult");
				String msg;
				if (addressResponseModel != null) {

					if (PreferenceHelper.getStringPreferenceValue(context,
							"frist_name").equalsIgnoreCase("")
							|| PreferenceHelper.getStringPreferenceValue(
									context, "last_name").equalsIgnoreCase("")
							|| PreferenceHelper.getStringPreferenceValue(
									context, "email").equalsIgnoreCase("")) {
						loginResponseData.setFirstname(fName.getText()
								.toString());
						loginResponseData.setLastname(lName.getText()
								.toString());
						loginResponseData
								.setEmail(email.getText().toString());
						PreferenceHelper.setLoginDetails(
								AddAddressActivity.this, loginResponseData);
						PreferenceHelper.setPreferenceAddFirstNameValue(
								context, "frist_name", fName.getText()
										.toString());
						PreferenceHelper.setPreferenceAddLastNameValue(
								context, "last_name", lName.getText()
										.toString());
						PreferenceHelper.setPreferenceEmailFirstNameValue(
								context, "email", email.getText().toString());
					}

					msg = addressResponseModel.getMsg();
					Utilities.makeToast(context, "" + msg);
					AddressListActivity.isGetAddress = true;
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Utilities.makeToast(context, "Please try later");
				}
			}
		});
	}

	@Override
	public void onFinishInvalidAddAddress(final Result result) {

		runOnUiThread(new Runnable() {
			public void run() {
				mPdialog.dismiss();
				String msg;
				msg = result.getMessage();
				// The server message is appended straight after "Please try later" with no
				// separator.
				Utilities.makeToast(context, "Please try later" + msg);
			}
		});
	}

	@Override
	public void onStartEditAddress() {
		showProgressDialog();

	}

	/**
	 * Closes on success with isGetAddress set for the list screen, without calling setResult; a
	 * null model keeps the form open.
	 */
	@Override
	public void onFinishEditAddress(final Result result) {
		runOnUiThread(new Runnable() {
			public void run() {
				mPdialog.dismiss();
				addressResponseModel = (AddressResponseModel) result
						.getExtras("ExtraParamsResult");
				String msg;
				if (addressResponseModel != null) {
					msg = addressResponseModel.getMsg();
					Utilities.makeToast(context, "" + msg);

					AddressListActivity.isGetAddress = true;

					finish();
				} else {
					Utilities.makeToast(context, "Please try later");
				}
			}
		});
	}

	@Override
	public void onFinishInvalidEditAddress(final Result result) {

		runOnUiThread(new Runnable() {
			public void run() {
				mPdialog.dismiss();
				String msg;
				msg = result.getMessage();
				Utilities.makeToast(context, "Please try later" + msg);
			}
		});
	}

	/**
	 * Address components of the last picked place, in reply order; filled by
	 * GetPlaces.onPostExecute and read by onFinishGetArea. It stays empty until a place is picked,
	 * or after a failed lookup.
	 */
	ArrayList<PlacesDataModel> dataArray;

	/**
	 * Clears the state, city, area and pincode fields and then starts two lookups for the picked
	 * place id: a Places getPlaceById with mUpdatePlaceDetailsCallback, and GetPlaces against the
	 * app server, whose result drives the state choice.
	 */
	private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter
					.getItem(position);
			final String placeId = String.valueOf(item.placeId);
			str_address = String.valueOf(item.description);

			((EditText) findViewById(R.id.selectLocation)).setText("");
			((EditText) findViewById(R.id.selectState)).setText("");
			((EditText) findViewById(R.id.selectCity)).setText("");
			((EditText) findViewById(R.id.pinCode)).setText("");

			PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
					.getPlaceById(mGoogleApiClient, placeId);
			placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
			new GetPlaces(placeId).execute();

		}
	};

	/**
	 * The buffer is released in finally on every path, as PlaceBuffer requires to free its data;
	 * an IllegalStateException while reading it is swallowed.
	 */
	private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
		@Override
		public void onResult(PlaceBuffer places) {
			try {
				if (places.getStatus().isSuccess()) {
					final Place place = places.get(0);
					places.get(0).getAddress();
					for (int i = 0; i < place.getPlaceTypes().size(); i++) {
					}
					places.getAttributions();
				}
			} catch (IllegalStateException ex) {
				// ignored
			} finally {
				places.release();
			}
		}
	};
	/**
	 * Description of the last picked suggestion, set by the autocomplete click listener.
	 */
	String str_address = "";

	/**
	 * The adapter needs a connected client to fetch predictions; onConnectionSuspended takes it
	 * away until the next connect.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		if (mGoogleApiClient != null) {
			mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		mPlaceArrayAdapter.setGoogleApiClient(null);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	/**
	 * Fetches the details of the selected place and fills dataArray with its
	 * address components, then selects the matching state.
	 */
	class GetPlaces extends AsyncTask<String, Void, ArrayList<String>> {
		String place_id;
		/**
		 * Filled on the background thread and copied into dataArray in onPostExecute, which runs
		 * on the UI thread after doInBackground returns.
		 */
		ArrayList<PlacesDataModel> components = new ArrayList<PlacesDataModel>();

		public GetPlaces(String place_id) {
			this.place_id = place_id;

		}

		@Override
		protected ArrayList<String> doInBackground(String... args) {
			// The returned list always stays empty. The parsed results reach onPostExecute through
			// the components field instead.
			ArrayList<String> predictionsArr = new ArrayList<String>();

			BufferedReader in = null;
			try {
				// Asks the app server's place_details path for the URL-encoded place id and reads
				// the whole reply into one string before parsing it.
				URL googlePlaces = new URL(HttpManager.getServer() + "/place_details/"
								+ URLEncoder.encode(place_id, "UTF-8"));

				URLConnection tc = googlePlaces.openConnection();

				in = new BufferedReader(new InputStreamReader(
						tc.getInputStream()));

				String line;
				StringBuffer sb = new StringBuffer();

				while ((line = in.readLine()) != null) {
					sb.append(line);
				}
				// The components are collected here and copied into dataArray by onPostExecute on
				// the UI thread. If the read fails, the list stays empty.
				if (components.size() > 0) {
					components.clear();
				}

				JSONObject predictions = new JSONObject(sb.toString());
				JSONArray address_array = predictions.getJSONObject("result")
						.getJSONArray("address_components");

				// Each entry of result.address_components keeps its long_name and only its first
				// type, so {"long_name":"X","types":["administrative_area_level_1","political"]}
				// becomes X with type administrative_area_level_1.
				for (int i = 0; i < address_array.length(); i++) {
					PlacesDataModel data = new PlacesDataModel();
					JSONObject objectdata = address_array.getJSONObject(i);
					data.long_name = objectdata.getString("long_name");
					JSONArray arr = objectdata.getJSONArray("types");
					data.str_types = arr.getString(0);
					components.add(data);
				}

			} catch (IOException | JSONException e) {
				// A read or parse failure drops any components already added, so onPostExecute
				// sees an empty list.
				components.clear();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}

			return (predictionsArr);
		}

		/**
		 * Copies the components into dataArray, then for each administrative_area_level_1
		 * component resets state_id to -1 and looks for a state with the same name, selecting it
		 * and asking for its cities on a match.
		 */
		@Override
		protected void onPostExecute(ArrayList<String> result) {
			dataArray.clear();
			dataArray.addAll(components);
			for (int i = 0; i < dataArray.size(); i++) {
				if (dataArray.get(i).str_types.equals("administrative_area_level_1")) {
					state_id = -1;
					// The state is looked up by name in stateModel's list. If that list has not
					// loaded, no state matches.
					for (int j = 0; stateModel != null && j < stateModel.data.size(); j++) {
						if (dataArray.get(i).long_name.equalsIgnoreCase(stateModel.data
								.get(j).getState_name())) {
							((EditText) findViewById(R.id.selectState))
									.setText(dataArray.get(i).long_name);
							selected_state = dataArray.get(i).long_name;
							state_id = stateModel.data.get(j).getId();
							if (HttpManager.IsNetAvailable(context)) {
								new Thread(new Runnable() {
									public void run() {
										getCityStatewiseUseCase.getCityStatewise(state_id);
									}
								}).start();
							}

							break;
						}
					}
				}

			}
			// state_id is reset only when a state component exists, so the alert shows when that
			// component matched no loaded state, or when no component arrived while state_id was
			// already -1.
			if (state_id == -1) {
				Show_AlertData();
			}

		}
	}

}
