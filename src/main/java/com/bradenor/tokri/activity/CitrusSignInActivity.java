/*
 * Signs the user into the Citrus wallet with the email stored in preferences and a typed password,
 * or asks Citrus to reset that email's password. onCreate prepares a reusable progress dialog,
 * fills the read-only email field from the "email" preference, styles the action bar and gets the
 * CitrusClient. Clicks go through onClick: the Next text starts signIn and the forgot-password
 * text starts resetPassword. Both calls are asynchronous and report back through Citrus callbacks
 * that show toasts. A successful sign-in additionally asks mListener to show the wallet screen.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.bradenor.tokri.R;
import com.bradenor.tokri.citrus.Utils;
import com.bradenor.tokri.preferences.PreferenceHelper;

public class CitrusSignInActivity extends ActionBarActivity implements View.OnClickListener {

    TextView txtEmail,txtForgotPassword,txtNext;
    EditText editPassword;
    ProgressDialog progressDialog;

    /**
     * Callback for moving on to the wallet screen after a successful sign-in.
     */
    public interface UserManagementInteractionListener {
        void onShowWalletScreen();
    }
    /**
     * Read only in signIn's success branch.
     */
    UserManagementInteractionListener mListener;
    CitrusClient citrusClient;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citrus_sign_in);

        // Created once and reused for every sign-in attempt; it is shown in signIn and dismissed
        // in both of its callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage("Loading");

        txtEmail = (TextView)findViewById(R.id.txtEmail);
        txtForgotPassword = (TextView)findViewById(R.id.txtForgotPassword);
        txtNext = (TextView)findViewById(R.id.txtNext);
        txtNext.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);

        editPassword = (EditText)findViewById(R.id.edtpassword);



        // The email comes from preferences into a TextView, so the user cannot type a different
        // one here.
        txtEmail.setText(PreferenceHelper.getStringPreferenceValue(getApplicationContext(),
                "email"));

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(R.color.orange_navigation)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setIcon(R.drawable.title_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Sign In</font>"));

        // The client is obtained with the application context rather than the activity.
        citrusClient = CitrusClient.getInstance(getApplicationContext().getApplicationContext());

    }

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

    private void signIn() {
        progressDialog.show();
        String emailId = txtEmail.getText().toString();
        String password = editPassword.getText().toString();
        // The result arrives asynchronously through this callback, so the progress dialog stays up
        // until success or error runs.
        citrusClient.signIn(emailId, password, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                progressDialog.dismiss();
                Utils.showToast(getApplicationContext(), citrusResponse.getMessage());
                mListener.onShowWalletScreen();
            }

            @Override
            public void error(CitrusError error) {
                progressDialog.dismiss();
                // Every sign-in error shows the same fixed text, whatever the CitrusError says.
                Utils.showToast(getApplicationContext(), "incorrect password");
            }
        });
    }

    private void resetPassword() {
        String emailId = txtEmail.getText().toString();
        // No progress dialog is shown for a reset. Success shows Citrus's message and failure
        // shows the error's message.
        citrusClient.resetPassword(emailId, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                Utils.showToast(getApplicationContext(), citrusResponse.getMessage());
            }

            @Override
            public void error(CitrusError error) {
                Utils.showToast(getApplicationContext(), error.getMessage());
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the two registered views reach this method; any other id is ignored.
        switch (view.getId()){
            case R.id.txtForgotPassword :
                resetPassword();
                break;
            case R.id.txtNext:
              signIn();
                break;
        }
    }
}
