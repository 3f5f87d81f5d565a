/*
 * Lets the user pick a city and then one of that city's areas from list dialogs, saves the choice
 * to preferences and opens the dashboard. onCreate starts a background fetch of cities through
 * NewLocationUseCase. Its listener callbacks arrive off the UI thread and are moved onto it with
 * runOnUiThread, where cityModel is filled and a default city is preselected. Taps on the two
 * fields open showOptionsDialog, which reads cityModel.data and uses locPos, the index of the
 * chosen city, to list that city's areas. Selections are held in selected_city, selected_area,
 * city_id and location_id until validateUI checks and stores them.
 */
package com.bradenor.tokri.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationSettingsRequest;
import com.quantumgraph.sdk.QG;
import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.CityAreaAdapter;
import com.bradenor.tokri.adapters.LocationAreaAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.LocationAreaListener;
import com.bradenor.tokri.listeners.LocationCityListener;
import com.bradenor.tokri.models.CityAndAreaData;
import com.bradenor.tokri.models.CityAndAreaModel;
import com.bradenor.tokri.models.LocationAreaModel;
import com.bradenor.tokri.models.PlacesDataModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.usecases.LocationAreaUseCase;
import com.bradenor.tokri.usecases.NewLocationUseCase;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.GPSTracker;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class LocationActivity extends Activity implements View.OnClickListener,LocationAreaListener,LocationCityListener{

    /**
     * Static, so it outlives a single instance; initUI and every city pick reset it to empty.
     */
    private static String str_location_name = "";
    private static String str_CityName = "";
    LocationSettingsRequest.Builder builder;

    /**
     * Mode flags for showOptionsDialog and its adapters: TYPE_CITY lists cities, TYPE_AREA lists
     * the areas of the city at locPos.
     */
    private static final int TYPE_CITY = 1;
    private static final int TYPE_AREA = 2;
    /**
     * Reassigned each time a dialog opens, so the dismiss calls inside the dialog listeners close
     * the most recent one.
     */
    Dialog listCityAndArea;
    private NewLocationUseCase cityUseCase;
    private CityAndAreaModel areaModel;
    private CityAndAreaModel cityModel;
    private LocationAreaUseCase areaUseCase;
    private EditText edtCity,edtArea;
    private String selected_city;
    private String selected_area;
    private long location_id;
    private long city_id;
    private ImageView btnDone;
    private ArrayList<PlacesDataModel> dataArray;
    private ArrayList<CityAndAreaData> arrayData;
    private ArrayList<CityAndAreaData> arrayArea;
    ProgressDialog pDialog,mPDailog;
    GPSTracker gps;
    private static String strTotalAddress = "";
    private QG qg;
    /**
     * Index of the chosen city within cityModel.data; starting at 0 means the area dialog shows
     * the first city's areas until a city is picked or preselected.
     */
    int locPos=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        gps=new GPSTracker(LocationActivity.this);
        // One progress dialog is shared by the city and area loads; onDestroy dismisses it so it
        // is not left showing on a finished activity.
        mPDailog = new ProgressDialog(LocationActivity.this);
        mPDailog.setMessage("Loading");

        // initUI must run before the fetch below because it creates cityUseCase and registers this
        // activity as its listener.
        initUI();

        // Without a connection no fetch starts, so cityModel stays null and the city field falls
        // back to an empty model.
        if(HttpManager.IsNetAvailable(LocationActivity.this)) {
            // getCities runs on a worker thread, and its results come back through onStartGetCity,
            // onFinishGetCity and onFinishInvalidCity.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cityUseCase.getCities();
                }
            }).start();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mPDailog != null && mPDailog.isShowing()) {
            mPDailog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Asks the input method service to close the soft keyboard attached to the given view's
     * window.
     */
    public static void hide_keyboard_from(Context context, View view) {
        InputMethodManager inputMethodManager =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**This method will initialize the UI**/
    private void initUI() {
        // Registers the analytics SDK for the application before getInstance is used below and in
        // onStart.
        QG.initializeSdk(getApplication(), "YOUR_QG_APP_ID");

        QG qg = QG.getInstance(getApplicationContext());
        JSONObject registrationDetails = new JSONObject();

        // Logs a "location screen" event with an empty JSON payload each time the screen is
        // created.
        qg.logEvent("location screen", registrationDetails);

        dataArray = new ArrayList<>();
        pDialog = new ProgressDialog(LocationActivity.this);
        pDialog.setMessage("Retrieving Area details");
        str_location_name = "";
        cityUseCase=new NewLocationUseCase();
        areaUseCase=new LocationAreaUseCase();
        cityUseCase.setListener(this);
        // Both use cases report back to this activity through the LocationCityListener and
        // LocationAreaListener methods.
        areaUseCase.setListener(this);
        arrayData=new ArrayList<>();
        arrayArea =new ArrayList<>();

        edtCity=(EditText)findViewById(R.id.medtActLocationCity);
        edtArea=(EditText)findViewById(R.id.medtActLocationArea);
        btnDone=(ImageView) findViewById(R.id.mBtnDone);

        // The fields act as buttons: tapping them opens the chooser dialogs through onClick.
        edtArea.setOnClickListener(this);
        edtCity.setOnClickListener(this);

        btnDone.setOnClickListener(this);

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        qg = QG.getInstance(getApplicationContext());
        qg.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a list dialog over arr. TYPE_CITY lists arr itself with a title and no search box,
     * while TYPE_AREA lists arr.get(locPos).locations with no title and a search box that filters
     * them. arrayListSearch holds the current filter results and decides which list a tapped
     * position refers to.
     */
    private void showOptionsDialog(final ArrayList<CityAndAreaData> arr,final int type)
    {

        // Filtered areas for the search box; it is empty when no text has been typed or when
        // nothing matched.
        final ArrayList<LocationAreaModel> arrayListSearch=new ArrayList<>();
        if(type==TYPE_CITY)
        {
            listCityAndArea = new Dialog(LocationActivity.this);
            listCityAndArea.setTitle(getResources().getString(R.string.loc_city));

        }
        else if(type==TYPE_AREA)
        {
            listCityAndArea = new Dialog(LocationActivity.this);
            listCityAndArea.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.location_dialog_layout, null, false);
        listCityAndArea.setContentView(v);

        final ListView listCityArea = (ListView) v.findViewById(R.id.spnlistview);
        final EditText edtSearchArea = (EditText) v.findViewById(R.id.edtSearchArea);
        ImageView imageView = (ImageView) v.findViewById(R.id.imgClose);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listCityAndArea.dismiss();
            }
        });

        // City lists have no search, so the top bar and search box are hidden; area lists show
        // both.
        if(type==TYPE_CITY)
        {

            LinearLayout linearLayout=(LinearLayout)v.findViewById(R.id.linlayTop);
            linearLayout.setVisibility(View.GONE);
            edtSearchArea.setVisibility(View.GONE);
        }
        else
        {
            LinearLayout linearLayout=(LinearLayout)v.findViewById(R.id.linlayTop);
            linearLayout.setVisibility(View.VISIBLE);
            edtSearchArea.setVisibility(View.VISIBLE);
        }
        edtSearchArea.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves editor actions such as Done to the default handling.
                return false;
            }
        });
        edtSearchArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Cleared before each edit so onTextChanged rebuilds the matches from scratch
                // instead of appending to the previous keystroke's results.
                if(arrayListSearch.size()>0)
                {
                    arrayListSearch.clear();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Filter the areas of the selected city by the typed text
                for(LocationAreaModel dataArea: arr.get(locPos).locations)
                {
                    // Case-insensitive substring match, so an empty query matches every area.
                    // Example: typing "ko" over Kothrud and Baner keeps only Kothrud.
                    if(dataArea.getLocation_name().toLowerCase().contains(s.toString().toLowerCase()))
                    {
                        arrayListSearch.add(dataArea);
                    }
                }

                // When nothing matches, the full area list is shown again rather than an empty
                // list.
                if(arrayListSearch.size()>0)
                {
                    listCityArea.setAdapter(new LocationAreaAdapter(LocationActivity.this, arrayListSearch, 0));
                }
                else
                {
                    listCityArea.setAdapter(new LocationAreaAdapter(LocationActivity.this, arr.get(locPos).locations, 0));
                }

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The ListView shows this view whenever its adapter has no rows.
        listCityArea.setEmptyView(v.findViewById(R.id.emptyView));
        listCityArea.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A city pick clears any earlier area, so an area from the previous city cannot be
                // submitted. It also moves locPos to the new city, so the next area dialog lists
                // that city's areas.
                if(type==TYPE_CITY)
                {
                    str_location_name = "";
                    edtArea.setText("");
                    edtCity.setText(arr.get(position).getCity_name());
                    selected_city=arr.get(position).getCity_name();
                    city_id=arr.get(position).getId();
                    dataArray.clear();
                    locPos=position;
                    selected_area="";
                    areaModel=new CityAndAreaModel();
                }
                else if(type==TYPE_AREA)
                {
                    hide_keyboard_from(getApplicationContext(),view);

                   // The position must be read from the list the adapter is showing: the filtered
                   // list when it has entries, otherwise the full area list of the city at locPos.
                   // Example: after filtering to [Kothrud], position 0 is Kothrud, not the city's
                   // first area.
                   if (arrayListSearch.size()>0) {
                        edtArea.setText(arrayListSearch.get(position).getLocation_name());
                        selected_area=arrayListSearch.get(position).getLocation_name();
                        location_id=arrayListSearch.get(position).getId();
                    } else {
                        edtArea.setText(arr.get(locPos).locations.get(position).getLocation_name());
                        selected_area=arr.get(locPos).locations.get(position).getLocation_name();
                        location_id=arr.get(locPos).locations.get(position).getId();
                    }


                }
                listCityAndArea.dismiss();
            }
        });
        if(type==TYPE_CITY)
        {
            listCityArea.setAdapter(new CityAreaAdapter(this, arr,type));
        }
        else if(type==TYPE_AREA)
        {
            listCityArea.setAdapter(new LocationAreaAdapter(this, arr.get(locPos).locations, type));
        }
        listCityAndArea.show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.mBtnDone:
                validateUI();
            break;

            case R.id.medtActLocationCity:

                if(cityModel != null )
                {
                    showOptionsDialog(cityModel.data, TYPE_CITY);
                }
                else
                {
                    cityModel = new CityAndAreaModel();
                    showOptionsDialog(cityModel.data, TYPE_CITY);
                }

                break;

            case R.id.medtActLocationArea:
                if(cityModel != null )
                {
                    // Any exception while building the area dialog becomes a toast instead of a
                    // crash. One such case is arr.get(locPos) on an empty city list.
                    try
                    {
                        showOptionsDialog(cityModel.data, TYPE_AREA);
                    }catch (Exception e)
                    {
                        Toast.makeText(LocationActivity.this, "No Area Avialable", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {

                    try {
                        areaModel = new CityAndAreaModel();
                        showOptionsDialog(cityModel.data, TYPE_AREA);
                    }catch (Exception e){ Toast.makeText(LocationActivity.this, "No Area Avialable", Toast.LENGTH_LONG).show(); }
                }

                break;
        }
    }
    /**
     * Validates the city and area selection, saves it and opens the dashboard.
     */
    private void validateUI()
    {
        // City is checked first, so only one field shows an error at a time.
        if (TextUtils.isEmpty(selected_city))
        {
            edtCity.setError("Please Select City");
        }
        else if (TextUtils.isEmpty(selected_area))
        {
            edtArea.setError("Please Select Area");
        }
        else
        {


            // The long ids are stored as strings through concatenation; for example, 42 becomes
            // "42".
            PreferenceHelper.setPreferenceValue(LocationActivity.this, "location_id", "" + location_id);
            PreferenceHelper.setPreferenceValue(LocationActivity.this, "city_id", "" + city_id);
            PreferenceHelper.setPreferenceValue(LocationActivity.this, "location", "" + selected_city);
            PreferenceHelper.setPreferenceValue(LocationActivity.this, "city", "" + selected_area);
            PreferenceHelper.setPreferenceValue(LocationActivity.this, "location_selected", true);
            Intent dashboardIntent=new Intent(LocationActivity.this,NewDashboardActivity.class);
            // CLEAR_TOP together with finish removes this screen, so Back from the dashboard does
            // not return to it.
            dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboardIntent);
            finish();

            // The cart list is cleared whenever a location is saved.
            CartData.Instance.I1.Init().clearCartList();

        }
    }

    @Override
    public void onStartGetArea() {
        // This may be called on the worker thread; showProgressDialog posts to the UI thread
        // itself.
        showProgressDialog();
    }

    @Override
    public void onFinishGetArea(final Result result)
    {
        hideProgressDialog();
        // areaModel and arrayArea are changed only on the UI thread, where the dialog code also
        // runs.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                areaModel=(CityAndAreaModel)result.getExtras("ExtraParamsResult");
                if(areaModel.data!=null)
                {
                    // Appends rather than replaces, so entries from repeated loads accumulate.
                    arrayArea.addAll(areaModel.data);
                }
            }
        });
    }

    @Override
    public void onFinishInvalidArea(final Result result)
    {
        hideProgressDialog();
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                Utilities.makeToast(LocationActivity.this,""+result.getMessage());
            }
        });
    }

    @Override
    public void onStartGetCity()
    {
        showProgressDialog();
    }

    @Override
    public void onFinishGetCity(final Result result)
    {
        hideProgressDialog();
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                // cityModel is replaced on the UI thread, so a dialog opened afterwards reads the
                // new data.
                cityModel=(CityAndAreaModel)result.getExtras("ExtraParamsResult");
                if(cityModel.data!=null)
                {
                    arrayData.addAll(cityModel.data);
                    // Preselects the first city whose name equals "Pune" ignoring case, and sets
                    // locPos so the area dialog opens on its areas. If no name matches, nothing is
                    // preselected and locPos keeps its value.
                    for(int i=0;i<cityModel.data.size();i++)
                    {
                        if(cityModel.data.get(i).getCity_name().equalsIgnoreCase("Pune"))
                        {
                            city_id=cityModel.data.get(i).getId();
                            selected_city=cityModel.data.get(i).getCity_name();
                            edtCity.setText(cityModel.data.get(i).getCity_name());
                            locPos=i;
                            break;
                        }
                    }

                    // The area is cleared so the user must still pick one before Done succeeds.
                    selected_area="";


                }
                else
                {
                    // A result with null data is reported as a slow connection, with the result
                    // message appended.
                    try {
                        hideProgressDialog();
                        Utilities.makeToast(LocationActivity.this,"Slow internet connection,Please try again."+result.getMessage());
                    }
                    catch (NullPointerException e){}

                }

            }
        });
    }


    @Override
    public void onFinishInvalidCity(final Result result)
    {
        // The dialog is dismissed and the failure message is shown on the UI thread.
        try {
            hideProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utilities.makeToast(LocationActivity.this,"Slow internet connection,Please try again."+result.getMessage());
                }
            });
        }catch (NullPointerException e){}

    }

     /**
     * Shows the progress dialog on the UI thread.
     */
    private void showProgressDialog()
    {
        // Posted to the UI thread so the use case callbacks can call it from a worker thread.
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                mPDailog.show();
            }
        });

    }

    /**
     * Hides the progress dialog on the UI thread.
     */
    private void hideProgressDialog()
    {
        // Posted to the UI thread for the same reason as showProgressDialog.
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                mPDailog.dismiss();
            }
        });
    }

}
