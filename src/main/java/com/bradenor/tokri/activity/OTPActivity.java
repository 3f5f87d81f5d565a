/*
 * Lets a user sign in with a mobile number and either a password or a one-time code, both typed
 * into the same field. A radio group picks the mode, and choosing the code mode asks
 * GenerateOTPUseCase for a code on a background thread. An SMS broadcast receiver registered in
 * onResume can copy a 4- or 5-character match from a tagged sender into that field. The
 * start-shopping click checks the fields, builds a JSON body with JSONUtils and passes it to
 * LoginUseCase on a new thread. Both use cases report through the listener methods, which move to
 * the UI thread to update the screen and, on a successful login, store the user's details and
 * finish with RESULT_OK.
 */
package com.bradenor.tokri.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.QGgraphCommon;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GenerateOTPListener;
import com.bradenor.tokri.listeners.LoginListener;
import com.bradenor.tokri.models.LoginResponseModel;
import com.bradenor.tokri.models.OTPResponseModel;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GenerateOTPUseCase;
import com.bradenor.tokri.usecases.LoginUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OTPActivity extends Activity implements View.OnClickListener, LoginListener, GenerateOTPListener {
	private static final String TAG = OTPActivity.class.getSimpleName();

	private EditText mEdtOTP, mEdtPassword;
	private EditText edtPass, edtMobileNumber, edtRefermobileNo;
	private Button btnSignIn;
	SetFontView fonts;
	private GenerateOTPUseCase otpUseCase;
	private LoginUseCase loginUseCase;

	private ProgressBar mProgressBar;
	private LinearLayout llOTP;

	/**
	 * Set by both validate methods from the number field just before the login JSON is built.
	 */
	private String mobileNumber;
	/**
	 * Holds the activity itself so the anonymous listeners and runnables below, where `this` is
	 * the inner object, can reach resources, toasts and dialogs.
	 */
	private Context context = OTPActivity.this;

	/**
	 * Stays 0 unless the caller passed the cart extra, in which case it is read from the
	 * "AddressActivity" int extra, which also defaults to 0.
	 */
	private int launch_activity_code = 0;

	private TextView btnStartShopping;
	private RadioButton rbHavePass, rbDntHavePass;
	private RadioGroup radioGroup;
	private TextView txtOtpMessage, txtResendOTP;

	private CartModel cartModel;

	/**
	 * Overwritten by the receiver on each pass through the received message parts.
	 */
	SmsMessage currentMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otp_new);
		init();

		Intent intent = getIntent();
		// A missing "mobile_number" extra gives null, which leaves the field empty.
		edtMobileNumber.setText(intent.getStringExtra("mobile_number"));
		// The cart and launch code are read only when the caller sent a serialized CartModel under
		// this key.
		if (intent.hasExtra("ExtraParamsResult")) {
			cartModel = (CartModel) intent.getSerializableExtra("ExtraParamsResult");
			launch_activity_code = intent.getIntExtra("AddressActivity", 0);
		}

		// The one edtPass field serves as both password and code input, so each switch resets its
		// hint and text and a value typed in one mode is not sent in the other.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioBtnHavePass:
					txtResendOTP.setVisibility(View.INVISIBLE);
					edtPass.setHint(context.getResources().getString(R.string.hint_password));
					edtPass.setText("");
					txtOtpMessage.setText("");
					break;
				case R.id.radioBtnDntHavePass:
					txtResendOTP.setVisibility(View.VISIBLE);
					edtPass.setHint(context.getResources().getString(R.string.hint_otp));
					edtPass.setText("");

					// A code is requested only when a number is present; otherwise a toast is
					// shown and the code mode stays selected without a request.
					if (!TextUtils.isEmpty(edtMobileNumber.getText().toString().trim())) {

						callGenerateOtpAPI();
					} else {
						Utilities.makeToast(OTPActivity.this, "Enter Mobile Number");
					}

					break;
				default:
					break;
				}
			}
		});
	}

	private BroadcastReceiver SMSReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle bundle = intent.getExtras(); // ---get the SMS message
													// passed in---
				if (bundle != null) // --retrieve the SMS message received---
				{
					// The "pdus" extra holds one raw entry per message part; the loop runs once
					// per part, but each pass decodes only entry 0, so every pass reads the same
					// first part.
					Object[] pdusObj = (Object[]) bundle.get("pdus"); // ---we
																		// get
																		// the
																		// SMS(s)
																		// in a
																		// Protocol
																		// Description
																		// Unit
																		// (PDU)
																		// format---
					for (int i = 0; i < pdusObj.length; i++) {
						// From KitKat on, the Telephony helper decodes the intent; on older
						// releases the raw bytes are decoded with createFromPdu.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
							SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
							currentMessage = msgs[0];
						} else {
							Object[] pdus = (Object[]) bundle.get("pdus");

							currentMessage = SmsMessage.createFromPdu((byte[]) pdus[0]);

						}

						String phoneNumber = currentMessage.getDisplayOriginatingAddress();
						String message = currentMessage.getDisplayMessageBody();
						// Only messages whose displayed sender contains this fixed tag are
						// searched for a code.
						if (phoneNumber.contains("ITOKRI") || phoneNumber.endsWith("-ITOKRI")) {
							// The pattern has two groups, so the loop runs twice; each pass calls
							// find and takes the whole match (group 0). If find fails, group()
							// throws IllegalStateException, which the catch below absorbs.
							Pattern pattern = Pattern.compile("\\w+([0-9]+)\\w+([0-9]+)");
							Matcher matcher = pattern.matcher(message);
							for (int k = 0; k < matcher.groupCount(); k++) {
								matcher.find();
								System.out.println(matcher.group());
								String otp = matcher.group(0);

								// Only matches of 4 or 5 characters fill the field; a later
								// qualifying match replaces an earlier one.
								if (otp.length() == 4 || otp.length() == 5) {
									edtPass.setText(otp.trim());
								}

							}
						}

					}

				}
			} catch (Exception e) {
				// Any decoding or matching failure is printed and dropped, leaving the field as it
				// was.
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// If READ_SMS is missing, permission is requested only when no rationale is due; the
		// answer arrives in onRequestPermissionsResult under request code 2.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)) {
				// No explanation is shown; the permission is not requested here.
			} else {

				// No explanation needed, we can request the permission.
				// The callback method gets the result of the request.
				ActivityCompat.requestPermissions(OTPActivity.this, new String[] { Manifest.permission.READ_SMS },
						MY_PERMISSIONS_REQUEST_READ_CONTACTS);
			}
		} else {
			// Permission has already been granted
			registerReceiver(SMSReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
					Manifest.permission.BROADCAST_SMS, null);

		}

		registerReceiver(SMSReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
				Manifest.permission.BROADCAST_SMS, null);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		unregisterReceiver(SMSReceiver);

	}

	/**
	 * Must run after setContentView because every findViewById here resolves against that layout;
	 * it also creates both use cases with this activity as their listener.
	 */
	private void init() {

		fonts = new SetFontView(this);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rbHavePass = (RadioButton) findViewById(R.id.radioBtnHavePass);
		rbDntHavePass = (RadioButton) findViewById(R.id.radioBtnDntHavePass);
		txtResendOTP = (TextView) findViewById(R.id.otp_txt_resend);
		edtPass = (EditText) findViewById(R.id.otp_edt_password);
		edtRefermobileNo = (EditText) findViewById(R.id.reffered_mobile_edt);
		edtMobileNumber = (EditText) findViewById(R.id.otp_txt_mobile_no);
		btnStartShopping = (TextView) findViewById(R.id.otp_btn_start_shopping);
		mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);

		fonts.setHeveticaLightEditText(edtPass);
		fonts.setHeveticaLightEditText(edtRefermobileNo);
		fonts.setHeveticaLightEditText(edtMobileNumber);
		fonts.setHeveticaLight(btnStartShopping);

		txtOtpMessage = (TextView) findViewById(R.id.otp_msg);
		txtOtpMessage.setText("");

		otpUseCase = new GenerateOTPUseCase();
		otpUseCase.setListener(this);
		loginUseCase = new LoginUseCase();
		loginUseCase.setListener(this);

		txtResendOTP.setOnClickListener(this);
		btnStartShopping.setOnClickListener(this);
	}

	private void initUI() {

		btnSignIn = (Button) findViewById(R.id.mBtnSignIn);
		mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);

		otpUseCase = new GenerateOTPUseCase();
		otpUseCase.setListener(this);
		loginUseCase = new LoginUseCase();
		loginUseCase.setListener(this);

		btnSignIn.setOnClickListener(this);
	}

	/**
	 * Checks in order: number present, code present, code length 4 or 6. For example "12345"
	 * (length 5) gets the error, while "1234" goes on to the login call with the referral number
	 * and stored registration id.
	 */
	private void validateOTPUI() {

		String otp = edtPass.getText().toString().trim();
		mobileNumber = edtMobileNumber.getText().toString().trim();

		if (TextUtils.isEmpty(mobileNumber)) {
			Utilities.makeToast(OTPActivity.this, "Enter Mobile Number");

		} else if (TextUtils.isEmpty(otp)) {
			edtPass.setError("Enter OTP");

		} else if (!(otp.length() == 4 || otp.length() == 6)) {
			edtPass.setError("OTP Must have 4 digits");

		} else {
			String json = JSONUtils.jsonForLoginWithOTP(mobileNumber, otp, edtRefermobileNo.getText().toString(),
					PreferenceHelper.getRegistrationId(OTPActivity.this), OTPActivity.this);
			callLoginAPI(json);
		}
	}

	/**
	 * Links the requestPermissions call in onResume to the matching case below.
	 */
	final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 2;

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				registerReceiver(SMSReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
						Manifest.permission.BROADCAST_SMS, null);
			}
			return;
		}

		}
	}

	/**
	 * Runs the login off the main thread; with no network nothing happens and no message is shown.
	 * The use case calls back on that worker thread, which is why the callbacks post to the UI
	 * thread.
	 */
	private void callLoginAPI(final String json) {
		if (HttpManager.IsNetAvailable(OTPActivity.this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					loginUseCase.doLogin(json);
				}
			}).start();
		}
	}

	/**
	 * Uses the same JSON builder as the code path, with the password in the code's place; no
	 * length rule applies here.
	 */
	private void validatePasswordUI() {

		String password = edtPass.getText().toString().trim();
		mobileNumber = edtMobileNumber.getText().toString().trim();

		if (TextUtils.isEmpty(mobileNumber)) {
			Utilities.makeToast(OTPActivity.this, "Enter Mobile Number");

		} else if (TextUtils.isEmpty(password)) {
			edtPass.setError("Password cannot be empty");
		} else {
			String json = JSONUtils.jsonForLoginWithOTP(mobileNumber, password, edtRefermobileNo.getText().toString(),
					PreferenceHelper.getRegistrationId(OTPActivity.this), OTPActivity.this);
			callLoginAPI(json);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ot, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

		// Start shopping picks the validator by radio state; if neither button is checked, the
		// click does nothing.
		switch (v.getId()) {
		case R.id.otp_txt_resend:
			callGenerateOtpAPI();
			break;

		case R.id.otp_btn_start_shopping:

			if (rbHavePass.isChecked()) {
				validatePasswordUI();
			} else if (rbDntHavePass.isChecked()) {
				validateOTPUI();
			}

			break;
		}
	}

	/**
	 * The number is read when the worker thread runs; with no network no request is made and no
	 * message is shown.
	 */
	private void callGenerateOtpAPI() {
		if (HttpManager.IsNetAvailable(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					otpUseCase.generateOTP(edtMobileNumber.getText().toString().trim());
				}
			}).start();
		}
	}

	/**
	 * Posted to the UI thread because the use-case callbacks that call it run on worker threads.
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
	public void onStartGenarateOTP() {
		showProgressDialog();
	}

	@Override
	public void onFinishGenarateOTP(final Result result) {
		hideProgressDialog();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The response model arrives under the "ExtraParamsResult" key; on success the
				// referral field is shown only when refer_flag is true, otherwise the server's
				// message is toasted.
				OTPResponseModel otpResponseModel = (OTPResponseModel) result.getExtras("ExtraParamsResult");
				if (otpResponseModel.isStatus()) {
					txtOtpMessage.setText("Message will be sent to your mobile number");

					if (otpResponseModel.data.refer_flag) {
						edtRefermobileNo.setVisibility(View.VISIBLE);
					} else {
						edtRefermobileNo.setVisibility(View.GONE);
					}
				} else {
					txtOtpMessage.setText("");
					Utilities.makeToast(context, otpResponseModel.getMessage());
				}
			}
		});
	}

	@Override
	public void onFinishInvalidGenarateOTP(final Result result) {
		hideProgressDialog();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utilities.makeToast(context, result.getMessage() + "");
			}
		});
	}

	@Override
	public void onStartLogin() {
		showProgressDialog();
	}

	@Override
	public void onFinishLogin(final Result result) {
		hideProgressDialog();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On success the login data, logged-in flag, number, names and email go into
				// preferences before RESULT_OK and finish hand control back to the caller.
				LoginResponseModel loginModel = (LoginResponseModel) result.getExtras("ExtraParamsResult");

				if (loginModel.isStatus()) {
					Utilities.makeToast(context, "Login Success");

					QGgraphCommon.setEvent(getApplicationContext(), "Login successful",
							edtMobileNumber.getText().toString().trim());

					PreferenceHelper.setLoginDetails(context, loginModel.loginData);
					PreferenceHelper.setPreferenceValue(context, "loggedin", true);
					PreferenceHelper.setPreferenceValue(context, "mobile_number",
							edtMobileNumber.getText().toString().trim());
					PreferenceHelper.setPreferenceAddFirstNameValue(context, "frist_name",
							loginModel.loginData.getFirstname());
					PreferenceHelper.setPreferenceAddLastNameValue(context, "last_name",
							loginModel.loginData.getLastname());

					PreferenceHelper.setPreferenceEmailFirstNameValue(context, "email",
							loginModel.loginData.getEmail());
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					QGgraphCommon.setEvent(getApplicationContext(), "Login unsuccessful");

					Utilities.makeToast(context, loginModel.getMessage() + "");
				}

			}
		});
	}

	@Override
	public void onFinishInvalidLogin(final Result result) {
		hideProgressDialog();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A non-empty message is shown as an error dialog and logged as a failed login; an
				// empty one is treated as a connectivity problem.
				if (!TextUtils.isEmpty(result.getMessage())) {
					QGgraphCommon.setEvent(getApplicationContext(), "Login unsuccessful");

					AlertDialogUtils.showOKDialog(context, "Error", result.getMessage() + "");
				} else {
					AlertDialogUtils.showOKDialog(context, "Check internet connection",
							"Looks like a connectivity problem. Please check your internet settings.");
				}
			}
		});
	}
}
