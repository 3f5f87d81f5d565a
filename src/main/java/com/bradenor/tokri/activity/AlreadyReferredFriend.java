/*
 * Shows the signed-in user's referred friends in a list. onCreate reads the saved login details,
 * registers this activity as the use case's listener and starts the fetch on a worker thread. The
 * use case answers through one of the two finish callbacks. The success callback moves onto the UI
 * thread to bind the adapter and set the action bar title.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.AlreadyRefferedFriendAdapter;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllRefferedFriendListner;
import com.bradenor.tokri.models.AllReferFriendModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GetAllReferredFriendUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;

public class AlreadyReferredFriend extends ActionBarActivity implements GetAllRefferedFriendListner{

	private AllReferFriendModel responseModel;
	/**
	 * Only showPd assigns this, so it stays null until that runs, which dismissPd allows for.
	 */
	private ProgressDialog pd;
	GetAllReferredFriendUseCase allReferredFriendUseCase;
	BusyIndicator busyIndicator;
	private ListView listViewReffred;
	private LoginResponseData loginResponseData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_referred_friend);

		initViews();

		// May be null when no login is saved, and getMyAllRefferedFreind checks for that before
		// any request.
		loginResponseData = PreferenceHelper.getLoginDetails(this);

		allReferredFriendUseCase = new GetAllReferredFriendUseCase();
		// The listener is set before the fetch starts so that either finish callback reaches this
		// activity.
		allReferredFriendUseCase.setListener(this);

		busyIndicator = new BusyIndicator(this);

		getMyAllRefferedFreind("0", "50");
	}

	void initViews() {
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
		getSupportActionBar().setIcon(R.drawable.title_bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));

		listViewReffred = (ListView)findViewById(R.id.listReffferedFriend);
	}
	
	private void getMyAllRefferedFreind(String offset, String limit){
		// Without login details or a network, only an alert is shown: no request is made and no
		// callback follows.
		if(loginResponseData == null || !HttpManager.isNetAvailable(AlreadyReferredFriend.this)){
			AlertDialogUtils.showAlertDialog(this);
		}else{
			// The request runs off the main thread, since Android rejects network calls on the UI
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						// Callbacks may arrive on this worker thread, which is why the UI work in
						// them is wrapped in runOnUiThread.
						allReferredFriendUseCase.getAllRefferedFriend(loginResponseData.getUser_id(),loginResponseData.getToken());
					}catch(NullPointerException ne){
						ne.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's up arrow closes the screen.
		case android.R.id.home :
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showPd(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pd = busyIndicator.show("", "Loading...");
				pd.setCancelable(true);
			}
		});

	}

	public void dismissPd(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checking for null and isShowing lets this run safely even when no dialog was
				// ever shown.
				if(pd != null && pd.isShowing())
					pd.dismiss();
			}
		});

	}

	@Override
	public void onStartMyAllReferFriend() {
	}

	@Override
	public void onFinishMyAllReferFriend(final Result result) {
		dismissPd();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					// The model is read from the extras key "ExtraParamsResult", and a wrong type
					// falls to the catch below.
					responseModel = (AllReferFriendModel)result.getExtras("ExtraParamsResult");
					// With no model or no data, the list and title are left as they were.
					if(responseModel != null && responseModel.data != null){
						if(responseModel.status){
							if(responseModel.data.size() > 0){
								AlreadyRefferedFriendAdapter adapter = new AlreadyRefferedFriendAdapter(AlreadyReferredFriend.this, responseModel.data);
								listViewReffred.setAdapter(adapter);
								// The title uses total_referred_friends, not the row count, so 3
								// rows with a total of 5 reads "You Referred 5 Friends".
								getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>You Referred "+ String.valueOf(responseModel.total_referred_friends)+" Friends</font>"));
								
								if(responseModel.total_referred_friends == 0){
									Toast.makeText(AlreadyReferredFriend.this, "No Friends Reffered", Toast.LENGTH_LONG).show();
								}
							}else{
								getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>You Referred 0 Friends</font>"));
								Toast.makeText(AlreadyReferredFriend.this, "No Friends Reffered", Toast.LENGTH_LONG).show();
							}
						}else{
							// A false status is treated like an empty list.
							getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>You Referred 0 Friends</font>"));
							Toast.makeText(AlreadyReferredFriend.this, "No Friends Reffered", Toast.LENGTH_LONG).show();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onFinishInvalidMyAllReferFriend(Result result) {
		// An invalid result only closes the dialog, with no message to the user.
		dismissPd();
	}

}
