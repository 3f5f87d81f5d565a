package com.bradenor.tokri.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.ReferFriendListener;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.ReferFriendModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.ReferFriendUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.SetFontView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to handle Refer Friend screen
 */
public class ReferFriend extends ActionBarActivity implements
		View.OnClickListener, ReferFriendListener {
	SetFontView fonts;

	ReferFriendUseCase referFriendUseCase;

	private LoginResponseData loginData;
	private ReferFriendModel responseModel;

	private ProgressDialog pd;

	// Counter for the add more fields
	int count = 0;
	int imgCount = 0;
	int visibleViewCount = 0;

	LinearLayout layProfile;

	EditText edtFullName, edtMobileNo;
	private StringBuilder strIds;

	private ImageView imgView;
	private boolean fristVisible;
	private boolean strFlag;

	// Add profile view
	private ArrayList<View> addView;
	// Profile images
	private ArrayList<ImageView> arrayimage;
	// position of the first visible profile view
	int fristPos = 0;

	// JSONObject to create the profile data to pass in
	JSONObject object = null;
	JSONArray jsonArray = null;

	BusyIndicator busyIndicator;
	final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;

	/**
	 * Called when the activity is first created. This is where you should do
	 * all of your normal static set up: create views, bind data to lists, and
	 * so on. This method is passed a Bundle object containing the activity's
	 * previous state, if that state was captured. Always followed by onStart().
	 *
	 * @param savedInstanceState
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refer_friend);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.orange_navigation)));
		getSupportActionBar().setHomeAsUpIndicator(
				R.drawable.ic_arrow_back_white);
		getSupportActionBar().setIcon(R.drawable.title_bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#ffffff'>Refer Friend</font>"));
		fonts = new SetFontView(this);
		loginData = PreferenceHelper.getLoginDetails(this);
		initViews();

	}

	/**
	 * Initialize the views
	 */
	private void initViews() {
		layProfile = (LinearLayout) findViewById(R.id.layAddProfile);
		strIds = new StringBuilder();
		fonts.setHeveticaLight((TextView) findViewById(R.id.txtReferFriend));
		fonts.setHeveticaLight((TextView) findViewById(R.id.txtSend));
		fonts.setHeveticaLight((TextView) findViewById(R.id.btnAlreadyReferFriend));
		findViewById(R.id.txtSend).setOnClickListener(this);
		findViewById(R.id.btnAlreadyReferFriend).setOnClickListener(this);

		addView = new ArrayList<View>();
		arrayimage = new ArrayList<ImageView>();

	}

	/**
	 * Add profile click listener
	 *
	 * @param v
	 */
	public void addCustomProfile(View v) {
		// Without READ_CONTACTS, the permission is requested whether or not a rationale is due,
		// and the picker opens from the permission result callback.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_CONTACTS)) {

				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_CONTACTS},
						MY_PERMISSIONS_REQUEST_READ_CONTACTS);

				// MY_PERMISSIONS_REQUEST_READ_CONTACTS is an
				// app-defined int constant. The callback method gets the
				// result of the request.
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_CONTACTS},
						MY_PERMISSIONS_REQUEST_READ_CONTACTS);
			}
		} else {
			// The MIME type limits the picker to phone-number entries, so the returned URI points
			// at a single number row. onActivityResult does not check the request code 1.
			Intent i = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
			i.setType("vnd.android.cursor.dir/phone_v2");
			startActivityForResult(i, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			// If the user cancels the dialog, grantResults is empty. That case falls into the
			// toast branch, like a denial.
			case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Intent i = new Intent(Intent.ACTION_PICK,
							Contacts.CONTENT_URI);
					i.setType("vnd.android.cursor.dir/phone_v2");
					startActivityForResult(i, 1);

				} else {
					Toast.makeText(this, "You cannot reffer your friends", Toast.LENGTH_LONG).show();
				}
				return;
			}
		}
	}

	/**
	 * Set the profile view
	 *
	 * @param mobileno
	 * @param employeeName
	 */
	@SuppressLint("InflateParams")
	private void setViewProfile(String mobileno, String employeeName) {

		visibleViewCount = 0;

		LinearLayout parent = new LinearLayout(this);
		LinearLayout.LayoutParams parentparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parent.setLayoutParams(parentparams);
		parent.setOrientation(LinearLayout.VERTICAL);

		View view = getLayoutInflater().inflate(
				R.layout.subactivity_referfriend, null);
		// The row id equals count and the delete icon id equals imgCount. Both start at 0 and rise
		// together, so each id is also the item's index in addView and arrayimage. The remove
		// listener relies on this to look up a row from its icon id.
		view.setId(count);
		imgView = (ImageView) view.findViewById(R.id.imgDelete);
		imgView.setId(imgCount);
		imgView.setOnTouchListener(removeProfileViewListener);
		parent.addView(view);
		layProfile.addView(parent);
		// Rows are never taken out of addView or arrayimage. A removed row stays in the list, and
		// only its id is recorded in strIds.
		addView.add(view);

		// These fields are overwritten with each new row, so they refer to the most recently added
		// row.
		edtFullName = (EditText) view.findViewById(R.id.edtFullName);
		edtMobileNo = (EditText) view.findViewById(R.id.edtMobileNo);

		fonts.setHeveticaThinEditText(edtFullName);
		fonts.setHeveticaThinEditText(edtMobileNo);
		fonts.setHeveticaLight((TextView) findViewById(R.id.txtSend));

		edtFullName.setText(employeeName);
		edtMobileNo.setText(mobileno);
		arrayimage.add(imgView);
		count++;
		imgCount++;
		fristVisible = false;
	}

	// Listener to remove the particular view
	View.OnTouchListener removeProfileViewListener = new View.OnTouchListener() {

		// The row is removed from its own wrapper LinearLayout. The empty wrapper stays in
		// layProfile.
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			((LinearLayout) addView.get(v.getId()).getParent())
					.removeView(addView.get(v.getId()));
			// strIds is a comma-separated list of removed row ids, for example "0,2" after the
			// first and third rows are removed.
			if (strIds.length() == 0) {
				strIds.append(String.valueOf(v.getId()));
			} else {
				strIds.append("," + String.valueOf(v.getId()));
			}
			strFlag = false;
			fristVisible = false;
			// Returning false leaves the touch event unconsumed.
			return false;
		}
	};

	/*
     * Visibility of the remove icon
     */
	private void visibilityRemoveCross() {
		// The first row not in strIds has its delete icon hidden. The icon is shown again once a
		// second remaining row is found. fristVisible latches the first row found until an add or
		// remove clears it.
		visibleViewCount = 0;
		for (View vView : addView) {

			if (!("," + strIds + ",").contains("," + vView.getId() + ",")) {
				visibleViewCount++;
				if (!fristVisible) {
					fristPos = vView.getId();
					fristVisible = true;
					arrayimage.get(fristPos).setVisibility(View.GONE);
				}
			}

			if (visibleViewCount == 2) {
				arrayimage.get(fristPos).setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Send the content of profiles
	 */
	public void sendProfileContent() {

		// The request body is {"user_id", "token", "friend_data": [{"name", "mobile_number"}]}. It
		// includes only rows whose id is not in strIds.
		if (HttpManager.IsNetAvailable(this)) {
			object = new JSONObject();
			jsonArray = new JSONArray();

			try {
				object.put("user_id", loginData.getUser_id());
				object.put("token", loginData.getToken());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject obj = new JSONObject();
			// set when at least one profile is still present
			strFlag = false;
			for (View view : addView) {
				JSONObject objet2 = new JSONObject();
				if (!("," + strIds + ",").contains("," + view.getId() + ",")) {

					edtFullName = (EditText) view
							.findViewById(R.id.edtFullName);
					edtMobileNo = (EditText) view
							.findViewById(R.id.edtMobileNo);

					try {
						objet2.put("name", edtFullName.getText()
								.toString());
						// Spaces are stripped from the number, so "98 765 43210" is sent as
						// "9876543210". The trim then drops any other leading or trailing
						// whitespace.
						objet2.put("mobile_number", edtMobileNo
								.getText().toString().replace(" ", "")
								.trim());
						jsonArray.put(objet2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					strFlag = true;

				}
			}
			// When no rows remain, only a toast appears and no request is sent.
			if (!strFlag) {
				Toast.makeText(this, "Please Add Friend Profile", Toast.LENGTH_LONG).show();
				strFlag = false;
			}

			try {
				object.put("friend_data", jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (strFlag) {
				referFriendUseCase = new ReferFriendUseCase();
				referFriendUseCase.setListener(this);
				busyIndicator = new BusyIndicator(this);
				// The request runs off the UI thread. showPd posts its dialog back to the UI
				// thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						showPd();
						referFriendUseCase.sendReferFriendDetails(object
								.toString());
					}
				}).start();
			}
		} else {
			AlertDialogUtils.showAlertDialog(this);
		}
	}

	/**
	 * Click Event listener
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtSend:
				sendProfileContent();
				break;
			case R.id.btnAlreadyReferFriend:
				startActivity(new Intent(this, AlreadyReferredFriend.class));
				break;
		}
	}

	/**
	 * Showing the selected contact number
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker is cancelled, and then nothing is added.
		if (data != null) {
			Uri uri = data.getData();

			if (uri != null) {
				Cursor c = null;
				try {
					c = getContentResolver()
							.query(uri,
									new String[]{
											"data1",
											"display_name",
											"data2" },
									null, null, null);

					// Only the first row of the cursor is used. The number comes from column 0,
					// and the name is looked up by its column name.
					if (c != null && c.moveToFirst()) {
						String number = c.getString(0);
						int type = c.getInt(2);
						String myemployeeName = c.getString(c
								.getColumnIndex("display_name"));
						showSelectedNumber(type, number, myemployeeName);
					}
				} finally {
					// The cursor is closed in every case, including when the query or a read
					// throws.
					if (c != null) {
						c.close();
					}
				}
			}
		}

	}

	/**
	 * Set the view for new profiles
	 *
	 * @param type
	 * @param number
	 * @param employeeName
	 */
	public void showSelectedNumber(int type, String number, String employeeName) {
		setViewProfile(number, employeeName);
	}

	/**
	 * detect when the refer friend request start
	 */
	@Override
	public void onStartMyReferFriend() {

	}

	/**
	 * detect when the refer friend request finish
	 */
	@Override
	public void onFinishMyReferFriend(final Result result) {

		dismissPd();
		dismissPd();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {

					// On a non-null response, the screen finishes whether or not status is true. A
					// null model leaves the screen open.
					responseModel = (ReferFriendModel) result
							.getExtras("ExtraParamsResult");

					if (ReferFriend.this.responseModel != null) {

						if (responseModel.status) {
							Toast.makeText(ReferFriend.this,
									"You have referred friends successfully.", Toast.LENGTH_LONG)
									.show();
							ReferFriend.this.finish();
						} else {
							Toast.makeText(ReferFriend.this,
									"" + responseModel.msg, Toast.LENGTH_LONG)
									.show();
							ReferFriend.this.finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * detect when the refer friend request finish with some invalid result
	 */
	@Override
	public void onFinishInvalidMyReferFriend(Result result) {
		// An invalid result only hides the dialog, with no message to the user.
		dismissPd();
	}

	/**
	 * Show progress dialog
	 */
	public void showPd() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				pd = busyIndicator.show("", "Loading...");
				// The dialog can be cancelled with back, and the request keeps running after that.
				pd.setCancelable(true);
			}
		});
	}

	/**
	 * Dismiss progress dialog
	 */
	public void dismissPd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both checks matter. The dialog may never have been created, or it may already
				// have been cancelled or dismissed.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are inflated. Returning true still lets the menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean isstatus = true;
		if (item.getItemId() == android.R.id.home) {
			finish();

		} else {
			isstatus = super.onOptionsItemSelected(item);
		}

		return isstatus;
	}
}
