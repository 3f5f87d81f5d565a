/*
 * Shows the signed-in user's account screen, links to related screens, and offers logout and an
 * offline-data sync from the action bar. onCreate reads the saved login details and then builds
 * the views. A background thread then sends user_id and token to MyAccountDetailsUseCase, which
 * reports back through the MyAccountDetailsListener methods. Those methods marshal onto the UI
 * thread to fill the text fields and load the profile picture. A static
 * UpdateProfileSuccessListner lets other code ask this screen to reload or swap its photo while it
 * exists. The refresh item runs RequestData, an AsyncTask that posts a last-sync timestamp, stores
 * the returned data through DBUtils and records the new timestamp in preferences.
 */
package com.bradenor.tokri.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citrus.mobile.User;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.customview.MIRoundedImageView;
import com.bradenor.tokri.database.DBUtils;
import com.bradenor.tokri.listeners.MyAccountDetailsListener;
import com.bradenor.tokri.listeners.UpdateProfileSuccessListner;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.MyAccountDetailsModel;
import com.bradenor.tokri.models.SyncDatabaseModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.usecases.MyAccountDetailsUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.SetFontView;

import org.json.JSONObject;

public class MyAccountDetails extends ActionBarActivity implements MyAccountDetailsListener, View.OnClickListener {

    private static final String TAG = MyAccountDetails.class.getSimpleName();

    private ImageView edit_profile;
    private RelativeLayout rlMyOrder, rlWishList, rlBudgetManagement, rlRefereFriend, rlFamilyDetails, rlFeedBack;
    private TextView txtUserName, txtUserEmail, txtMobileNo, txtTokriCash, txtTotalOrder, txtCityName, txtMyCash;
    /**
     * Created in initView and used by showPd; showPd dereferences it without a null check, so it
     * must exist before the use case can call onStartMyAcountDetails.
     */
    BusyIndicator busyIndicator;
    /**
     * Also used by the static callback, so a reload request must not arrive before initView has
     * assigned it.
     */
    MyAccountDetailsUseCase myAccountDetailsUseCase;

    private ProgressDialog pd;

    /**
     * Holds the most recent successful response, replaced on each reload.
     */
    private MyAccountDetailsModel responseModel;

    /**
     * Read once in onCreate and used to build the user_id/token payload for every details request,
     * including reloads from the callback.
     */
    private LoginResponseData loginData;

    SetFontView fonts;

    /***
     * setting Image Loader
     ***/
    private DisplayImageOptions options;
    private MIRoundedImageView roundedImageView;

    /**
     * Static, so code that has no reference to this activity can reach the live instance; it stays
     * null once that instance is destroyed.
     */
    public static UpdateProfileSuccessListner callBackUpdate;

    /**
     * Remembers which callback this instance published, so onDestroy can tell whether the static
     * field still points at it.
     */
    private UpdateProfileSuccessListner ownCallBackUpdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account);

        // Must run before initUI and initView, because the callback built in initUI and the thread
        // started in initView both read loginData.
        loginData = PreferenceHelper.getLoginDetails(MyAccountDetails.this);
        initUI();
        initView();
    }

    private void initUI() {
        fonts = new SetFontView(MyAccountDetails.this);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setIcon(R.drawable.title_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The profile name lives in this custom action bar view rather than in the content layout,
        // which is why txtUserName is looked up on the inflated view.
        View view = getLayoutInflater().inflate(R.layout.actionbar_myprofile, null);
        txtUserName = (TextView) view.findViewById(R.id.profile_name);

        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        rlMyOrder = (RelativeLayout) findViewById(R.id.rlMyOrder);
        rlWishList = (RelativeLayout) findViewById(R.id.rlWishList);
        rlRefereFriend = (RelativeLayout) findViewById(R.id.rlRefereFriend);
        rlFamilyDetails = (RelativeLayout) findViewById(R.id.rlFamilyDetails);
        rlBudgetManagement = (RelativeLayout) findViewById(R.id.rlBudgetManagement);
        rlFeedBack = (RelativeLayout) findViewById(R.id.rlFeedBack);
        edit_profile = (ImageView) findViewById(R.id.edit_profile);

        rlMyOrder.setOnClickListener(this);
        edit_profile.setOnClickListener(this);
        rlWishList.setOnClickListener(this);
        rlFamilyDetails.setOnClickListener(this);
        rlRefereFriend.setOnClickListener(this);
        rlBudgetManagement.setOnClickListener(this);
        rlFeedBack.setOnClickListener(this);

        txtUserEmail = (TextView) findViewById(R.id.email_id);
        txtCityName = (TextView) findViewById(R.id.city_name);
        txtMobileNo = (TextView) findViewById(R.id.mobileNumber);
        txtTokriCash = (TextView) findViewById(R.id.cash_amt);
        txtTotalOrder = (TextView) findViewById(R.id.totalorders_amt);
        txtMyCash = (TextView) findViewById(R.id.mycash_amt);

        fonts.setHeveticaLight(txtMyCash);
        fonts.setHeveticaLight(txtUserEmail);
        fonts.setHeveticaLight(txtCityName);
        fonts.setHeveticaLight(txtMobileNo);
        fonts.setHeveticaLight(txtTokriCash);
        fonts.setHeveticaLight(txtTotalOrder);
        fonts.setHeveticaLight((TextView) findViewById(R.id.txtMyorder));
        fonts.setHeveticaLight((TextView) findViewById(R.id.txtFamilyDetails));
        fonts.setHeveticaLight((TextView) findViewById(R.id.txtReferFriend));
        fonts.setHeveticaLight((TextView) findViewById(R.id.txtWhishList));
        fonts.setHeveticaLight((TextView) findViewById(R.id.txtBudgetManagement));
        fonts.setHeveticaLight((TextView) findViewById(R.id.txtFeedback));
        fonts.setHeveticaLight((TextView) findViewById(R.id.cash_text));
        fonts.setHeveticaLight((TextView) findViewById(R.id.cash_amt));
        fonts.setHeveticaLight((TextView) findViewById(R.id.mycash_text));

        roundedImageView = (MIRoundedImageView) findViewById(R.id.profile_picture_act);
        // The profile image loader is set up here, before the callback or a success response can
        // call displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MyAccountDetails.this));

        // Loading, empty-URI and failure cases all fall back to the same placeholder. A null or
        // empty profile_picture therefore shows the default picture instead of an error. RGB_565
        // drops alpha to halve memory per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.profile_pic_normal)
                .showImageForEmptyUri(R.drawable.profile_pic_normal)
                .showImageOnFail(R.drawable.profile_pic_normal).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Replaces whatever callback an earlier instance published, so the newest screen receives
        // update and photo-change notifications.
        callBackUpdate = new UpdateProfileSuccessListner() {

            @Override
            public void updateCheck(final boolean flagUpdate) {
                // A false flag does nothing. True repeats the same request initView sends, on a
                // new thread, and the response is routed through the listener methods below.
                if (flagUpdate) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("user_id", loginData.getUser_id());
                                object.put("token", loginData.getToken());
                                myAccountDetailsUseCase.getMyAccountDetails(object.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void changePhoto(boolean flagChangePhoto, String Profile_url) {
                // Only the URL is used; flagChangePhoto is ignored, so any call reloads the
                // picture.
                ImageLoader.getInstance().displayImage(Profile_url, roundedImageView, options);
            }
        };
        // Kept so onDestroy can compare identities.
        ownCallBackUpdate = callBackUpdate;
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only if it still holds this instance's callback. If a newer
        // instance has replaced it, that newer callback is left intact, and a destroyed activity
        // is not kept reachable through a static reference.
        if (callBackUpdate == ownCallBackUpdate) {
            callBackUpdate = null;
        }
        ownCallBackUpdate = null;
        super.onDestroy();
    }

    private void initView() {
        myAccountDetailsUseCase = new MyAccountDetailsUseCase();
        myAccountDetailsUseCase.setListener(MyAccountDetails.this);
        busyIndicator = new BusyIndicator(MyAccountDetails.this);

        // The request is started off the UI thread; the use case's listener calls may therefore
        // come from this thread, which is why showPd and both finish handlers post their work with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject();
                    object.put("user_id", loginData.getUser_id());
                    object.put("token", loginData.getToken());
                    myAccountDetailsUseCase.getMyAccountDetails(object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_account_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logout reports the item as handled itself. Home and refresh fall through to super even
        // after acting.
        boolean isSyn = false;
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            isSyn = true;
            showExitDialog();
        } else if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_refresh) {
            // With no network, a generic alert is shown and the sync dialog never appears.
            if (HttpManager.isNetAvailable(this)) {
                showExitDialogSyncData();
            } else {
                AlertDialogUtils.showAlertDialog(this);
            }
        }
        return isSyn ? true : super.onOptionsItemSelected(item);
    }


    private void showExitDialogSyncData() {
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(this);
        downloadDialog.setTitle("Sync Offline Data");
        downloadDialog.setMessage("Do you want to sync offline data?");
        downloadDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A new AsyncTask is created on every confirmation, since an AsyncTask instance
                // can be executed only once.
                new RequestData().execute();
                dialog.dismiss();
            }
        });
        downloadDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialogUtils.show(downloadDialog);
    }

    private void showExitDialog() {
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(this);
        downloadDialog.setTitle("Logout");
        downloadDialog.setMessage("Do you want to Logout?");
        downloadDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Preferences are reset before the Citrus user is logged out, so the dashboard
                // opened next starts without saved login details. CLEAR_TOP removes activities
                // above an existing dashboard instance, and finish closes this screen as well.
                PreferenceHelper.OnReset(MyAccountDetails.this);
                User.logoutUser(MyAccountDetails.this);
                Intent dashboardIntent = new Intent(MyAccountDetails.this, NewDashboardActivity.class);
                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboardIntent);
                dialog.dismiss();
                finish();
            }
        });
        downloadDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialogUtils.show(downloadDialog);
    }

    @Override
    public void onStartMyAcountDetails() {
        // Shows the busy dialog for the whole details request; one of the two finish handlers
        // dismisses it.
        showPd();
    }

    @Override
    public void onFinishSuccessMyAcountDetails(final Result result) {

        // Dialog and view updates must happen on the UI thread, while this callback may arrive on
        // the request thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                    // The parsed model travels in the Result extras under ExtraParamsResult. A
                    // null model leaves the previous values on screen, but the dialog is still
                    // dismissed above.
                    responseModel = (MyAccountDetailsModel) result.getExtras("ExtraParamsResult");

                    if (responseModel != null) {

                        // Both names are required; if either is null the header is blanked rather
                        // than showing the other name plus "null".
                        if (responseModel.data.first_name != null && responseModel.data.last_name != null) {
                            txtUserName.setText(responseModel.data.first_name + " " + responseModel.data.last_name);
                        } else {
                            txtUserName.setText("");
                        }

                        // A field that is null or equals the text "null" in any letter case counts
                        // as missing. For example, an email of "NULL" shows an empty field.
                        if (responseModel.data.email != null && !responseModel.data.email.equalsIgnoreCase("null")) {
                            txtUserEmail.setText(responseModel.data.email);

                        } else {
                            txtUserEmail.setText("");
                        }

                        if (responseModel.data.mobile != null && !responseModel.data.mobile.equalsIgnoreCase("null")) {
                            txtMobileNo.setText(responseModel.data.mobile);

                        } else {
                            txtMobileNo.setText("");
                        }


                        // When the top-level city is missing, the city from address_details is
                        // shown instead, even if that one is null too.
                        if (responseModel.data.city_name != null && !responseModel.data.city_name.equalsIgnoreCase("null")) {
                            txtCityName.setText(responseModel.data.city_name);
                        } else {
                            txtCityName.setText(responseModel.data.address_details.city_name);
                        }

                        // Numeric fields fall back to "0" rather than blank, so orders, Tokri cash
                        // and my cash always show a number.
                        if (responseModel.data.total_orders != null && !responseModel.data.total_orders.equalsIgnoreCase("null")) {
                            txtTotalOrder.setText(responseModel.data.total_orders);
                        } else {
                            txtTotalOrder.setText("0");
                        }

                        if (responseModel.data.tokri_cash != null && !responseModel.data.tokri_cash.equalsIgnoreCase("null")) {
                            txtTokriCash.setText(responseModel.data.tokri_cash);
                        } else {
                            txtTokriCash.setText("0");
                        }

                        if (responseModel.data.mycash != null && !responseModel.data.mycash.equalsIgnoreCase("null")) {
                            txtMyCash.setText(responseModel.data.mycash);
                        } else {
                            txtMyCash.setText("0");
                        }

                        ImageLoader.getInstance().displayImage(responseModel.data.profile_picture, roundedImageView, options);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onFinishInvalidMyAcountDetails(final Result result) {
        // Invalid responses close the busy dialog and show the result message in an error dialog.
        dismissPd(result);
    }

    public void showPd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog reference is stored in pd so either finish handler can close it.
                // Non-cancelable, so the user cannot dismiss it before the response arrives.
                pd = busyIndicator.show("", "Loading...");
                pd.setCancelable(false);
            }
        });
    }

    public void dismissPd(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // Prefixing an empty string turns a null message into the text "null" instead of
                // failing.
                AlertDialogUtils.showOKDialog(MyAccountDetails.this, "Error", "" + result.getMessage(), false);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each of the seven views registered in initUI opens its own screen; this activity stays
        // on the back stack under it.
        switch (v.getId()) {

            case R.id.edit_profile:
                Intent intentEditProfile = new Intent(MyAccountDetails.this, EditProfile.class);
                startActivity(intentEditProfile);
                break;
            case R.id.rlMyOrder:
                Intent myOrdersIntent = new Intent(MyAccountDetails.this,ActivityMyOrders.class);
                startActivity(myOrdersIntent);
                break;
            case R.id.rlFamilyDetails:
                Intent familyDetailsIntent = new Intent(MyAccountDetails.this, FamilyDetails.class);
                startActivity(familyDetailsIntent);
                break;
            case R.id.rlRefereFriend:
                Intent referFriendIntent = new Intent(MyAccountDetails.this, ReferFriend.class);
                startActivity(referFriendIntent);
                break;
            case R.id.rlWishList:
                Intent wishListIntent = new Intent(MyAccountDetails.this, WishesActivity.class);
                startActivity(wishListIntent);
                break;
            case R.id.rlBudgetManagement:
                Intent intentSubscription = new Intent(MyAccountDetails.this, ActivitySubscriptionOrder.class);
                startActivity(intentSubscription);
                break;
            case R.id.rlFeedBack:
                Intent intentFeedback = new Intent(MyAccountDetails.this, FeedbackActivtiy.class);
                startActivity(intentFeedback);
                break;
        }
    }


    /**
     * Inner class so it can use the activity as Context for preferences, the database and toasts.
     */
    class RequestData extends AsyncTask<String, String, Result> {

        /**
         * Created in onPreExecute and dismissed on exactly one path: by doInBackground on failure
         * or by onPostExecute on success.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(MyAccountDetails.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Updating Database...");
            progressDialog.show();
        }

        @Override
        protected Result doInBackground(String... args) {
            Result retResult = new Result();
            try {
                // The endpoint is built from a module name and an action name by HttpManager.
                String URL = HttpManager.buildURL("local_data","getAllLocalData");
                String lastUpdatedDate = null;

                if (TextUtils.isEmpty(lastUpdatedDate)) {
                    PreferenceHelper.setPreferenceValue(MyAccountDetails.this,
                            "db_updated_date", "2015-08-18 16:06:22");
                    lastUpdatedDate = "2015-08-18 16:06:22";
                } else {
                    lastUpdatedDate = PreferenceHelper.getStringPreferenceValue(MyAccountDetails.this,
                            "db_updated_date");
                }

                JSONObject jsonObject = new JSONObject();
                // The server is expected to return only data changed after last_date.
                jsonObject.put("last_date", lastUpdatedDate);

                // The returned Result replaces the empty one created above, so its status and
                // message come from the HTTP layer unless overwritten below.
                retResult = HttpManager.executePost(URL, jsonObject.toString());

                if (retResult.isTrue()) {
                    // The raw response body travels in the extras under JsonString and is parsed
                    // with Gson into the sync model.
                    String response = (String) retResult.getExtras("JsonString");

                    Gson gson = new Gson();
                    SyncDatabaseModel syncDatabaseModel = gson.fromJson(response, SyncDatabaseModel.class);

                    // Only a true status in the body counts as success. The new timestamp is
                    // stored before the database update, so it is stored even if DBUtils then
                    // throws; the exception is caught below and reported as failure.
                    if (syncDatabaseModel.isStatus()) {
                        PreferenceHelper.setPreferenceValue(MyAccountDetails.this,
                                "db_updated_date", syncDatabaseModel.getLast_updated_date());
                        DBUtils.updateDatabase(MyAccountDetails.this, syncDatabaseModel);
                    } else {
                        // Failure paths dismiss the dialog here. onPostExecute shows these
                        // messages to the user.
                        retResult.setStatus(false);
                        retResult.setMessage("" + syncDatabaseModel.getMsg());
                        progressDialog.dismiss();
                    }

                } else {
                    // An HTTP-level failure is reported with a fixed message rather than the
                    // server's text.
                    retResult.setStatus(false);
                    retResult.setMessage("Error! Please try later...");
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                retResult.setStatus(false);
                // The exception message becomes the toast text; a null message is shown as "null".
                retResult.setMessage("" + e.getMessage());
                progressDialog.dismiss();
            }

            return retResult;
        }

        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            // On success the dialog is dismissed here and a toast is shown. Every failure path has
            // already dismissed it in doInBackground, and its message is shown here.
            if (result.isTrue()) {
                progressDialog.dismiss();
                Toast.makeText(MyAccountDetails.this, "Database Updated Successfully...!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyAccountDetails.this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
