/*
 * Collects a feedback type from a spinner and a free-text description, then posts them with the
 * user's id and token through FeedbackUseCase on a background thread. The spinner position selects
 * the matching entry of a parallel id array, and submit checks the description before sending. The
 * use case answers through the FeedbackListner callbacks, which dismiss the busy dialog and close
 * the screen when the status is true.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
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
import com.bradenor.tokri.listeners.FeedbackListner;
import com.bradenor.tokri.models.FeedBackModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.FeedbackUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.SetFontView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivtiy extends ActionBarActivity implements AdapterView.OnItemSelectedListener,FeedbackListner,View.OnClickListener{
	SetFontView fonts;
	private EditText edtDesc;
	Spinner spinOuestion;
	private LoginResponseData loginData;
	JSONObject object;
	/*
	 * Feedback Usecase
	 */
	private FeedbackUseCase feedbackUseCase;
	private BusyIndicator busyIndicator ;
	private ProgressDialog pd ;
	private FeedBackModel responseModel;
	/**
	 * Id of the selected feedback type, taken from strQuestionId at the spinner position; it is
	 * null until the first selection callback.
	 */
	String typeQuestionId;
	JSONArray array;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_activtiy);
		
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
		getSupportActionBar().setIcon(R.drawable.title_bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Feedback</font>"));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
		fonts=new SetFontView(this);
		fonts.setHeveticaLight((TextView) findViewById(R.id.txtSubmit));
		fonts.setHeveticaLight((TextView) findViewById(R.id.txtFeedback));
		fonts.setHeveticaLight((TextView) findViewById(R.id.txtCustCareNo));
		findViewById(R.id.txtSubmit).setOnClickListener(this);
		edtDesc = (EditText) findViewById(R.id.edtQuestionDesc);
		fonts.setHeveticaLightEditText(edtDesc);
		spinOuestion = (Spinner) findViewById(R.id.spinQuestion);
		// Spinner labels come from strQuestion, and strQuestionId must list ids in the same order
		// because onItemSelected indexes it by position.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.strQuestion));
		spinOuestion.setAdapter(adapter);
		spinOuestion.setOnItemSelectedListener(this);
		// The saved login data supplies user_id and token for the request.
		loginData = PreferenceHelper.getLoginDetails(this);
	}
	private void addFeedback(){
		// Rejects blank or whitespace-only text; the description itself is sent untrimmed.
		if (!edtDesc.getText().toString().trim().equalsIgnoreCase("") && edtDesc.getText().toString().length()>0) {
			try{
				object=new JSONObject();
				object.put("user_id", loginData.getUser_id());
				// org.json's put with a null value removes the key, so no feedback_type is sent if
				// no selection has been reported yet.
				object.put("feedback_type", typeQuestionId);
				object.put("token", loginData.getToken());
				object.put("description", edtDesc.getText().toString());
			} catch(JSONException e){}
			feedbackUseCase=new FeedbackUseCase();
			feedbackUseCase.setListener(FeedbackActivtiy.this);
			busyIndicator=new BusyIndicator(FeedbackActivtiy.this);
			showPd();
			// The request runs off the UI thread and reports back through
			// onFinishSuccessSendFeedback or onFinishInvalidSendFeedback.
			new Thread(new Runnable() {
				@Override
				public void run() {
					feedbackUseCase.sendFeedback(object.toString());
				}
			}).start();
		} else {
			Toast.makeText(this,"Please enter description",Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		switch (parent.getId()) {
		case R.id.spinQuestion:
			// Example: selecting the third label stores the third entry of strQuestionId.
			typeQuestionId = getResources().getStringArray(R.array.strQuestionId)[position];
			break;
		default:
			break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	@Override
	public void onStartSendFeedback() {
		
	}
	@Override
	public void onFinishSuccessSendFeedback(final Result result) {
		dismissPd();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					responseModel=(FeedBackModel) result.getExtras("ExtraParamsResult");
					// Only a true status closes the activity; otherwise the server message is
					// shown and the form stays open for another try.
					if (responseModel.status) {
						Toast.makeText(FeedbackActivtiy.this, responseModel.msg, Toast.LENGTH_LONG).show();
						finish();
					}else{
						Toast.makeText(FeedbackActivtiy.this, responseModel.msg,Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	
	}

	@Override
	public void onFinishInvalidSendFeedback(Result result) {
		// An invalid result only hides the busy dialog and shows no message.
		dismissPd();
	}
	public void showPd() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// pd stays null until this runnable runs, so dismissPd checks it for null.
				pd = busyIndicator.show("","Loading...");
				pd.setCancelable(true);
			}
		});
	}

	public void dismissPd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pd!=null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtSubmit:
			if(HttpManager.isNetAvailable(this)){
				addFeedback();
			}else{
				// An offline submit shows the shared alert from AlertDialogUtils instead of
				// sending.
				AlertDialogUtils.showAlertDialog(this);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		// The home-as-up arrow just closes this screen.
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
