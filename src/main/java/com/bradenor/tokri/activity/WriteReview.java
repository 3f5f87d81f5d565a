/*
 * Collects a text review and a spinner rating for the product passed in the intent, then submits
 * them through WriteReviewUseCase on a background thread. The spinner labels come from one string
 * array, and the value sent comes from a parallel array at the same position. A non-cancelable
 * progress dialog is shown before the request and dismissed by either finish callback. On success
 * the screen sets ReviewsActivity.isReviewAdded and RESULT_OK, then closes. Submitting needs both
 * a network connection and the "loggedin" preference.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.WriteReviewListener;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.WriteReviewModel;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.WriteReviewUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

public class WriteReview extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, WriteReviewListener{
    private Spinner spin_Review;
    private EditText edtReview;
    /**
     * Rating value to submit, taken from array_reviewRating; it stays null until a spinner
     * selection listener fires.
     */
    private String strRatingId;
    private TextView lblReview, lblRating;
    private LoginResponseData loginResponseData;
    private WriteReviewUseCase writeReviewUseCase;
    private WriteReviewModel writeReviewModel;
    private ProductData productData;
    private boolean isLoggedIn = false;
    BusyIndicator busyIndicator;
    SetFontView setFontView;
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review2);
        productData = (ProductData) getIntent().getSerializableExtra("ExtraParamsResult");
        setFontView = new SetFontView(WriteReview.this);
        busyIndicator = new BusyIndicator(this);
        loginResponseData = PreferenceHelper.getLoginDetails(this);
        initViews();
    }
    public void showPd() {
        // Posted to the UI thread; the dialog is kept in pd so that dismissPd can close it later.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd = busyIndicator.show("", "Loading...");
                pd.setCancelable(false);
            }
        });
    }

    public void dismissPd() {
        // Posted to the UI thread and guarded by the null and isShowing checks, so it can be
        // called from any thread, even when no dialog is open.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } catch (NullPointerException e) {

                }
            }
        });
    }

    private void initViews() {
        writeReviewUseCase = new WriteReviewUseCase();
        writeReviewUseCase.setListener(this);
        edtReview = (EditText) findViewById(R.id.edtReviewDesc);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        loginResponseData = PreferenceHelper.getLoginDetails(this);

        spin_Review = (Spinner) findViewById(R.id.spin_rating);

        lblReview = (TextView) findViewById(R.id.lblReview);
        lblRating = (TextView) findViewById(R.id.lblRating);

        setFontView.setHeveticaLight(lblReview);
        setFontView.setHeveticaLight(lblRating);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setIcon(R.drawable.title_bar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is styled through HTML so it shows in white on the orange bar.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Write Review</font>"));

        // Spinner labels come from array_review; each index must have a matching entry in
        // array_reviewRating.
        ArrayAdapter<String> spinArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.array_review));
        spin_Review.setAdapter(spinArrayAdapter);

        spin_Review.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position picks the submitted value: choosing the third label sends
                // array_reviewRating[2].
                strRatingId = getResources().getStringArray(R.array.array_reviewRating)[position];

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow finishes this screen; the item is still passed on to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                sendReviewData();
                break;
        }
    }

    private void sendReviewData() {
        // Empty text puts an error on the field and sends nothing.
        if (edtReview.getText() == null || edtReview.getText().toString().length() == 0) {
            edtReview.setError("Write you review");
        } else {
            // Read again on each submit, so a login completed after this screen opened is taken
            // into account.
            isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(this, "loggedin");

            // If either the network or the login check fails, no request is made and the login
            // alert is shown.
            if(HttpManager.IsNetAvailable(this) && isLoggedIn){
                showPd();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The ids and the text are converted to strings with "" concatenation when
                        // the request is built on the worker thread.
                        WriteReview.this.writeReviewUseCase.writeReview(loginResponseData.getUser_id(),loginResponseData.getToken(),
                                ""+productData.getId(),""+strRatingId, ""+edtReview.getText().toString());
                    }
                }).start();
            }
            else {
                AlertDialogUtils.showOKDialog(WriteReview.this, "Login Alert", "Please login with account.");
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the rating spinner is handled. It stores the rating value and also toasts it.
        switch(adapterView.getId()){
            case R.id.spin_rating:
                strRatingId = getResources().getStringArray(R.array.array_reviewRating)[position];
                Toast.makeText(this, strRatingId, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onStartWriteReview() {
    }

    @Override
    public void onFinishWriteReview(final Result result) {
        WriteReview.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    WriteReview.this.dismissPd();
                    writeReviewModel = (WriteReviewModel) result.getExtras("ExtraParamsResult");
                    if (writeReviewModel != null) {
                        Utilities.makeToast(WriteReview.this, "" + writeReviewModel.msg);
                        ReviewsActivity.isReviewAdded = true;
                        WriteReview.this.setResult(RESULT_OK);
                        WriteReview.this.finish();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onFinishInvalidWriteReview(final Result result) {
        try {
            WriteReview.this.dismissPd();
        } catch (Exception e) {
        }
    }

    private void showProgressDialog() {
        WriteReview.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    private void hideProgressDialog() {
        WriteReview.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }
}
