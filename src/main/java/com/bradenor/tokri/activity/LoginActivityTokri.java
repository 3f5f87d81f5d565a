/*
 * Checks the typed mobile number and, when it is valid, passes it to OTPActivity and closes the
 * login screen; otherwise the field shows an error.
 */
package com.bradenor.tokri.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradenor.tokri.R;
import com.bradenor.tokri.utils.Utilities;

public class LoginActivityTokri extends Activity {

    private Button mBtnSignIn;
    private EditText mEdtMobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initUI();
    }

    private void initUI() {
        mEdtMobileNumber = (EditText) findViewById(R.id.mEdtMobileNumber);
        mBtnSignIn = (Button) findViewById(R.id.mBtnSignIn);

        mBtnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed so spaces before or after the number do not fail validation.
                String mobile_number = mEdtMobileNumber.getText().toString().trim();

                if (!Utilities.validateMobile(mobile_number)) {
                    mEdtMobileNumber.setError("Enter Valid Mobile Number");
                } else {
                    Intent OTPIntent = new Intent(LoginActivityTokri.this, OTPActivity.class);
                    // The OTP screen reads the number under the "mobile_number" key.
                    OTPIntent.putExtra("mobile_number", mobile_number);
                    startActivity(OTPIntent);
                    // finish removes the login screen, so Back from the OTP screen does not return
                    // here.
                    finish();
                }
            }
        });
    }
}
