/*
 * Lets a signed-in user view and edit their profile and profile picture. On creation it reads the
 * stored login data, then fetches account details and the state list on background threads and
 * fills the form from the reply. Picking a state fetches its cities and picking a city fetches its
 * locations; each pick stores the id that the save request sends. The use cases call back into the
 * listener methods here, which switch to the UI thread before touching views. A new picture comes
 * from the camera or the gallery, is written to a temp file, cropped, and then uploaded as
 * multipart form data in an AsyncTask.
 */
package com.bradenor.tokri.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bradenor.tokri.InternalStorageContentProvider;
import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.customview.MIRoundedImageView;
import com.bradenor.tokri.listeners.EditProfileListner;
import com.bradenor.tokri.listeners.EditProfileSendDataListner;
import com.bradenor.tokri.listeners.GetAllCityListner;
import com.bradenor.tokri.listeners.GetAllLocationListner;
import com.bradenor.tokri.listeners.MyAccountDetailsListener;
import com.bradenor.tokri.listeners.RemoveUserProfileListner;
import com.bradenor.tokri.models.EditProfileSendDataModel;
import com.bradenor.tokri.models.GetAllCityModel;
import com.bradenor.tokri.models.GetAllLocationModel;
import com.bradenor.tokri.models.GetAllStateModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.MyAccountDetailsModel;
import com.bradenor.tokri.models.RemoveUserProfileModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.EditProfileSendProfileUseCase;
import com.bradenor.tokri.usecases.EditProfileUseCase;
import com.bradenor.tokri.usecases.GetAllCityUseCase;
import com.bradenor.tokri.usecases.GetAllLocationUseCase;
import com.bradenor.tokri.usecases.MyAccountDetailsUseCase;
import com.bradenor.tokri.usecases.RemoverUserProfileUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.ScaleImageSize;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the listener of six use cases, so each network reply comes back through one of the
 * onStart/onFinish methods below. Those may run off the UI thread, which is why most of them wrap
 * view work in runOnUiThread.
 */
public class EditProfile extends ActionBarActivity implements
		EditProfileListner, RemoveUserProfileListner,
		MyAccountDetailsListener, EditProfileSendDataListner,
		GetAllCityListner, GetAllLocationListner,
		android.widget.AdapterView.OnItemSelectedListener {

	private DatePickerDialog toDatePickerDialog;
	/**
	 * Built by setDateTimeField and shown when the date-of-birth field is tapped, so it must exist
	 * before that click listener can fire.
	 */
	private DatePickerDialog fromDatePickerDialog;
	/**
	 * Uses Locale.US so the digits stay ASCII whatever the device language. For example, day 5 of
	 * the zero-based month 2 in 1990 is formatted as "1990-03-05".
	 */
	SimpleDateFormat dateFormatter;
	private EditText edtDateBirth, edtName, edtEmailId, edtAddress, edtState,
			edtCity, edtLocation, edtLastName, edtPincode;
	private Bitmap bitmap;
	/**
	 * The last state list received. The state popup indexes into this list by menu item order, so
	 * it must be the same list that built the menu.
	 */
	private GetAllStateModel responseModel;
	/**
	 * The city list for the chosen or saved state. It is read by the city popup and refilled by
	 * onFinishSuccessGetAllCity.
	 */
	private GetAllCityModel responseCityModel;
	/**
	 * The location list for the chosen or saved city. Each entry also carries the pincode copied
	 * into the form.
	 */
	private GetAllLocationModel responseLocationModel;

	private PopupMenu popupMenuState;
	private String[] strSate;
	/**
	 * These ids go into the save request. They are first set from the account details and then
	 * replaced by popup picks. strLocId starts as null, and org.json drops a key whose put value
	 * is null, so location_id is absent until one of those sets it.
	 */
	private String strStateId = "", strCityId = "", strLocId;
	/**
	 * The request code for the camera permission request, matched in onRequestPermissionsResult to
	 * go on to takePicture.
	 */
	private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10;
	private Uri fileUri;
	private MIRoundedImageView miRoundedImageView;
	private EditProfileUseCase editProfileUseCase;
	
	private EditProfileSendProfileUseCase editProfileSendProfileUseCase;
	
	private BusyIndicator busyIndicator;
	
	private RemoverUserProfileUseCase removerUserProfileUseCase;
	
	private ProgressDialog pd;
	TextView txtSubmit;
	private LoginResponseData loginData;
	private GetAllCityUseCase getAllCityUseCase;
	private GetAllLocationUseCase getAllLocationUseCase;
	/**
	 * The save request body. It is created once and its keys are overwritten on each submit. It is
	 * filled on the UI thread and serialized on the worker thread that sends it.
	 */
	private JSONObject object;
	private ImageView imgRemoveProfile;
	private RemoveUserProfileModel removeUserProfileModel;

	// sending data
	private EditProfileSendDataModel editProfileresponseModel;
	private MyAccountDetailsUseCase myAccountDetailsUseCase;
	private MyAccountDetailsModel myAccountDetailsModel;
	public static final String TAG = EditProfile.class.getSimpleName();
	SetFontView fonts;
	Intent intent;
	DisplayImageOptions options;
	
	
	/** Request code generator */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	/**
	 * The gallery picker is started with this code, so its result branch copies the picked content
	 * into the temp file before cropping.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/** Temporary file name */
	public static String TEMP_PHOTO_FILE_NAME ;
	/** Internal storage stuff */
	private File mFileTemp;
	/** ImageView */
	private ImageView mImageView;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.editprofile);

		fonts = new SetFontView(this);
		initView();
		// A recreated screen keeps the temp file that the camera may still be writing to.
		if (savedInstanceState != null
				&& savedInstanceState.getString("temp_photo_path") != null) {
			mFileTemp = new File(savedInstanceState.getString("temp_photo_path"));
			// Keeps the static name in step with the restored file, so both describe the same temp
			// image.
			TEMP_PHOTO_FILE_NAME = mFileTemp.getName();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mFileTemp is always assigned in initView during onCreate, so a path is always available
		// to save here.
		outState.putString("temp_photo_path", mFileTemp.getPath());
	}

	/**
	 * Configures the action bar, picks the temp photo file, binds views and their click handlers,
	 * and creates the use cases. If the network is up, it then starts the account-details and
	 * state requests in parallel.
	 */
	private void initView() {

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.orange_navigation)));
		getSupportActionBar().setHomeAsUpIndicator(
				R.drawable.ic_arrow_back_white);
		getSupportActionBar().setIcon(R.drawable.title_bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#ffffff'>Edit Profile</font>"));
		// initialize temp file to take picture
		String state = Environment.getExternalStorageState();
	      long time = System.currentTimeMillis();
	       // The millisecond timestamp gives each screen opening a fresh file name; a time of 123
	       // gives "temp_photo_123.jpg".
	       TEMP_PHOTO_FILE_NAME = "temp_photo_"+time+".jpg";
		// Uses external storage when it is mounted and the app's private files dir otherwise.
		// takePicture makes the same check, so the camera output target matches this file's
		// location.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					EditProfile.TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), EditProfile.TEMP_PHOTO_FILE_NAME);
		}

		
		loginData = PreferenceHelper.getLoginDetails(EditProfile.this);
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		edtState = (EditText) findViewById(R.id.edtState);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtLocation = (EditText) findViewById(R.id.edtLocation);

		edtName = (EditText) findViewById(R.id.edtName);
		edtEmailId = (EditText) findViewById(R.id.edtEmailId);

		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtPincode = (EditText) findViewById(R.id.edtPincode);
		// The pincode can't be typed in. It is only filled from the chosen location or from the
		// saved account details.
		edtPincode.setFocusable(false);
		edtDateBirth = (EditText) findViewById(R.id.edtDateBirth);
		edtLastName = (EditText) findViewById(R.id.edtLastName);
		txtSubmit = (TextView) findViewById(R.id.txtSubmit);
		imgRemoveProfile = (ImageView) findViewById(R.id.imgRemoveProfile);
		fonts.setHeveticaLight(txtSubmit);
		fonts.setHeveticaLightEditText(edtState);
		fonts.setHeveticaLightEditText(edtCity);
		fonts.setHeveticaLightEditText(edtLocation);
		fonts.setHeveticaLightEditText(edtName);
		fonts.setHeveticaLightEditText(edtEmailId);
		fonts.setHeveticaLightEditText(edtAddress);
		fonts.setHeveticaLightEditText(edtPincode);
		fonts.setHeveticaLightEditText(edtDateBirth);
		fonts.setHeveticaLightEditText(edtLastName);
		miRoundedImageView = (MIRoundedImageView) findViewById(R.id.profile_picture_act);

		// The image loader is initialized here, before the account-details and remove-picture
		// callbacks call displayImage.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(EditProfile.this));
		// Shows the default profile drawable while loading, for an empty URL and on failure.
		// RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.profile_pic_normal)
				.showImageForEmptyUri(R.drawable.profile_pic_normal)
				.showImageOnFail(R.drawable.profile_pic_normal)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Must run before the date field's click listener can show the dialog.
		setDateTimeField();
		object = new JSONObject();
		edtDateBirth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fromDatePickerDialog.show();
			}
		});

		txtSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the network first, so an offline tap shows the alert dialog instead of
				// starting a request.
				if (HttpManager.IsNetAvailable(EditProfile.this)) {
					sendEditProfileData();
				} else {
					AlertDialogUtils.showAlertDialog(EditProfile.this);
				}

			}
		});

		miRoundedImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				new AlertDialog.Builder(EditProfile.this)
						.setTitle("")
						.setMessage("Choose image gallery or camera?")
						.setPositiveButton("Camera",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The camera path first asks for storage permission, then
										// camera permission, and only then opens the camera.
										verifyStoragePermissions(EditProfile.this);
									}
								})
						.setNegativeButton("Gallery",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Started with REQUEST_CODE_TAKE_PICTURE, so the picked
										// item is handled by that branch of onActivityResult.
										Intent photoPickerIntent = new Intent(
												Intent.ACTION_PICK);
										photoPickerIntent
												.setType("image/*");
										startActivityForResult(
												photoPickerIntent,
												REQUEST_CODE_TAKE_PICTURE);
									}
								})
						.create().show();

			}
		});

		imgRemoveProfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				showExitDialog();
			}
		});

		edtState.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Without a loaded state list, the user only sees a toast and no menu appears.
				if(responseModel!=null && responseModel.data.size()>0){
				popupMenuState = new PopupMenu(EditProfile.this, v);
				for (int i = 0; i < responseModel.data.size(); i++) {
					// Each item gets order i, so item.getOrder() maps back to the list index;
					// picking the third state gives order 2 and reads data.get(2).
					popupMenuState.getMenu().add(0, 0, i, responseModel.data.get(i).state_name);

				}
				popupMenuState.show();

				popupMenuState
						.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							public boolean onMenuItemClick(final MenuItem item) {
								edtState.setText(item.getTitle());
								 strStateId = responseModel.data.get(item.getOrder()).id;
								getAllCityUseCase = new GetAllCityUseCase();
								getAllCityUseCase
										.setListener(EditProfile.this);
								// showPd reads busyIndicator, so a fresh one is assigned before
								// the dialog is shown.
								busyIndicator = new BusyIndicator(EditProfile.this);
								// Empties the city and location lists of the previous state. The
								// catch covers lists that have not been fetched yet.
								try {
									responseLocationModel.data.clear();
									responseCityModel.data.clear();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Resets the dependent fields and ids, so a city or location from
								// the previously chosen state is not sent with the new state.
								edtCity.setText("Select city");
								edtLocation.setText("Select Location");
								edtPincode.setText("");
								strCityId = "";
								strLocId = "";
								

								showPd();
								// The request runs off the UI thread. Its reply arrives in
								// onFinishSuccessGetAllCity, which dismisses the dialog and stores
								// the city list.
								new Thread(new Runnable() {
									@Override
									public void run() {
										// The body is built by concatenation with the id unquoted;
										// an id of "7" gives {"state_id":7}.
										getAllCityUseCase.getAllCity("{\"state_id\":"
												+responseModel.data.get(item.getOrder()).id+"}");
									}
								}).start();
								return false;
							}
						});
				
			
				}else{
					Toast.makeText(EditProfile.this, "No state available", Toast.LENGTH_LONG).show();
				}
			}
		});
		edtCity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// A new menu is created on each tap, so it always lists the current city list.
				popupMenuState = new PopupMenu(EditProfile.this, v);
				if (responseCityModel != null
						&& responseCityModel.data != null&& responseCityModel.data.size() > 0) {
					
					for (int i = 0; i < responseCityModel.data.size(); i++) {
						popupMenuState.getMenu().add(0, 0, i, responseCityModel.data.get(i).city_name);
					}

					popupMenuState.show();

					popupMenuState
							.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
								public boolean onMenuItemClick(
										final MenuItem item) {
									edtCity.setText(item.getTitle());
									// The id is stored now, before the location fetch starts, so
									// the save request carries the chosen city even if no location
									// is picked.
									strCityId = responseCityModel.data
											.get(item.getOrder()).id;
									getAllLocationUseCase = new GetAllLocationUseCase();
									getAllLocationUseCase
											.setListener(EditProfile.this);
									busyIndicator = new BusyIndicator(EditProfile.this);
									showPd();
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Builds {"city_id":N} from the picked city; the reply
											// refills responseLocationModel for the location
											// popup.
											getAllLocationUseCase.getAllLocation("{\"city_id\":"+responseCityModel.data.get(item.getOrder()).id+"}");
										}
									}).start();
									return false;
								}
							});
				
				}else{
					Toast.makeText(EditProfile.this, "No city available for selected state", Toast.LENGTH_LONG).show();
				}
			}
		});
		edtLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				
				popupMenuState = new PopupMenu(EditProfile.this, v);
				if(responseLocationModel != null&& responseLocationModel.data != null && responseLocationModel.data.size() > 0){
				for (int i = 0; i < responseLocationModel.data.size(); i++) {
					popupMenuState.getMenu().add(0, 0, i,
							responseLocationModel.data.get(i).location_name);
				}

				popupMenuState.show();

				popupMenuState
						.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							public boolean onMenuItemClick(final MenuItem item) {
								edtLocation.setText(item.getTitle());
								
										// A location pick sets the pincode, the only way it
										// changes besides the saved account details.
										edtPincode.setText(responseLocationModel.data.get(item
												.getOrder()).pincode);
										strLocId = responseLocationModel.data
												.get(item.getOrder()).id;
									
								return false;
							}
						});
				
				}else{
					Toast.makeText(EditProfile.this, "No location available for selected state", Toast.LENGTH_LONG).show();
				}
			}
			
		});
		// remove profile
		removerUserProfileUseCase = new RemoverUserProfileUseCase();
		// The listener is set once here, and every later remove request reuses this use case.
		removerUserProfileUseCase.setListener(EditProfile.this);

		// aditional profile

		editProfileUseCase = new EditProfileUseCase();
		editProfileUseCase.setListener(EditProfile.this);

		myAccountDetailsUseCase = new MyAccountDetailsUseCase();
		myAccountDetailsUseCase.setListener(this);
		// Created before the first showPd below, which depends on it.
		busyIndicator = new BusyIndicator(EditProfile.this);
		
		if (HttpManager.isNetAvailable(this)) {
			// One dialog covers both requests started here. The first finish callback to arrive
			// dismisses it.
			showPd();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// This local object shadows the field, so this request does not touch the
						// save body.
						JSONObject object = new JSONObject();
						object.put("user_id", loginData.getUser_id());
						object.put("token", loginData.getToken());
						myAccountDetailsUseCase.getMyAccountDetails(object
								.toString());
					} catch (JSONException e) {
					}
				}
			}).start();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The state list is requested with an empty string as its body.
					editProfileUseCase.getStates("");	
				}
			}).start();

		} else {
			AlertDialogUtils.showAlertDialog(EditProfile.this);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Routes each permission reply to the next step of the camera flow. A denial shows a toast
		// explaining why the picture can't be uploaded.
		switch (requestCode) {
		// Once storage is granted, the camera permission is checked next.
		case REQUEST_EXTERNAL_STORAGE:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				try {
					checkGrantedPermission();
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(EditProfile.this,
						"Please grant permission to access images from device memory,otherwise you cannot upload your profile image",
						Toast.LENGTH_LONG).show();
			}
			break;
		case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				try {
					takePicture();
				} catch (FileNotFoundException e) {
				}
			} else {
				Toast.makeText(EditProfile.this,
						"Please grant permission to access camera,otherwise you cannot upload your profile image",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * Opens the camera if the permission is already granted, and otherwise requests it. When a
	 * rationale is due, a toast is shown first and the request is made anyway. If the temp file
	 * can't be opened, the user is asked to free up the SD card.
	 */
	private void checkGrantedPermission() {
		int permissionCheck = ContextCompat.checkSelfPermission(
				EditProfile.this, Manifest.permission.CAMERA);
		try {
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						EditProfile.this, Manifest.permission.CAMERA)) {
					ActivityCompat.requestPermissions(EditProfile.this,
							new String[] { Manifest.permission.CAMERA },
							MY_PERMISSIONS_REQUEST_READ_CONTACTS);
				} else {
					Toast.makeText(EditProfile.this,
							"Please grant permission to access camera,otherwise you cannot upload your profile image",
							Toast.LENGTH_LONG).show();
					ActivityCompat.requestPermissions(EditProfile.this,
							new String[] { Manifest.permission.CAMERA },
							MY_PERMISSIONS_REQUEST_READ_CONTACTS);
				}
			} else {
				takePicture();
				return;
			}
		} catch (ActivityNotFoundException e) {
		} catch (FileNotFoundException e) {
			Toast.makeText(EditProfile.this, "Please remove files from SD Card",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Asks for confirmation before the profile picture is deleted on the server. Cancel only
	 * closes the dialog.
	 */
	private void showExitDialog() {
		AlertDialog.Builder downloadDialog = new AlertDialog.Builder(this);
		downloadDialog.setTitle("Delete");
		downloadDialog.setMessage("Do you want to Delete profile image?");
		downloadDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteUserProfileImage();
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

	/**
	 * Sends user_id and token off the UI thread. onFinishRemoveUserProfile or
	 * onFinishInvalidRemoveUserProfile then dismisses the dialog.
	 */
	private void deleteUserProfileImage() {
		showPd();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject object = new JSONObject();
					object.put("user_id", loginData.getUser_id());
					object.put("token", loginData.getToken());
					removerUserProfileUseCase
							.removerUserProfileImage(object.toString());
				} catch (JSONException e) {
				}
			}
		}).start();
	}

	/**
	 * Native camera.
	 */
	private void takePicture() throws FileNotFoundException {
		// The camera is told to write into mFileTemp through EXTRA_OUTPUT, or into the content URI
		// of InternalStorageContentProvider when external storage is not mounted.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			 String state = Environment.getExternalStorageState();
		        Uri mImageCaptureUri;
		        if (Environment.MEDIA_MOUNTED.equals(state)) {
		            mImageCaptureUri = Uri.fromFile(mFileTemp);
		        } else {
		        	 mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
		        }
		    
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			// Request code 0 is matched by case 0 in onActivityResult, which goes straight to
			// cropping.
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException e) {
			// Do nothing for now
		}
	}

	/**
	 * Hands the temp file path to the crop screen. Equal aspect values of 2 and 2 ask for a square
	 * crop, and the result branch then decodes mFileTemp.
	 */
	private void startCropImage() {

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);

		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Checks the fields in this order: first name not blank, first name made only of letters and
	 * spaces, last name not blank, email valid. The first failure focuses its field, shows an
	 * error and stops. Date of birth, address and pincode are sent unchecked.
	 */
	private void sendEditProfileData() {

		// Trimming rejects a name of only spaces, such as "  ".
		if (!edtName.getText().toString().trim().equalsIgnoreCase("")
				&& !TextUtils.isEmpty(edtName.getText())) {
			// "Ann Lee" passes this check, while "Ann2" and "Zoë" fail, because only ASCII letters
			// and spaces are allowed.
			if(edtName.getText().toString().length()>0
					&&edtName.getText().toString().matches("[a-zA-Z ]+")){
		
			if (!edtLastName.getText().toString().trim().equalsIgnoreCase("")
					&& !TextUtils.isEmpty(edtLastName.getText())) {
			if (!Patterns.EMAIL_ADDRESS.matcher(
					edtEmailId.getText().toString()).matches()) {
				edtEmailId.requestFocus();
				edtEmailId.setError("Please enter valid email address");
				return;
			}
		

			// Every submit rewrites each key, so values from an earlier attempt are replaced.
			try {
				object.put("user_id", loginData.getUser_id());
				object.put("firstname", edtName.getText().toString());
				object.put("lastname", edtLastName.getText().toString());
				object.put("email", edtEmailId.getText().toString());
				object.put("dob", edtDateBirth.getText().toString());
				object.put("address", edtAddress.getText().toString());
				object.put("state_id", strStateId);
				object.put("city_id", strCityId);
				object.put("location_id",strLocId);
				object.put("pincode", edtPincode.getText().toString());
				object.put("token", loginData.getToken());

			} catch (JSONException e1) {
			}
			// A new use case is created per submit, and its reply goes to
			// onFinishSuccessUpdateProfile or onFinishInvalidUpdateProfile.
			editProfileSendProfileUseCase = new EditProfileSendProfileUseCase();
			editProfileSendProfileUseCase.setListener(EditProfile.this);
			busyIndicator = new BusyIndicator(EditProfile.this);
			showPd();
			new Thread(new Runnable() {
				@Override
				public void run() {
					editProfileSendProfileUseCase
							.sendUpdateProfile(object.toString());
				}
			}).start();
		
			}else{
				edtLastName.requestFocus();
				edtLastName.setError("please enter last name");
			}
		
			}else{
				edtName.requestFocus();
				edtName.setError("please enter only character");
			}
		
	}else{
		edtName.requestFocus();
		edtName.setError("please enter frist name");
	}
	}

	/**
	 * Creates the birth-date dialog opened at today's date. Its zero-based month goes straight
	 * into Calendar.set, which uses the same numbering.
	 */
	private void setDateTimeField() {

		Calendar newCalendar = Calendar.getInstance();

		fromDatePickerDialog = new DatePickerDialog(this,
				new OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						edtDateBirth.setText(dateFormatter.format(newDate
								.getTime()));
					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

	}

	/**
	 * Posts to the UI thread so worker threads can call it. Each call replaces pd, so only the
	 * latest dialog can be dismissed through the field. Setting it cancelable lets Back close it.
	 */
	public void showPd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pd = busyIndicator.show("", "Loading...");
				pd.setCancelable(true);
			}
		});
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden, so repeated finish callbacks
	 * have no extra effect.
	 */
	public void dismissPd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		});
	}

	@Override
	public void onStartGetSate() {

	}

	/**
	 * Stores the state list that the state popup reads. Any failure while unpacking or clearing is
	 * caught and only logged.
	 */
	@Override
	public void onFinishSuccessGetSate(final Result result) {
		dismissPd();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The use cases put their parsed model under the "ExtraParamsResult" key, and
					// each success callback reads it from there.
					responseModel = (GetAllStateModel) result
							.getExtras("ExtraParamsResult");
					if (responseModel.status) {
						if(	responseModel.data!=null){
						strSate = new String[responseModel.data.size()];
						responseCityModel.data.clear();
						responseLocationModel.data.clear();
						}
						
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onFinishInvalidGetSate(final Result result) {
		dismissPd();
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The call result is discarded, so selecting an item has no effect.
		parent.getId();
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}

	@Override
	public void onStartGetAllCity() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the login data on every resume, so the requests below use the latest stored user
		// id and token.
		loginData = PreferenceHelper.getLoginDetails(EditProfile.this);
	}

	@Override
	public void onFinishSuccessGetAllCity(final Result result) {
		dismissPd();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The stored city list is what the city popup shows for the chosen or saved
					// state.
					responseCityModel = (GetAllCityModel) result
							.getExtras("ExtraParamsResult");
					if (responseCityModel.status) {
						if (responseCityModel.data != null) {
							strSate = new String[responseModel.data.size()];
							if (responseModel.data.size() == 0){
								edtCity.setText("Select City");
								strCityId="";
								edtPincode.setText("");
							}
						}
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onFinishInvalidGetAllCity(final Result result) {
		dismissPd();
	}

	/*********************************************** GetAllLocation ****************************************************/

	@Override
	public void onStartGetAllLocation() {
	}

	@Override
	public void onFinishSuccessGetAllLocation(final Result result) {
		dismissPd();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The stored location list feeds the location popup and the pincode pick.
					responseLocationModel = (GetAllLocationModel) result
							.getExtras("ExtraParamsResult");
					// An empty list resets the location label and id, so no location id from
					// another city is sent.
					if (responseLocationModel.data.size() == 0){
						 edtLocation.setText("Select Location");
						 strLocId = "";
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onFinishInvalidGetAllLocation(final Result result) {
		dismissPd();
	}

	/*********************************************** EditProfile data ****************************************************/
	@Override
	public void onStartUpdateProfile() {
	}

	/**
	 * After a save succeeds, the new names and email are written to preferences and
	 * MyAccountDetails is notified if its callback is set. The screen then closes.
	 */
	@Override
	public void onFinishSuccessUpdateProfile(final Result result) {
		dismissPd();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					
					// update name and email id

					PreferenceHelper.setPreferenceAddFirstNameValue(EditProfile.this, "frist_name", edtName.getText().toString());
					PreferenceHelper.setPreferenceAddLastNameValue(
							EditProfile.this, "last_name", edtLastName
									.getText().toString());
					
					PreferenceHelper.setPreferenceEmailFirstNameValue(
							EditProfile.this, "email", edtEmailId.getText()
									.toString());
					if (MyAccountDetails.callBackUpdate != null)
						MyAccountDetails.callBackUpdate.updateCheck(true);
					Utilities.makeToast(EditProfile.this,
							"Profile Updated Successfully");
					EditProfile.this.finish();
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onFinishInvalidUpdateProfile(final Result result) {
		dismissPd();
	}

	@Override
	public void onStartMyAcountDetails() {

	}

	@Override
	public void onFinishSuccessMyAcountDetails(final Result result) {

		// This first posted runnable has an empty body.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

			
			}
		});

		dismissPd();

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Fills the form from the account reply. The literal text "null" or an empty
					// value clears the field instead of being shown.
					myAccountDetailsModel = (MyAccountDetailsModel) result
							.getExtras("ExtraParamsResult");
					if (myAccountDetailsModel != null) {
						// set data on UI

						if(myAccountDetailsModel.data.first_name!=null&&!myAccountDetailsModel.data.first_name.equalsIgnoreCase(" ")){
							edtName.setText(myAccountDetailsModel.data.first_name);
						}
						
						if(myAccountDetailsModel.data.last_name!=null&&!myAccountDetailsModel.data.last_name.equalsIgnoreCase("  ")){
								edtLastName.setText(myAccountDetailsModel.data.last_name);
						}
						
						// A server value of "null" arrives as text, so it is compared as a string.
						// For example, "null" and "" both clear the email field.
						if(!myAccountDetailsModel.data.email.equalsIgnoreCase("null")&&myAccountDetailsModel.data.email.length()>0){
								edtEmailId.setText(myAccountDetailsModel.data.email);
							}else{
								edtEmailId.setText("");
							}
						
						if(!myAccountDetailsModel.data.dob.equalsIgnoreCase("null")&&myAccountDetailsModel.data.dob.length()>0){
							edtDateBirth.setText(myAccountDetailsModel.data.dob);
						}else{
							edtDateBirth.setText("");
						}
							
						if(!myAccountDetailsModel.data.address_details.city_name.equalsIgnoreCase("null")&&myAccountDetailsModel.data.address_details.city_name.length()>0){
								edtCity.setText(myAccountDetailsModel.data.address_details.city_name);
						}else{
							edtCity.setText("");
						}
							
						if(!myAccountDetailsModel.data.address_details.state_name.equalsIgnoreCase("null")&&myAccountDetailsModel.data.address_details.state_name.length()>0){
								edtState.setText(myAccountDetailsModel.data.address_details.state_name);
						}else{
							edtState.setText("");
						}
								
						if(!myAccountDetailsModel.data.address_details.location_name.equalsIgnoreCase("null")&&myAccountDetailsModel.data.address_details.location_name.length()>0){
								edtLocation.setText(myAccountDetailsModel.data.address_details.location_name);
						}else{
							edtLocation.setText("");
						}
								
						if(!myAccountDetailsModel.data.address_details.pincode.equalsIgnoreCase("null")&&myAccountDetailsModel.data.address_details.pincode.length()>0){
								edtPincode.setText(myAccountDetailsModel.data.address_details.pincode);
						}else{
							edtPincode.setText("");
						}
					
						if(!myAccountDetailsModel.data.address_details.address.equalsIgnoreCase(" ")&&myAccountDetailsModel.data.address_details.address.length()>0){
								edtAddress.setText(myAccountDetailsModel.data.address_details.address);
						}else{
							edtAddress.setText("");
						}
							
						// Seeds the ids from the saved address, so saving without new picks sends
						// the existing state, city and location.
						strLocId = myAccountDetailsModel.data.address_details.location_id;
						strCityId = myAccountDetailsModel.data.address_details.city_id;
						strStateId = myAccountDetailsModel.data.address_details.state_id;
						
						// Fetches the cities of the saved state and the locations of the saved
						// city, so both popups have items without a fresh pick.
						getAllCityUseCase = new GetAllCityUseCase();
						getAllCityUseCase
								.setListener(EditProfile.this);
						busyIndicator = new BusyIndicator(EditProfile.this);
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Uses the saved state id unquoted; an id of "12" gives
								// {"state_id":12}.
								getAllCityUseCase.getAllCity("{\"state_id\":"
										+strStateId+"}");
							}
						}).start();
						
						
						getAllLocationUseCase = new GetAllLocationUseCase();
						getAllLocationUseCase
								.setListener(EditProfile.this);
						busyIndicator = new BusyIndicator(EditProfile.this);
						new Thread(new Runnable() {
							@Override
							public void run() {
								getAllLocationUseCase.getAllLocation("{\"city_id\":"
										+strCityId+"}");
							}
						}).start();
						
						
						// Loads the picture URL into the round view with the options built in
						// initView.
						ImageLoader.getInstance().displayImage(
								myAccountDetailsModel.data.profile_picture,
								miRoundedImageView, options);
					}

				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onFinishInvalidMyAcountDetails(Result result) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {

		// The switch repeats the request-code test inside each branch. Each branch handles one
		// step of the picture flow.
		switch (requestCode) {
		case 0:
			// The camera has already written into mFileTemp, so the only step left is cropping.
			if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
				startCropImage();
			}
			break;
		case REQUEST_CODE_GALLERY:

			if (requestCode == REQUEST_CODE_GALLERY
					&& resultCode == Activity.RESULT_OK && null != data) {
				// Gets a file path from the media DATA column, decodes it, passes 300 and 150 to
				// ScaleImageSize, and then shows and uploads the result if decoding succeeded.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				Bitmap templocationBitmap = BitmapFactory
						.decodeFile(picturePath);
				bitmap = ScaleImageSize.decodeSampledBitmapFromResource(
						templocationBitmap, picturePath, 300, 150);
				if (bitmap != null) {
					miRoundedImageView.setImageBitmap(bitmap);
					
					new UploadProfileImage().execute();
				}
			}

			break;

		// Copies the picked content into mFileTemp so the crop screen works on a file path. When
		// the picker is cancelled, data is null, the exception is caught and cropping does not
		// start.
		case REQUEST_CODE_TAKE_PICTURE:
			// Do something with the select image
			getUri();
			try {
				// Try-with-resources closes both streams, flushing the file before the crop screen
				// reads it.
				try (InputStream inputStream = getContentResolver().openInputStream(
						data.getData());
						FileOutputStream fileOutputStream = new FileOutputStream(
								mFileTemp)) {
					copyStream(inputStream, fileOutputStream);
				}

				startCropImage();
			} catch (final Exception e) {
			}
			
			break;

		case REQUEST_CODE_CROP_IMAGE:
			try {
				final String path = data.getStringExtra("image-path");
				// A null path means no cropped image was returned, so the method leaves here
				// without reaching the super call.
				if (path == null) {
					return;
				}
				
				// The bitmap is decoded from mFileTemp, not from the returned path, and the
				// uploader reads this field.
				bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
				if(bitmap!=null){
					miRoundedImageView.setImageBitmap(bitmap);
				
					// The picture is shown even when offline, but it is only uploaded while the
					// network is available.
					if (HttpManager.IsNetAvailable(EditProfile.this)) {
						new UploadProfileImage().execute();
					} else {
						Toast.makeText(EditProfile.this, "Please check internet connection.", Toast.LENGTH_LONG).show();
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The request code for the storage permission request, answered in onRequestPermissionsResult.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE, 
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	public void verifyStoragePermissions(Activity activity) {
		// Only write access is checked, but both storage permissions are requested when it is
		// missing.
		int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}else{
			checkGrantedPermission();	
		}
	}

	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1. It leaves both streams open, so
	 * closing them is up to the caller.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1){
			output.write(buffer, 0, bytesRead);
		}
	}
	
	/**
	 * Picks the internal or external media store URI depending on whether external storage is
	 * mounted.
	 */
	private Uri getUri() {
	    String state = Environment.getExternalStorageState();
	    if(!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
	        return MediaStore.Images.Media.INTERNAL_CONTENT_URI;

	    return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	}
/**
 * Uploads the current bitmap field and the user's credentials as a multipart POST, then passes the
 * returned picture URL to MyAccountDetails.
 */
private class UploadProfileImage extends AsyncTask<Void, Void, String> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showPd();
	}
	@Override
	protected String doInBackground(Void... params) {

		// The timestamp makes the boundary unique, and it is also put into the uploaded file name.
		String boundary = "-------------" + System.currentTimeMillis();
		int imageQuality = 75;
		HttpClient client = new DefaultHttpClient();
		try {

			String url = HttpManager.buildURL(
					"user_service",
					"changeProfilePic");

			HttpPost post = new HttpPost(url);

			// The header carries the same boundary as the builder below; if they differed, the
			// server could not split the parts.
			post.setHeader("Content-type",
					"multipart/form-data; boundary=" + boundary);
			MultipartEntityBuilder mentity = MultipartEntityBuilder.create();
			mentity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			mentity.setBoundary(boundary);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			// With no bitmap, only the user_id and token text parts are sent.
			if (bitmap != null) {
				// JPEG at quality 75 is compressed into memory, so no temp file is written for the
				// upload.
				bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, bos);
				byte[] bImage = bos.toByteArray();

				// prepare the part which is to be added to the multimentity
				// request.
				mentity.addPart("fileUpload", new ByteArrayBody(bImage,
						"profileimage" + boundary + ".jpg"));
			}
			// add simple text parameters to the multipartbuilder
			mentity.addTextBody("user_id",  loginData.getUser_id());
			mentity.addTextBody("token",  loginData.getToken());

			post.setEntity(mentity.build());
			HttpResponse response = client.execute(post);
		
			return EntityUtils.toString(response.getEntity());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not the request succeeded, shutting down the connection manager of
			// this one-use client.
			client.getConnectionManager().shutdown();
		}
		
		// Reached only after an exception is caught; onPostExecute then skips parsing.
		return null;
	}

	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		dismissPd();
		if(result!=null){
			try {
				// Expects a body shaped like {"data":{"profile_picture":"..."}}. A missing data
				// object ends in the JSONException handler.
				JSONObject jObj = new JSONObject(result);
				JSONObject dataobject = jObj.getJSONObject("data");
				if(dataobject.has("profile_picture")) {
					try {
						// When the callback is null, the NullPointerException is caught and
						// ignored, so the upload still completes without a notification.
						MyAccountDetails.callBackUpdate.changePhoto(true,dataobject.getString("profile_picture"));
					} catch (NullPointerException e) {
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
	}
}

	/********************************************** remove user profile ****************************************************/
	@Override
	public void onStartRemoveUserProfile() {
	}

	/**
	 * Reads the model on the calling thread and only touches views in runOnUiThread. Only a reply
	 * with status true changes the picture.
	 */
	@Override
	public void onFinishRemoveUserProfile(Result result) {
		dismissPd();
		removeUserProfileModel = (RemoveUserProfileModel) result
				.getExtras("ExtraParamsResult");
		if (removeUserProfileModel != null) {
			if (removeUserProfileModel.status) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (MyAccountDetails.callBackUpdate != null)
							MyAccountDetails.callBackUpdate.changePhoto(true,removeUserProfileModel.data.profile_picture);
						// Shows the picture URL that the server returns after removal, using the
						// same options, so the default drawable also covers an empty URL.
						ImageLoader.getInstance().displayImage(removeUserProfileModel.data.profile_picture,
								miRoundedImageView, options);
						
					}
				});
			}
		}
	}

	@Override
	public void onFinishInvalidRemoveUserProfile(Result result) {
		dismissPd();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the bar shows only the home arrow.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resReturn = true;
		int id = item.getItemId();

		// The home arrow closes this screen, and other items are passed to the superclass.
		if (id == android.R.id.home) {
			finish();
		} else {
			resReturn = super.onOptionsItemSelected(item);
		}
		return resReturn;
	}
}
