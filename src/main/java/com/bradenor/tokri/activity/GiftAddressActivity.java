/*
 * Collects a gift recipient's message, mobile number, address, state, city, area, pincode and
 * gift-wrap choice, and on save appends a GiftData to the shared MainActivity.giftDatas list
 * before finishing with RESULT_OK. The address field autocompletes through a Google Places API
 * client. Picking a suggestion starts a Places lookup and also a background fetch of address
 * components from the app server. State, city and area are chosen from dialogs fed by three use
 * cases whose listener callbacks are moved back to the UI thread with runOnUiThread. Picks cascade
 * from state to city to area, and in edit mode the same chain runs by itself from the state load
 * using the stored ids, with one ProgressBar shown while requests are in flight.
 */
package com.bradenor.tokri.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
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
import com.bradenor.tokri.listeners.GetCityStatewiseListener;
import com.bradenor.tokri.listeners.LocationAreaListener;
import com.bradenor.tokri.listeners.LocationStateListener;
import com.bradenor.tokri.models.CityAndAreaData;
import com.bradenor.tokri.models.CityAndAreaModel;
import com.bradenor.tokri.models.GiftData;
import com.bradenor.tokri.models.PlacesDataModel;
import com.bradenor.tokri.models.StandardDeliveryModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.usecases.GetCityStatewiseUseCase;
import com.bradenor.tokri.usecases.LocationAreaUseCase;
import com.bradenor.tokri.usecases.LocationStateUseCase;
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
 * Acts as its own click listener, as the listener for the state, city and area use cases, and as
 * the Google API connection callback, so every response lands on the fields declared below.
 */
public class GiftAddressActivity extends ActionBarActivity implements View.OnClickListener, LocationAreaListener,
        GetCityStatewiseListener, LocationStateListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks{
    SetFontView fonts;
    private EditText edtMessage, edtMobile, edtState, edtCity, edtArea, edtPincode;
    private TextView btnSave;
    private CheckBox checkBox;

    private LocationStateUseCase stateUseCase;
    private GetCityStatewiseUseCase getCityStatewiseUseCase;
    private LocationAreaUseCase areaUseCase;

    /**
     * Latest lists from the state, city and area use cases; each successful fetch replaces one,
     * and onClick stores a newly constructed model when none has arrived yet.
     */
    private CityAndAreaModel cityModel, areaModel, stateModel;
    /**
     * Only location_id gets the -1 initialiser, because each variable in a Java declarator list is
     * initialised separately, so state_id and city_id start at 0. A state pick resets city_id and
     * location_id to -1, and a city pick resets location_id.
     */
    private long state_id, city_id, location_id = -1;
    private String selected_state, selected_city, selected_area;
    /**
     * Type codes passed to showOptionsDialog and CityAreaAdapter; they select the dialog title and
     * decide which fields and ids a tap updates.
     */
    private static final int TYPE_STATE = 1, TYPE_CITY = 2, TYPE_AREA = 3;

    /**
     * Extra from the launching intent; setData enters edit mode only when it is present and the
     * shared gift list is non-empty.
     */
    private StandardDeliveryModel timeSlotDetails;

    AutoCompleteTextView mAutocompleteTextView;
    /**
     * Text of the last picked suggestion; the saved address is read from the text field itself,
     * not from here.
     */
    String str_address="";
    GoogleApiClient mGoogleApiClient;

    /**
     * Address components that GetPlaces parses on its background thread and that onPostExecute
     * reads back on the UI thread.
     */
    ArrayList<PlacesDataModel> dataArray;
    PlaceArrayAdapter mPlaceArrayAdapter;
    private ProgressBar mProgressBar;
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(18.5203, 73.8567), new LatLng(18.5203, -121.97209));

    /**
     * Set only by setData after it fills the form from a stored entry; it makes finished state and
     * city loads chain into the next load, and makes the city and area fields check their parent
     * id before opening.
     */
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_address);

        // getSerializableExtra returns null when the extra is absent, which keeps edit mode off.
        timeSlotDetails = (StandardDeliveryModel) getIntent().getSerializableExtra("ExtraParamsResult");

        // The toolbar, the views and the use-case listeners must exist before setData at the end
        // writes into the fields and starts the state request.
        initView();
        findViews();

        // enableAutoManage ties connect and disconnect to this activity's lifecycle and reports
        // unresolved failures to onConnectionFailed; onConnected then hands the client to the
        // adapter.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, 0/* clientId */, this)
                .addConnectionCallbacks(this)
                .build();
        fonts = new SetFontView(this);
        dataArray = new ArrayList<>();
        mAutocompleteTextView = (AutoCompleteTextView) findViewById(R.id.address_auto);
        // Suggestions are requested only after three characters have been typed.
        mAutocompleteTextView.setThreshold(3);
        mAutocompleteTextView.setOnItemClickListener(mAutocompleteClickListener);
        // The adapter is created without a client; it gets one in onConnected and holds none again
        // after onConnectionSuspended.
        mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
                BOUNDS_MOUNTAIN_VIEW, null);
        mAutocompleteTextView.setAdapter(mPlaceArrayAdapter);
        setData();
    }

    @Override
    public void onConnected(Bundle bundle) {
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    /**
     * Fetches details for one place id from the app server's place_details endpoint and stores the
     * address components in dataArray; the id comes in through the constructor, not through the
     * execute arguments.
     */
    class GetPlaces extends AsyncTask<String, Void, ArrayList<String>> {

        String place_id;

        public GetPlaces(String place_id) {
            this.place_id = place_id;
        }

        @Override
        protected ArrayList<String> doInBackground(String... args) {
            Log.d("gottaGo", "doInBackground");
            ArrayList<String> predictionsArr = new ArrayList<String>();
            BufferedReader in = null;
            try {
                // The id is URL-encoded as UTF-8 so characters such as spaces or slashes cannot
                // break the path segment.
                URL googlePlaces = new URL(HttpManager.getServer() + "/place_details/" +
                                URLEncoder.encode(place_id, "UTF-8"));
                URLConnection tc = googlePlaces.openConnection();
                in = new BufferedReader(new InputStreamReader(
                        tc.getInputStream()));

                String line;
                StringBuffer sb = new StringBuffer();

                // Lines are joined without separators, which leaves the JSON intact because
                // newlines between tokens are only whitespace.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }

                Log.e("Response to places", sb.toString());

                // Clearing happens only after the whole response has been read, so a failed
                // connection leaves the previous components in place.
                if (dataArray.size() > 0) {
                    dataArray.clear();
                }

                JSONObject predictions = new JSONObject(sb.toString());


                // Expects result.address_components, where each entry holds long_name and a types
                // array; a missing key throws JSONException, which ends the loop and keeps the
                // entries added so far.
                JSONArray arrayj = predictions.getJSONObject("result")
                        .getJSONArray("address_components");
                for (int i = 0; i < arrayj.length(); i++) {
                    PlacesDataModel data = new PlacesDataModel();
                    JSONObject objectdata = arrayj.getJSONObject(i);

                    data.long_name = objectdata.getString("long_name");

                    // Only the first type of each component is kept, for example locality or
                    // postal_code. An empty types array also throws JSONException.
                    data.str_types = objectdata.getJSONArray("types").getString(0);
                    Log.e("long_name", objectdata.getString("long_name"));
                    Log.e("types", objectdata.getString("types"));

                    dataArray.add(data);
                }

            } catch (IOException e) {
                Log.e("YourApp", "GetPlaces : doInBackground", e);
            } catch (JSONException e) {
                Log.e("YourApp", "GetPlaces : doInBackground", e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e("YourApp", "GetPlaces : doInBackground", e);
                    }
                }
            }

            // predictionsArr is never added to, so the returned list is always empty; the parsed
            // data travels through dataArray instead.
            return predictionsArr;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // onPostExecute runs on the UI thread after doInBackground returns, so dataArray is
            // read only once parsing is over.
            for (int i = 0; i < dataArray.size(); i++) {

                if (dataArray.get(i).str_types.equals("locality")) {
                }
                if (dataArray.get(i).str_types.equals("country")) {
                }

                if (dataArray.get(i).str_types.equals("postal_code")) {
                }
                if (dataArray.get(i).str_types.equals("sublocality_level_2")) {
                }

                if (dataArray.get(i).str_types.equals("administrative_area_level_1")) {
                }
            }
            // The logged size is that of the returned list, not of dataArray.
            Log.d("YourApp", "onPostExecute : " + result.size());
        }

    }

    /**
     * On a suggestion tap, records its text and then starts two independent lookups for the same
     * place id: one through GeoDataApi with the callback below, and one through GetPlaces against
     * the app server. They may finish in either order.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            /*
             Retrieve the place ID of the selected item from the Adapter.
             The adapter stores each Place suggestion in a PlaceAutocomplete object from which we
             read the place ID.
              */
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i("selected", "Selected: " + item.description);
            str_address=String.valueOf(item.description);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            new GetPlaces(placeId).execute();
            Log.e("Id result", "Fetching details for ID: " + item.placeId);

        }
    };

    /**
     * Receives the GeoDataApi result for the chosen place and only logs its details; the finally
     * block releases the buffer on every path, including the early return on a failed status.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            try {
                if (!places.getStatus().isSuccess()) {
                    // Request did not complete successfully
                    Log.e("No query", "Place query did not complete. Error: " + places.getStatus().toString());
                    return;
                }
                // Get the Place object from the buffer.
                final Place place = places.get(0);
                places.get(0).getAddress();

                CharSequence attributions = places.getAttributions();
                // getPlaceTypes returns integer type constants, logged one at a time.
                for (int i=0;i<place.getPlaceTypes().size();i++)
                {
                    Log.e("Places string",place.getPlaceTypes().get(i).toString());
                }

                // A NullPointerException from any of these logging calls is swallowed so the
                // attribution check below still runs.
                try
                {
                    Log.e("Id",place.getId());
                    Log.e("Address",String.valueOf(place.getAddress()));
                    Log.e("Latlong",String.valueOf(Html.fromHtml(String.valueOf(place.getLatLng()))));
                    Log.e("GetLocale",String.valueOf(place.getLocale()));
                    Log.e("GetName",String.valueOf(place.getName()));
                    Log.e("Phone Number",String.valueOf(place.getPhoneNumber()));
                    Log.e("Place type",String.valueOf(place.getPlaceTypes()));



                }catch(NullPointerException e)
                {

                }
                // Attributions are null when none apply; the HTML is turned into plain text for
                // the log.
                if (attributions != null) {

                    Log.e("Attribute value", String.valueOf(Html.fromHtml(attributions.toString()))) ;
                }

            }catch (IllegalStateException e)
            {

            } finally {
                places.release();
            }

        }

    };

    /**
     * Installs the toolbar as the action bar with an up arrow, whose taps reach
     * onOptionsItemSelected as android.R.id.home.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Address");
    }

    /**
     * Looks up the form views and creates the three use cases, registering this activity as each
     * one's listener before any request can be made; Save and the three picker fields route their
     * taps to onClick.
     */
    private void findViews() {
        mProgressBar = (ProgressBar) findViewById(R.id.mProgrssBar);
        stateUseCase = new LocationStateUseCase();
        stateUseCase.setListener(this);

        getCityStatewiseUseCase = new GetCityStatewiseUseCase();
        getCityStatewiseUseCase.setListener(this);

        areaUseCase = new LocationAreaUseCase();
        areaUseCase.setListener(this);

        edtMessage = (EditText) findViewById(R.id.edtMessage);
        edtMobile = (EditText) findViewById(R.id.edtMobNo);
        edtState = (EditText) findViewById(R.id.edtState);
        edtCity = (EditText) findViewById(R.id.edtCity);
        edtArea = (EditText) findViewById(R.id.edtLocation);
        edtPincode = (EditText) findViewById(R.id.edtPincode);
        btnSave = (TextView) findViewById(R.id.btnSaveNConti);
        checkBox = (CheckBox) findViewById(R.id.cb_gift);

        edtState.setOnClickListener(this);;
        edtCity.setOnClickListener(this);
        edtArea.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Requests states on a new thread only when the network is available; otherwise nothing is
     * requested and the progress bar is not shown. The handlers below move the results onto the UI
     * thread.
     */
    private void callGetStateAPI() {
        if (HttpManager.IsNetAvailable(GiftAddressActivity.this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    stateUseCase.getStates();
                }
            }).start();
        }
    }

    /**
     * Prefills the form from the shared gift list when the intent extra was given. Each entry
     * overwrites the same fields, so the form shows the last entry, and a state request starts
     * once per entry. With a null or empty list only the state request runs; with a non-empty list
     * and no extra nothing is requested here.
     */
    private void setData() {
        if (MainActivity.giftDatas != null && MainActivity.giftDatas.size() > 0) {
            for (int i = 0; i < MainActivity.giftDatas.size(); i++) {
                if (timeSlotDetails != null) {

                    editMode = true;
                    try {
                        // Ids are stored as strings. Long.parseLong throws on null or non-numeric
                        // text, and the catch skips the rest of the block, so a bad state id
                        // leaves city_id and location_id unparsed as well.
                        state_id = Long.parseLong(MainActivity.giftDatas.get(i).getState_id());
                        city_id = Long.parseLong(MainActivity.giftDatas.get(i).getCity_id());
                        location_id = Long.parseLong(MainActivity.giftDatas.get(i).getLocation_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Concatenating with an empty string turns a null getter result into the text
                    // null instead of throwing.
                    edtMessage.setText("" + MainActivity.giftDatas.get(i).getMessage());
                    edtMobile.setText("" + MainActivity.giftDatas.get(i).getMobile());
                    mAutocompleteTextView.setText("" + MainActivity.giftDatas.get(i).getAddress());
                    edtState.setText("" + MainActivity.giftDatas.get(i).getState_name());
                    edtCity.setText("" + MainActivity.giftDatas.get(i).getCity_name());
                    edtArea.setText("" + MainActivity.giftDatas.get(i).getLocation_name());
                    edtPincode.setText("" + MainActivity.giftDatas.get(i).getPincode());
                    // equals is called on the stored value, so it must be non-null; only Y ticks
                    // the box, and nothing here unticks it.
                    if (MainActivity.giftDatas.get(i).getGift_wrap().equals("Y")) {
                        checkBox.setChecked(true);
                    }
                    callGetStateAPI();
                }
            }
        } else {
            callGetStateAPI();
        }
    }

    /**
     * Checks the fields in form order and reports only the first problem, as an error on text
     * fields and as a toast for the three picker fields. When every check passes it builds a
     * GiftData, appends it to MainActivity.giftDatas, returns RESULT_OK and closes.
     */
    private void ValidateUI() {
        String mobile_number = edtMobile.getText().toString().trim();
        // The message is checked untrimmed, so whitespace alone passes. The mobile number is
        // trimmed only for validation and is saved as typed.
        if (TextUtils.isEmpty(edtMessage.getText().toString())) {
            edtMessage.requestFocus();
            edtMessage.setError("Please Enter Message");
        } else if (!Utilities.validateMobile(mobile_number)) {
            edtMobile.requestFocus();
            edtMobile.setError("Enter Valid Mobile Number");
        } else if (TextUtils.isEmpty(mAutocompleteTextView.getText().toString())) {
            mAutocompleteTextView.requestFocus();
            mAutocompleteTextView.setError("Please Enter Address");
        } else if (TextUtils.isEmpty(edtState.getText().toString())) {
            Utilities.makeToast(GiftAddressActivity.this, "Please Select State");
        } else if (TextUtils.isEmpty(edtCity.getText().toString())) {
            Utilities.makeToast(GiftAddressActivity.this, "Please Select City");
        } else if (TextUtils.isEmpty(edtArea.getText().toString())) {
            Utilities.makeToast(GiftAddressActivity.this, "Please Select Location");

        } else if (TextUtils.isEmpty(edtPincode.getText().toString())) {
            edtPincode.requestFocus();
            edtPincode.setError("Enter Pincode");
        } else {

            // Menu and warehouse ids are fixed at 0. The place ids are written as decimal strings
            // from the last dialog picks or from setData, so a state_id of 27 is stored as 27.
            GiftData data = new GiftData();
            data.setMenu_id("0");
            data.setWarehouse_id("0");
            data.setMessage(edtMessage.getText().toString());
            data.setMobile(edtMobile.getText().toString());
            data.setAddress(mAutocompleteTextView.getText().toString());
            data.setState_id("" + state_id);
            data.setCity_id("" + city_id);
            data.setLocation_id("" + location_id);
            data.setState_name(edtState.getText().toString());
            data.setCity_name(edtCity.getText().toString());
            data.setLocation_name(edtArea.getText().toString());
            data.setPincode(edtPincode.getText().toString());

            // The checkbox maps to Y when ticked and to N otherwise, matching the Y test in
            // setData.
            if (checkBox.isChecked()) {
                data.setGift_wrap("Y");
            } else {
                data.setGift_wrap("N");
            }
            // The entry is appended; in edit mode the entries already in the list stay next to it.
            MainActivity.giftDatas.add(data);

            setResult(RESULT_OK);

            finish();
        }
    }

    /**
     * Shows a cancelable list dialog over arr, titled according to type. A tap copies the chosen
     * row into that level's field and id and clears the levels below it. For state and city it
     * also starts loading the next level on a new thread when the network is up.
     */
    private void showOptionsDialog(final ArrayList<CityAndAreaData> arr, final int type) {
        final Dialog listDialog = new Dialog(this);
        if (type == TYPE_STATE) {
            listDialog.setTitle(getResources().getString(R.string.loc_state));
        } else if (type == TYPE_CITY) {
            listDialog.setTitle(getResources().getString(R.string.loc_city));
        } else if (type == TYPE_AREA) {
            listDialog.setTitle(getResources().getString(R.string.loc_area));
        }
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_layout, null, false);
        listDialog.setContentView(v);
        listDialog.setCancelable(true);
        ListView listCityArea = (ListView) listDialog.findViewById(R.id.spnlistview);

        // An empty list shows the dialog layout's emptyView instead of rows.
        listCityArea.setEmptyView(listDialog.findViewById(R.id.emptyView));
        listCityArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A state pick empties city, area and pincode and sets city_id and location_id to
                // -1, so the old children cannot pass validation with the new state.
                if (type == TYPE_STATE) {
                    edtCity.setText("");
                    edtArea.setText("");
                    edtPincode.setText("");
                    edtCity.clearFocus();
                    edtArea.clearFocus();
                    edtPincode.clearFocus();
                    edtState.setText(arr.get(position).getState_name());
                    selected_state = arr.get(position).getState_name();
                    state_id = arr.get(position).getId();
                    city_id = -1;
                    location_id = -1;
                    if (HttpManager.IsNetAvailable(GiftAddressActivity.this)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getCityStatewiseUseCase.getCityStatewise(state_id);
                            }
                        }).start();
                    }
                } else if (type == TYPE_CITY) {
                    // A city pick keeps the state, clears area and pincode and resets location_id
                    // before requesting that city's areas with the new city_id.
                    edtArea.setText("");
                    edtPincode.setText("");
                    edtCity.clearFocus();
                    edtArea.clearFocus();
                    edtPincode.clearFocus();
                    edtCity.setText(arr.get(position).getCity_name());
                    selected_city = arr.get(position).getCity_name();
                    city_id = arr.get(position).getId();
                    location_id = -1;
                    if (HttpManager.IsNetAvailable(GiftAddressActivity.this)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                areaUseCase.getAreas(city_id);
                            }
                        }).start();
                    }
                } else if (type == TYPE_AREA) {
                    edtCity.clearFocus();
                    edtArea.clearFocus();
                    edtPincode.clearFocus();
                    // Area rows carry their own pincode, so picking an area also fills the pincode
                    // field.
                    edtArea.setText(arr.get(position).getLocation_name());
                    selected_area = arr.get(position).getLocation_name();
                    edtPincode.setText(arr.get(position).getPincode());
                    location_id = arr.get(position).getId();
                }
                listDialog.dismiss();
            }
        });
        CityAreaAdapter cityImgAdapter = new CityAreaAdapter(this, arr, type);
        listCityArea.setAdapter(cityImgAdapter);
        listDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // The up arrow finishes the activity, and the event still falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Save runs validation; each picker field opens its dialog with the model fetched most
     * recently for that level.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSaveNConti:
                ValidateUI();
                break;
            case R.id.edtState:
                // When no states have arrived yet, a newly constructed model is stored and shown;
                // it stays until onFinishGetState replaces it.
                if (stateModel != null) {
                    showOptionsDialog(stateModel.data, TYPE_STATE);
                } else {
                    stateModel = new CityAndAreaModel();
                    showOptionsDialog(stateModel.data, TYPE_STATE);
                }
                break;
            case R.id.edtCity:
                if (cityModel != null) {
                    // In edit mode the city dialog opens only when state_id is not -1; outside
                    // edit mode it opens with whatever cities were last loaded.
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
                    cityModel = new CityAndAreaModel();
                    showOptionsDialog(cityModel.data, TYPE_CITY);
                }
                break;
            case R.id.edtLocation:
                if (areaModel != null) {
                    if (editMode) {
                        // Same rule one level down: in edit mode the area dialog needs a city_id
                        // other than -1.
                        if (city_id != -1) {
                            showOptionsDialog(areaModel.data, TYPE_AREA);
                        } else {
                            edtCity.requestFocus();
                            edtCity.setError("Please Select City first");
                        }
                    } else {
                        showOptionsDialog(areaModel.data, TYPE_AREA);
                    }
                } else {
                    areaModel = new CityAndAreaModel();
                    showOptionsDialog(areaModel.data, TYPE_AREA);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartGetCityStatewise() {
        showProgressDialog();
    }

    @Override
    public void onFinishGetCityStatewise(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cityModel = (CityAndAreaModel) result.getExtras("ExtraParamsResult");

                if (cityModel != null && editMode) {
                    if (HttpManager.IsNetAvailable(GiftAddressActivity.this)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                areaUseCase.getAreas(city_id);
                            }
                        }).start();
                    }
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A failed city request hides the bar and toasts the server message; cityModel keeps its
     * previous value.
     */
    @Override
    public void onFinishInvalidGetCityStatewise(final Result result) {
        hideProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utilities.makeToast(GiftAddressActivity.this, "" + result.getMessage());
            }
        });
    }

    /**
     * Both progress helpers post to the UI thread, so use-case callbacks can call them from any
     * thread.
     */
    private void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStartGetState() {
        showProgressDialog();
    }

    @Override
    public void onFinishGetState(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stateModel = (CityAndAreaModel) result.getExtras("ExtraParamsResult");
                if (stateModel != null && editMode) {
                    if (HttpManager.IsNetAvailable(GiftAddressActivity.this)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getCityStatewiseUseCase.getCityStatewise(state_id);
                            }
                        }).start();
                    }
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onFinishInvalidState(final Result result) {
        hideProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utilities.makeToast(GiftAddressActivity.this, "" + result.getMessage());
            }
        });
    }

    @Override
    public void onStartGetArea() {
        showProgressDialog();
    }

    /**
     * Last link of the edit-mode chain: stores the areas and hides the bar in both branches.
     */
    @Override
    public void onFinishGetArea(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                areaModel = (CityAndAreaModel) result.getExtras("ExtraParamsResult");
                if (areaModel != null && editMode) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onFinishInvalidArea(final Result result) {
        hideProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utilities.makeToast(GiftAddressActivity.this, "" + result.getMessage());
            }
        });
    }
}
