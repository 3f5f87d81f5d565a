/*
 * Lets the user choose a delivery option and time slot for each offering in a cart, one offering
 * at a time, before going on to order review. onCreate reads the cart and address from the intent
 * and, when the network is up, builds a request on a background thread and hands it to
 * SlotDetailsUseCase. The use case answers through the SlotDetailsListener callbacks.
 * onFinishSlotDetails stores the TimeSlotModel and shows the offering at the current position; the
 * arrows and the next button move that position, and changeUIContentWithPosition and
 * setUpDataSource rebuild the grid for it. Grid adapter taps come back through changeDataSet,
 * which records the chosen slot on the current offering. On the last offering the next button
 * checks that every offering has bullet delivery or a dated slot before starting
 * OrderReviewActivity.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.SlotGridAdapter;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.listeners.SlotDetailsListener;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.SectionModel;
import com.bradenor.tokri.models.TimeSlots.CategoryTimeSlotsDetails;
import com.bradenor.tokri.models.TimeSlots.DataSlots;
import com.bradenor.tokri.models.TimeSlots.DatewiseSlots;
import com.bradenor.tokri.models.TimeSlots.TimeSlotModel;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.SlotDetailsUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class SlotDetailsActivity extends ActionBarActivity implements View.OnClickListener,
SlotDetailsListener,ChangeDataSet{
	private TextView txtOfferingsName,txtBulletDelievery,txtNormalDelievery,txtBulletDelieveryCharges;
	private ImageView imgBack,imgNext;
	private GridView gridSlots;
	private Button btnNext;
	private ProgressDialog pd;
	private BusyIndicator busyIndicator;
	private LoginResponseData loginData;
	private CartModel cartModel;
	private SlotDetailsUseCase slotDetailsUseCase;
	private TimeSlotModel timeSlotModel;
	/**
	 * Mixed list fed to the grid adapter: SectionModel date headers followed by that date's
	 * DataSlots entries. setUpDataSource clears and refills it for the offering being shown.
	 */
	private ArrayList<Object> dataSource;
	/**
	 * Static, so it is shared by every instance of this activity. It stays -1 until the first grid
	 * tap, because grid positions start at 0.
	 */
	public static int selectedPosition=-1;
	SlotGridAdapter adapter;
	private LinearLayout llBullet;
	private AddressResponseData addressResponseData;
	/**
	 * Index into timeSlotModel.categoryTimeSlotsDetails of the offering on screen. setUpDataSlots
	 * and changeDataSet read this field rather than any parameter.
	 */
	private int position=0;
	public static ArrayList<Integer> selectedPOsitions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slot_details);
		loginData = PreferenceHelper.getLoginDetails(SlotDetailsActivity.this);
		cartModel = (CartModel) getIntent().getSerializableExtra("ExtraParamsResult");
			addressResponseData=(AddressResponseData)getIntent().getSerializableExtra("Address");
		initUI();
		setUPActionBar();
		dataSource=new ArrayList<Object>();
		// Both lists are replaced on every create, so the static list starts empty each time this
		// screen opens.
		selectedPOsitions=new ArrayList<Integer>();
		/**
		 * Getting all available slots for all offerings
		 */
		if (!HttpManager.IsNetAvailable(SlotDetailsActivity.this)) {
			AlertDialogUtils.showOKDialog(SlotDetailsActivity.this, "No Internet Connection",
					"Please check your internet connection", false);
		}else{
			// The request is built and sent off the UI thread, which is why the listener callbacks
			// below switch to runOnUiThread before touching views.
			Thread	thread=new Thread(new Runnable() {
				@Override
				public void run() {
					// Request JSON combines the login details, the cart, the device id and the
					// stored "location_id" preference.
					String getSlots=JSONUtils.jsonToGetTimeSlots( loginData, cartModel,
							Utilities.getDeviceId(SlotDetailsActivity.this),
							PreferenceHelper.getStringPreferenceValue(
									SlotDetailsActivity.this,
									"location_id"));
					slotDetailsUseCase.getDeliverySlots(getSlots);
				}
			});
			thread.start();
		}
	}
	private void setUPActionBar() {
		getSupportActionBar()
				.setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(
								R.color.dashboard_actionbar_gb_color)));
		getSupportActionBar().setIcon(R.drawable.title_bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	/**
	 * Must run before the request thread starts, because that thread calls slotDetailsUseCase,
	 * which is created and given this activity as listener here.
	 */
	private void initUI() {
		slotDetailsUseCase = new SlotDetailsUseCase();
		slotDetailsUseCase.setListener(this);
		busyIndicator = new BusyIndicator(this);
		imgBack=(ImageView)findViewById(R.id.imgBack);
		imgNext=(ImageView)findViewById(R.id.imgNext);
		txtBulletDelieveryCharges=(TextView)findViewById(R.id.txtBulletDelieveryCharges);
		txtOfferingsName=(TextView)findViewById(R.id.txtOfferingsName);
		gridSlots=(GridView)findViewById(R.id.gridSlots);
		btnNext=(Button)findViewById(R.id.btnNext);
		llBullet=(LinearLayout)findViewById(R.id.llBullet);
		txtBulletDelievery=(TextView)findViewById(R.id.txtBulletDelievery);
		txtNormalDelievery=(TextView)findViewById(R.id.txtNormalDelievery);
		txtBulletDelievery.setOnClickListener(this);
		txtNormalDelievery.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgNext.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		// A tap stores the grid position in the static field and asks the adapter to redraw with
		// it.
		gridSlots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedPosition=position;
				adapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so only the action bar's up arrow, handled below, is active.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			// showPrevious
			if (timeSlotModel==null) break;
			// changeUIContentWithPosition acts only on values from 0 to size-1, so stepping below
			// 0 changes nothing on screen.
			position--;
			changeUIContentWithPosition(position);
			break;
		case R.id.imgNext:
			// showNext
			if (timeSlotModel==null) break;
			position++;
			changeUIContentWithPosition(position);
			break;
		case R.id.txtBulletDelievery:
			// set Bullet Delievery
			if (timeSlotModel!=null && timeSlotModel.categoryTimeSlotsDetails!=null &&
					timeSlotModel.categoryTimeSlotsDetails.size()>position && position!=-1) {
				timeSlotModel.categoryTimeSlotsDetails.get(position).setIsBulletSelected(true);
			}
			//set Button Background color
			txtBulletDelievery.setTextColor(getResources().getColor(R.color.white));
			txtBulletDelievery.setBackgroundColor(getResources().getColor(R.color.light_orange));
			txtNormalDelievery.setTextColor(getResources().getColor(R.color.black));
			txtNormalDelievery.setBackgroundColor(getResources().getColor(R.color.white));
			//generate warning message
			gridSlots.setVisibility(View.GONE);
			txtBulletDelieveryCharges.setVisibility(View.VISIBLE);
			if (timeSlotModel!=null && timeSlotModel.categoryTimeSlotsDetails!=null &&
					timeSlotModel.categoryTimeSlotsDetails.size()>position && position!=-1) {
				txtBulletDelieveryCharges.setText("Bullet Deliery charges ₹ "+ 
						timeSlotModel.categoryTimeSlotsDetails.get(position).getBullet_delivery_charge()
						+" will be added to your bill amount");
			}
			break;
			//Change Grid Slots with the Normal Delivery Option
		case R.id.txtNormalDelievery:
			// set Normal Delievery
			if (timeSlotModel!=null && timeSlotModel.categoryTimeSlotsDetails!=null &&
					timeSlotModel.categoryTimeSlotsDetails.size()>position && position!=-1) {
				timeSlotModel.categoryTimeSlotsDetails.get(position).setIsBulletSelected(false);
			}
			//set Button Background color
			txtNormalDelievery.setTextColor(getResources().getColor(R.color.white));
			txtNormalDelievery.setBackgroundColor(getResources().getColor(R.color.light_orange));
			txtBulletDelievery.setTextColor(getResources().getColor(R.color.black));
			txtBulletDelievery.setBackgroundColor(getResources().getColor(R.color.white));
			//Showing Grid Slots for Normal Delivery Option
			gridSlots.setVisibility(View.VISIBLE);
			txtBulletDelieveryCharges.setVisibility(View.GONE);
			break;
		case R.id.btnNext:
			// Example with 3 offerings at position 2: position becomes 3, which is not below 3, so
			// it is set back to 2 and the whole list is validated.
			if (timeSlotModel==null) break;
			position++;
			if (position<timeSlotModel.categoryTimeSlotsDetails.size()) {
				changeUIContentWithPosition(position);
			}else{
				position=timeSlotModel.categoryTimeSlotsDetails.size()-1;
				/**
				 * Validate all the Time slots
				 */
				boolean flag=false;
				/**
				 * check for bullet delivery or a time slot selected for all Offerings
				 */
				if (timeSlotModel!=null && timeSlotModel.categoryTimeSlotsDetails!=null && 
						timeSlotModel.categoryTimeSlotsDetails.size()>0) {
					// flag ends true only if every entry is non-null and has bullet selected or a
					// selectedSlot with a non-empty date. The first entry that fails breaks with
					// false, e.g. [bullet, dated slot, no slot] gives true, true, false and the
					// toast.
					for (int j = 0; j < timeSlotModel.categoryTimeSlotsDetails.size(); j++) {
						if (timeSlotModel.categoryTimeSlotsDetails.get(j)!=null) {
							if (!timeSlotModel.categoryTimeSlotsDetails.get(j).isBulletSelected() && 
									(timeSlotModel.categoryTimeSlotsDetails.get(j).selectedSlot==null || 
									TextUtils.isEmpty(timeSlotModel.categoryTimeSlotsDetails.get(j).selectedSlot.getSelectedDate()) )) {
								flag=false;
								break;
							}else{
								flag=true;
							}
						}else{
							flag=false;
							break;
						}
					}
					if (flag) {
						// This activity is not finished, so back from order review returns here
						// with the same model.
						Intent orderReviewIntent=new Intent(SlotDetailsActivity.this,OrderReviewActivity.class);
						orderReviewIntent.putExtra("ExtraParamsResult", cartModel);
						orderReviewIntent.putExtra("Address", addressResponseData);
						orderReviewIntent.putExtra("time_slots", timeSlotModel);
						startActivity(orderReviewIntent);
					}else
						Utilities.makeToast(SlotDetailsActivity.this, "Select Time Slot For all offerings");
				}else{
					Utilities.makeToast(SlotDetailsActivity.this, "Select Time Slot For all offerings");
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * pd is assigned later on the UI thread, not by the time this method returns.
	 */
	public void showPd() {
		SlotDetailsActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pd = busyIndicator.show("", "Loading...");
			}
		});
	}
	/**
	 * pd is dismissed on the calling thread first, then the error dialog with the result's message
	 * is shown on the UI thread.
	 */
	public void dissmissPd(Result result) {
		if (pd != null)
			pd.dismiss();
		SlotDetailsActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialogUtils.showOKDialog(SlotDetailsActivity.this, "Error",
						result.getMessage());
				busyIndicator.hide(pd);
			}
		});
	}
	/**
	 * Shows the loading dialog when the use case starts the slot request.
	 */
	@Override
	public void onStartSlotDetails() {
		showPd();
	}
	@Override
	public void onFinishSlotDetails(final Result result) {
		SlotDetailsActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// The model comes from the result extras under "ExtraParamsResult". With one
				// offering both arrows are hidden; with none, nothing is drawn.
				timeSlotModel=(TimeSlotModel)result.getExtras("ExtraParamsResult");
				if (timeSlotModel.categoryTimeSlotsDetails.size()>0) {
					if (timeSlotModel.categoryTimeSlotsDetails.size()==1) {
						imgNext.setVisibility(View.GONE);
						imgBack.setVisibility(View.GONE);
					}
					// Uses the field position, which is 0 on the first load.
					changeUIContentWithPosition(position);
				}
			}
		});
	}
	/**
	 * The parameter hides the field of the same name. Arrow rules for 3 offerings: at 0 back is
	 * hidden and next shown, at 2 next is hidden and back shown, at 1 both are shown.
	 */
	private void changeUIContentWithPosition(int position){
		if (position<timeSlotModel.categoryTimeSlotsDetails.size() 
				&& position >= 0) {
			if (position==0) {
				imgBack.setVisibility(View.GONE);
				if (timeSlotModel.categoryTimeSlotsDetails.size()>1)
					imgNext.setVisibility(View.VISIBLE);
			}else if (position==timeSlotModel.categoryTimeSlotsDetails.size()-1) {
				imgNext.setVisibility(View.GONE);
				imgBack.setVisibility(View.VISIBLE);
			}else {
				imgBack.setVisibility(View.VISIBLE);
				imgNext.setVisibility(View.VISIBLE);
			}
			txtOfferingsName.setText(timeSlotModel.categoryTimeSlotsDetails.get(position).getMenu_name());
			setUpDataSource(position);
		}else if(position >= 0 && position >= timeSlotModel.categoryTimeSlotsDetails.size() ){
			position=timeSlotModel.categoryTimeSlotsDetails.size()-1;
		}
	}
	/**
	 * Closes the loading dialog and shows the error message from the result.
	 */
	@Override
	public void onFinishInvalidSlotDetails(Result result) {
		dissmissPd(result);
	}

	/**
	 * Each time an offering is shown its bullet choice is reset from bullet_status, so a choice
	 * made with the toggle is overwritten on returning to that offering. The bullet option is
	 * clickable only when bullet_status is true.
	 */
	public void setUpDataSource(final int position) {
		dataSource.clear();
		/**
		 * Setting Delivery Option Bullet or Normal for each offerings
		 */
		CategoryTimeSlotsDetails categoryTimeSlotsDetails=null;
		if (timeSlotModel.categoryTimeSlotsDetails.get(position).isBullet_status()) {
			timeSlotModel.categoryTimeSlotsDetails.get(position).setIsBulletSelected(true);
			txtBulletDelievery.setClickable(true);
			//set Button Background color
			txtBulletDelievery.setTextColor(getResources().getColor(R.color.white));
			txtBulletDelievery.setBackgroundColor(getResources().getColor(R.color.light_orange));
			txtNormalDelievery.setTextColor(getResources().getColor(R.color.black));
			txtNormalDelievery.setBackgroundColor(getResources().getColor(R.color.white));
			//generate warning message
			gridSlots.setVisibility(View.GONE);
			txtBulletDelieveryCharges.setVisibility(View.VISIBLE);
			txtBulletDelieveryCharges.setText("Bullet Deliery charges ₹ "+ 
					timeSlotModel.categoryTimeSlotsDetails.get(position).getBullet_delivery_charge()
					+" will be added to your bill amount");
		}else {
			timeSlotModel.categoryTimeSlotsDetails.get(position).setIsBulletSelected(false);
			txtBulletDelievery.setClickable(false);
			//set Button Background color
			txtNormalDelievery.setTextColor(getResources().getColor(R.color.white));
			txtNormalDelievery.setBackgroundColor(getResources().getColor(R.color.light_orange));
			txtBulletDelievery.setTextColor(getResources().getColor(R.color.black));
			txtBulletDelievery.setBackgroundColor(getResources().getColor(R.color.white));
			//Showing Grid Slots for Normal Delivery Option
			gridSlots.setVisibility(View.VISIBLE);
			txtBulletDelieveryCharges.setVisibility(View.GONE);
			txtBulletDelieveryCharges.setVisibility(View.GONE);
		}
		/**
		 * check if slots aren't available for current selected offerings then 
		 * generate warning message asking for remove products from cart which belongs to this category
		 */
		categoryTimeSlotsDetails=setUpDataSlots();
		// A non-null result means some date of this offering has no slots; then the dialog is
		// shown and no new adapter is set.
		if (categoryTimeSlotsDetails!=null) {
			AlertDialogUtils.showOKDialog(SlotDetailsActivity.this, "Error", "Time slots not available for "+
					categoryTimeSlotsDetails.getMenu_name()+" Please remove the products from cart which belongs to this category" ,false);
		}else{
			adapter=new SlotGridAdapter(SlotDetailsActivity.this,SlotDetailsActivity.this, dataSource,timeSlotModel.categoryTimeSlotsDetails.get(position));
			gridSlots.setAdapter(adapter);
		}
	}
	/**
	 * Reads the field position, not the caller's argument. Example: dates D1 with 2 slots and D2
	 * with 0 give dataSource [header D1, slot, slot, header D2], and the offering is returned at
	 * D2.
	 */
	private CategoryTimeSlotsDetails setUpDataSlots(){
		for (int j = 0; j < timeSlotModel.categoryTimeSlotsDetails.get(position).dateWiseSlots.size(); j++) {
			DatewiseSlots dateWiseSlots=timeSlotModel.categoryTimeSlotsDetails.get(position).dateWiseSlots.get(j);
			SectionModel sectionModel=new SectionModel();
			sectionModel.setSectionName(""+dateWiseSlots.getSlot_date());
			dataSource.add(sectionModel);
			if (dateWiseSlots.slots_data.size()>0 ) {
				for (int k = 0; k < dateWiseSlots.slots_data.size(); k++) {
					// Stamping the date on each slot is what later lets the next-button check see
					// a non-empty selectedDate once that slot is chosen.
					dateWiseSlots.slots_data.get(k).setSelectedDate(
							dateWiseSlots.getSlot_date());
					dataSource.add(dateWiseSlots.slots_data.get(k));
				}
			}
			else
				return timeSlotModel.categoryTimeSlotsDetails.get(position);
		}
		return null;
	}
	/**
	 * Expects sectionPosition to index a DataSlots entry in dataSource, not a SectionModel header.
	 * The chosen slot is stored on the offering at the field position.
	 */
	@Override
	public void changeDataSet(int sectionPosition, int rowPosition,
			int sectionOrItemPosition) {
		timeSlotModel.categoryTimeSlotsDetails.get(position)
		.selectedSlot=(DataSlots)dataSource.get(sectionPosition);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void changeDataSetCart(int lastDeletePosition,
			int itemPosition, int quantity, ArrayList<ProductData> productDatas) {
	
		}
}
