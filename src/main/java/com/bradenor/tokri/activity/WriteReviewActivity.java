/*
 * Another review screen: a rating from five radio buttons, text from an edit field, and a progress
 * bar instead of a dialog. The submit image checks the text, then, if the network is available,
 * runs WriteReviewUseCase on a new thread. The start, finish and failure callbacks toggle the
 * progress bar and report the outcome on the UI thread. Success toasts the server message, sets
 * ReviewsActivity.isReviewAdded and closes; failure toasts the result's message and keeps the
 * screen open.
 */
package com.bradenor.tokri.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.WriteReviewListener;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.WriteReviewModel;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.WriteReviewUseCase;
import com.bradenor.tokri.utils.Utilities;

public class WriteReviewActivity extends ActionBarActivity implements WriteReviewListener {
    private RadioButton radioButton0, radioButton1, radioButton2, radioButton3, radioButton4;
    private EditText edtReview;
    private ImageView btnSubmit;
    private WriteReviewUseCase writeReviewUseCase;
    /**
     * Points at the activity itself and is used wherever a Context is needed, including inside the
     * anonymous listeners.
     */
    private Context context = this;
    private LoginResponseData loginResponseData;
    private ProductData productData;
    private WriteReviewModel writeReviewModel;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review);
        productData = (ProductData) getIntent().getSerializableExtra("ExtraParamsResult");
        loginResponseData = PreferenceHelper.getLoginDetails(context);
        findViews();
    }

    private void findViews() {
        writeReviewUseCase = new WriteReviewUseCase();
        writeReviewUseCase.setListener(this);
        radioButton0 = (RadioButton) findViewById(R.id.radioGroupButton0);
        radioButton1 = (RadioButton) findViewById(R.id.radioGroupButton1);
        radioButton2 = (RadioButton) findViewById(R.id.radioGroupButton2);
        radioButton3 = (RadioButton) findViewById(R.id.radioGroupButton3);
        radioButton4 = (RadioButton) findViewById(R.id.radioGroupButton4);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgrssBar);
        edtReview = (EditText) findViewById(R.id.edt_write_review);
        btnSubmit = (ImageView) findViewById(R.id.btn_submit_review);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text marks the field with an error, and no request is sent.
                if(edtReview.getText()==null||edtReview.getText().toString().length()==0){
                    edtReview.setError("Write you review");
                }else{
                    // When offline the click does nothing and shows no message.
                    if (HttpManager.IsNetAvailable(context)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // getRating and the review text are read on the worker thread at
                                // the moment the request is built.
                                WriteReviewActivity.this.writeReviewUseCase.writeReview(loginResponseData.getUser_id(),loginResponseData.getToken(), "" + productData.getId(),
                                        ""+ getRating(),""+edtReview.getText().toString());
                            }
                        }).start();
                    }
                }

            }
        });
    }

    /**
     * Buttons are checked in order, and the first checked one wins: radioButton2 gives "3". With
     * nothing checked, the rating defaults to "1".
     */
    private String getRating() {
        if (radioButton0.isChecked()) {
            return "1";
        } else if (radioButton1.isChecked()) {
            return "2";
        } else if (radioButton2.isChecked()) {
            return "3";
        } else if (radioButton3.isChecked()) {
            return "4";
        } else if (radioButton4.isChecked()) {
            return "5";
        } else {
            return "1";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled without any further action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProgressDialog() {
        // Posted to the UI thread because onStartWriteReview may be called from the use case's
        // worker thread.
        WriteReviewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

    }

    private void hideProgressDialog() {
        WriteReviewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onStartWriteReview() {
        showProgressDialog();
    }

    @Override
    public void onFinishWriteReview(final Result result) {
        // Both this call and the next one post to the UI thread, so the bar is hidden before the
        // result is handled.
        hideProgressDialog();
        WriteReviewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                writeReviewModel = (WriteReviewModel) result.getExtras("ExtraParamsResult");
                // A null model leaves the screen open, with the progress bar already hidden.
                if (writeReviewModel != null) {
                    Utilities.makeToast(context, "" + writeReviewModel.msg);
                    ReviewsActivity.isReviewAdded = true;
                    WriteReviewActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onFinishInvalidWriteReview(final Result result) {
        // The failure message is shown and the screen stays open, so the user can edit the review
        // and retry.
        WriteReviewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                String msg = result.getMessage();
                Utilities.makeToast(context, "" + msg);
            }
        });
    }
}
