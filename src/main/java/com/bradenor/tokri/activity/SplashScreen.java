/*
 * Shows a splash screen, makes sure a push registration id and the local database exist, then
 * opens the next screen. onCreate resets shared static version state, starts a background version
 * check whose answer arrives in onFinishShowMsg, and either schedules runnable after 3000 ms when
 * a registration id is saved or first registers with GCM. runnable seeds the db_updated_date
 * preference, copies the database from assets when its file is absent, and calls startActivity,
 * which opens the dashboard when a location has been selected and the location picker otherwise,
 * clearing the task so back does not return here.
 */
package com.bradenor.tokri.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.database.SQLiteDBHelper;
import com.bradenor.tokri.listeners.ShowMessageListner;
import com.bradenor.tokri.models.BannerModel;
import com.bradenor.tokri.models.CategoryModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.ShowMessageModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.usecases.UpdatedVersionAvailableUseCase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * It is call first when app is install or come in foreground.
 */
public class SplashScreen extends Activity implements ShowMessageListner {

    private static final String TAG = SplashScreen.class.getSimpleName();

    private GoogleCloudMessaging gcm;
    private String regId;
    private ImageView spashImage;
    /**
     * Static so these values outlive this activity; onCreate resets bannerModel, update_version
     * and isFristTimeCheckVersion on every launch.
     */
    public static BannerModel bannerModel = null;
    public static ArrayList<CategoryModel> categoryDataList = new ArrayList<CategoryModel>();
    private Context context;
    private SQLiteDBHelper dbHelper;
    LoginResponseData loginData;
    UpdatedVersionAvailableUseCase updatedVersionAvailableUseCase;
    /**
     * Stays "0" until a successful version answer stores the server's trimmed version string.
     */
    public static  String update_version = "0";
    private boolean isLoggedIn = false;
    public static String strVersionTitle = "", strVersionDescription = "";
    public static boolean isFristTimeCheckVersion=false;
    /**
     * Number of failed registration attempts in this launch, compared against 5 in onPostExecute.
     */
    private int count = 0;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            String lastUpdatedDate = PreferenceHelper.getStringPreferenceValue(SplashScreen.this, "db_updated_date");
            if (TextUtils.isEmpty(lastUpdatedDate)) {
                // Seeds a fixed timestamp only when none is stored, so a saved sync date is never
                // overwritten.
                PreferenceHelper.setPreferenceValue(SplashScreen.this, "db_updated_date", "2015-08-18 16:06:22");
            }
            // The asset copy runs only when the database file is absent, and openDataBase still
            // runs if the copy throws.
            File file = getDatabasePath(SQLiteDBHelper.DATABASE_NAME);
            if(!file.exists()){
                dbHelper = new SQLiteDBHelper(context);
                try {
                    dbHelper.CopyDataBaseFromAsset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dbHelper.openDataBase();
            }
            startActivity();
        }
    };
    Handler handler = new Handler();
    
    /**
     * Both branches add NEW_TASK and CLEAR_TASK, and finish closes the splash as well.
     */
    private  void startActivity(){
    	Intent intent = null;
        if(PreferenceHelper.getBooleanPreferenceValue(SplashScreen.this,"location_selected")){
            intent = new Intent(SplashScreen.this, NewDashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }else{
            intent = new Intent(SplashScreen.this, LocationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }
    /**
     * initialize the object or start the service on the on create.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        isFristTimeCheckVersion = false;
        bannerModel = null;
        spashImage = (ImageView) findViewById(R.id.spashImage);

        context = this;
        loginData = PreferenceHelper.getLoginDetails(this);
        updatedVersionAvailableUseCase = new UpdatedVersionAvailableUseCase();
        updatedVersionAvailableUseCase.setListener(this);
        update_version = "0";

        regId = PreferenceHelper.getRegistrationId(context);
        if (!TextUtils.isEmpty(regId)) {
            // A known id skips registration and waits 3000 ms before the database step and
            // navigation.
            handler.postDelayed(runnable, 3000);
        } else {
            registerInBackground();
        }
            // The version check starts whatever the registration state.
            GetUpdatedVersion();
    }

    private void GetUpdatedVersion() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // With no network no request is made, onFinishShowMsg is not called, and
                // update_version stays "0".
                if (HttpManager.isNetAvailable(SplashScreen.this)) {
                    JSONObject object = new JSONObject();
                    try {
                        if (PreferenceHelper.getBooleanPreferenceValue(SplashScreen.this, "loggedin")) {
                            object.put("user_id", loginData.getUser_id());
                        } else {
                            object.put("user_id", "0");
                        }
                        updatedVersionAvailableUseCase.getVersion("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    /**
     *  Registers the device with GCM in the background, retrying up to five
     *  times before moving on as a registered launch does.
     */
    private void registerInBackground() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // register blocks, so it runs in doInBackground; an exception leaves regId
                    // unchanged and returns an error message that onPostExecute does not read.
                    regId = gcm.register(PreferenceHelper.GOOGLE_PROJECT_ID);
                    PreferenceHelper.storeRegistrationId(context, regId);

                    msg = "Device registered To GCM";

                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();

                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                if (!TextUtils.isEmpty(regId)) {

                    handler.postDelayed(runnable, 3000);
                } else {
                    // Example: after the first failure count is 1 and registration starts again;
                    // the sixth failure makes count 6, which ends the retries.
                    count += 1;
                    if (count <= 5) {
                        registerInBackground();
                    } else {

                    	// Giving up goes on as a registered launch does: the database copy, then
                    	// the saved location decides the screen.
                    	handler.postDelayed(runnable, 3000);
                    }
                }

            }
        }.execute(null, null, null);

    }

    @Override
    public void onBackPressed() {
        // Removing pending callbacks stops a queued runnable from opening the next screen after
        // the user backs out.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    public void onStartShowMsg() {

    }

    @Override
    public void onFinishShowMsg(Result results) {
        // A null model leaves every value unchanged; otherwise isUpdatedVersion stores the status,
        // and only a true status also stores the version, title and description.
        ShowMessageModel updateVersionModel = (ShowMessageModel) results.getExtras("ExtraParamsResult");
        if (updateVersionModel != null) {

            if (updateVersionModel.status) {
                update_version = updateVersionModel.version.trim();
                strVersionTitle = updateVersionModel.title;
                strVersionDescription = updateVersionModel.description;
                PreferenceHelper.setPreferenceValue(SplashScreen.this, "isUpdatedVersion", updateVersionModel.status);

            } else {
                PreferenceHelper.setPreferenceValue(SplashScreen.this, "isUpdatedVersion", updateVersionModel.status);
            }
        }


    }

    @Override
    public void onFinishInvalidShowMsg(Result results) {

    }


}
