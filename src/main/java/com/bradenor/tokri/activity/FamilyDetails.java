/*
 * Shows five numbered family-member rows (name, gender, age), fills them from the server and sends
 * them back. onCreate builds the rows into arrayView and then, if the network is up, posts user_id
 * and token on a background thread through GetFamilyDetailsUseCase. That use case answers through
 * the GetFamilyDetailsListner callbacks, which copy the returned members into the rows in order.
 * Submit checks the rows in sendFamilyDetailsData and posts the JSON through FamilyDetailsUseCase,
 * whose callbacks show the server message. A busy dialog is shown before each request and
 * dismissed in its finish callbacks, both on the UI thread.
 */
package com.bradenor.tokri.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.FamilyDetailsListner;
import com.bradenor.tokri.listeners.GetFamilyDetailsListner;
import com.bradenor.tokri.models.FamilyDetailsModel;
import com.bradenor.tokri.models.GetFamilyDetailsModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.FamilyDetailsUseCase;
import com.bradenor.tokri.usecases.GetFamilyDetailsUseCase;
import com.bradenor.tokri.utils.SetFontView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyDetails extends ActionBarActivity implements View.OnClickListener,FamilyDetailsListner,GetFamilyDetailsListner {
	private FamilyDetailsUseCase familyDetailsUseCase;
	private BusyIndicator busyIndicator ;
	private ProgressDialog pd ;
	private JSONObject object=null;
	private JSONArray jsonArray =null;
	private LoginResponseData loginData;
	/**
	 * Scratch references that the row loop, the click listeners and the submit pass each reassign,
	 * so after onCreate they point at the fifth row's fields until a field is clicked.
	 */
	private EditText edtGender,edtAge,edtName;
	/**
	 * Set by sendFamilyDetailsData: flagFamilyDetails turns true once a valid named row is seen,
	 * and isCharName turns false when a name fails the letters-and-spaces check.
	 */
	boolean flagFamilyDetails,isCharName;
	SetFontView fonts;
	LinearLayout layFamilyDetails;
	/**
	 * One inflated row per family member, in display order; index i holds the row labelled i+1 and
	 * is the slot filled by the i-th entry of the server reply.
	 */
	private ArrayList<View>arrayView;
	private FamilyDetailsModel responseModel;
	private GetFamilyDetailsUseCase getFamilyDetailsUseCase;
	private GetFamilyDetailsModel getFamilyDetailsResponseModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_details);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
		getSupportActionBar().setIcon(R.drawable.title_bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Family Details</font>"));
		fonts=new SetFontView(this);
		fonts.setHeveticaLight((TextView) findViewById(R.id.txtSubmit));
		fonts.setHeveticaLight((TextView) findViewById(R.id.txtNo));
		fonts.setHeveticaLight((TextView) findViewById(R.id.txtName));
		fonts.setHeveticaLight((TextView) findViewById(R.id.txtGender));
		fonts.setHeveticaLight((TextView) findViewById(R.id.txtAge));
		findViewById(R.id.txtSubmit).setOnClickListener(this);
		loginData =PreferenceHelper.getLoginDetails(this);
		layFamilyDetails = (LinearLayout) findViewById(R.id.layFamilyDetails);
		arrayView=new ArrayList<>();
		// Builds exactly five rows, each wrapped in its own vertical LinearLayout and labelled 1
		// to 5 through txtNo.
		for(int i=1;i<=5;i++){
			LinearLayout lay = new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lay.setLayoutParams(lp);
			lay.setOrientation(LinearLayout.VERTICAL);

			View view = getLayoutInflater().inflate(R.layout.subactivtiyfamilydetails, null);
			lay.addView(view);
			layFamilyDetails.addView(lay);

			TextView txtNo = (TextView) view.findViewById(R.id.txtNo);
			txtNo.setText(String.valueOf(i));
			edtGender = (EditText) view.findViewById(R.id.edtGender);
			edtAge = (EditText) view.findViewById(R.id.edtAge);
			edtName = (EditText) view.findViewById(R.id.edtName);
			// Age and gender are picked from popup menus on click; the name field gets no listener
			// and is typed.
			edtAge.setOnClickListener(ageListener);
			edtGender.setOnClickListener(listener);
			fonts.setHeveticaLight(txtNo);
			fonts.setHeveticaLightEditText(edtGender);
			fonts.setHeveticaLightEditText(edtAge);
			fonts.setHeveticaLightEditText(edtName);
			arrayView.add(view);
		}
		// The listener is registered before the request thread starts, so the reply can reach this
		// activity's callbacks.
		getFamilyDetailsUseCase = new GetFamilyDetailsUseCase();
		getFamilyDetailsUseCase.setListener(FamilyDetails.this);
		busyIndicator = new BusyIndicator(FamilyDetails.this);
		// The busy dialog is shown before the network check, so it is already up when the offline
		// alert appears.
		showPd();
		if (HttpManager.IsNetAvailable(FamilyDetails.this)) {
			// The request runs off the UI thread, and its result arrives through
			// onFinishSuccessGetFamilyDetails or onFinishInvalidGetFamilyDetails.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						object = new JSONObject();
						object.put("user_id", loginData.getUser_id());
						object.put("token", loginData.getToken());
						getFamilyDetailsUseCase.getFamilyDetails(object.toString());
					} catch (JSONException e) {
					}
				}
			}).start();
		}
		else {
			// This alert cannot be cancelled, and its Ok button closes the activity.
			showAlertDialog();
		}
	}

/**
 * Shared by every gender field: it offers M and F and writes the chosen title into the clicked
 * field.
 */
View.OnClickListener listener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {

		PopupMenu popupMenu = new PopupMenu(FamilyDetails.this, v);
			Menu m = popupMenu.getMenu();
			m.add(0, 0, 1, "M");
			m.add(0, 0, 2, "F");
			popupMenu.show();
		// v is the clicked EditText, and View.findViewById returns the view itself when its id
		// matches, so edtGender points at the clicked row's field when the menu callback runs.
		edtGender = (EditText) v.findViewById(R.id.edtGender);
		popupMenu
				.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					public boolean onMenuItemClick(MenuItem item) {

					edtGender.setText(item.getTitle());
						return false;
					}
				});

	}
};
	/**
	 * Shared by every age field: it offers 1 to 100 in ascending order, using i as the menu order
	 * value, and writes the chosen number as text.
	 */
	View.OnClickListener ageListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			PopupMenu popupMenu = new PopupMenu(FamilyDetails.this, v);
			Menu m = popupMenu.getMenu();
			for(int i=1 ; i<=100 ; i++){
				m.add(0, 0, i, String.valueOf(i));
			}
			popupMenu.show();
			edtAge = (EditText) v.findViewById(R.id.edtAge);
			popupMenu
					.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

						public boolean onMenuItemClick(MenuItem item) {

							edtAge.setText(item.getTitle());
							return false;
						}
					});

		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtSubmit:
			// An offline submit shows the same closing alert that onCreate uses.
			if (HttpManager.isNetAvailable(this)) {
				sendFamilyDetailsData();
			} else {
				showAlertDialog();
			}
			break;
		default:
			break;
		}
	}

	private void showAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("").setCancelable(false);
		builder.setMessage(getResources().getString(R.string.lblcheckinternetconnection))
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds {user_id, token, family:[{name, gender, age}, ...]} from the rows and posts it, or
	 * else shows a toast. Rows whose name is blank or only whitespace are skipped, and gender and
	 * age are sent as typed, even when empty. Example: names "ab cd", "", "xy" give a two-entry
	 * family array; names "ab", "a1" stop at the second row and show the letters-only toast
	 * without sending anything.
	 */
	private void sendFamilyDetailsData() {
		object = new JSONObject();
		jsonArray = new JSONArray();
		// Reset on every submit so the outcome of an earlier attempt does not carry over.
		isCharName = true;
		flagFamilyDetails = false;
		try {
			object.put("user_id", loginData.getUser_id());
			object.put("token", loginData.getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
			for (int i=0 ; i < arrayView.size() ; i++){
				JSONObject objectFamily = new JSONObject();
				View view = arrayView.get(i);
				edtGender = (EditText) view.findViewById(R.id.edtGender);
				edtAge = (EditText) view.findViewById(R.id.edtAge);
				edtName = (EditText) view.findViewById(R.id.edtName);
				if (!edtName.getText().toString().trim().equalsIgnoreCase("") && edtName.getText().toString().trim().length() > 0) {
					// Only ASCII letters and spaces pass; the untrimmed text is checked, so
					// leading or trailing spaces still match.
					if (edtName.getText().toString().matches("[a-zA-Z ]+")) {
						isCharName = true;
						flagFamilyDetails = true;
						try {
							objectFamily.put("name", edtName.getText().toString());
							objectFamily.put("gender", edtGender.getText().toString());
							objectFamily.put("age", edtAge.getText().toString());
							jsonArray.put(objectFamily);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						isCharName = false;
						flagFamilyDetails = false;
						// One bad name aborts the whole submit, and the rows after it are not
						// read.
						break;
					}
				}
			}
		if (isCharName) {
			// False here means every name was blank, so nothing is sent.
			if (flagFamilyDetails) {
				try {
					object.put("family", jsonArray);
				} catch (JSONException e1) {
				}
				// A new use case and busy indicator are created for each submit; the thread reads
				// the object field after this method has returned.
				familyDetailsUseCase = new FamilyDetailsUseCase();
				familyDetailsUseCase.setListener(FamilyDetails.this);
				busyIndicator = new BusyIndicator(FamilyDetails.this);
				showPd();
				new Thread(new Runnable() {
					@Override
					public void run() {
						familyDetailsUseCase.updateFamilyDetails(object.toString());
					}
				}).start();
			} else {
				Toast.makeText(this,"Please add family details",Toast.LENGTH_LONG).show();
			}
		}else {
		Toast.makeText(this,"Please enter only character in name field",Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onStartMyFamilyDetails() {
		
	}
	@Override
	public void onFinishSuccessMyFamilyDetails(final Result result) {
		dismissPd();
		// The toast is posted with runOnUiThread so this callback can be invoked from the request
		// thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {


					// The parsed reply is read from the ExtraParamsResult key; a missing or
					// differently typed value falls into the catch and nothing is shown.
					responseModel = (FamilyDetailsModel) result.getExtras("ExtraParamsResult");
					if (responseModel.status) {
						flagFamilyDetails = false;
						Toast.makeText(FamilyDetails.this, responseModel.msg, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(FamilyDetails.this, responseModel.msg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	@Override
	public void onFinishInvalidMyFamilyDetails(Result result) {
		dismissPd();
	}
	public void showPd() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				pd = busyIndicator.show("","Loading...");
				// The user can dismiss the dialog with back while the request keeps running.
				pd.setCancelable(true);
			}
		});
	}

	public void dismissPd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips when no dialog has been created yet or it is already closed, for example
				// after being cancelled with back.
				if (pd!=null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		});
	}

	@Override
	public void onStartGetFamilyDetails() {

	}

	@Override
	public void onFinishSuccessGetFamilyDetails(final Result result) {
		dismissPd();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					getFamilyDetailsResponseModel = (GetFamilyDetailsModel) result.getExtras("ExtraParamsResult");
					if (getFamilyDetailsResponseModel.status) {
						// Entries fill the rows starting from the first, one row per entry; rows
						// past the reply's count keep their current text and color.
						for (int i=0 ; i<getFamilyDetailsResponseModel.data.family_details.size() ; i++) {
							((TextView) arrayView.get(i).findViewById(R.id.txtNo)).setTextColor(getResources().getColor(R.color.black));
							((EditText) arrayView.get(i).findViewById(R.id.edtName)).setText(getFamilyDetailsResponseModel.data.family_details.get(i).name);
							((EditText) arrayView.get(i).findViewById(R.id.edtGender)).setText(getFamilyDetailsResponseModel.data.family_details.get(i).gender);
							((EditText) arrayView.get(i).findViewById(R.id.edtAge)).setText(getFamilyDetailsResponseModel.data.family_details.get(i).age);

							((EditText) arrayView.get(i).findViewById(R.id.edtName)).setTextColor(getResources().getColor(R.color.black));
							((EditText) arrayView.get(i).findViewById(R.id.edtGender)).setTextColor(getResources().getColor(R.color.black));
							((EditText) arrayView.get(i).findViewById(R.id.edtAge)).setTextColor(getResources().getColor(R.color.black));
						}
						// The server message is shown for both status outcomes.
						Toast.makeText(FamilyDetails.this, getFamilyDetailsResponseModel.msg, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(FamilyDetails.this, getFamilyDetailsResponseModel.msg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onFinishInvalidGetFamilyDetails(Result result) {
		dismissPd();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		// The home-as-up arrow closes this screen.
		if(item.getItemId() == android.R.id.home)
		{
			finish();
			flag=true;
		}else{
			flag=super.onOptionsItemSelected(item);
		}
		return flag;
	}
}
