/*
 * Hosts the navigation drawer fragment and a content container. onCreate sets the layout, starts
 * the QG SDK when online, and runs initToolbar, which styles the toolbar, stores the drawer
 * fragment in static mNavigationDrawerFragment, clears the cart if stored online_status differs
 * from current connectivity, and sets up the drawer. It then widens the drawer. Drawer selections
 * and some back presses put a NewSearchFragment in the container, while openDrawerProduct pushes a
 * ProductListFragment onto the back stack. Confirming the exit dialog saves the online flag that
 * the next initToolbar compares against.
 */
package com.bradenor.tokri.sidemenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.quantumgraph.sdk.QG;
import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.QGgraphCommon;
import com.bradenor.tokri.floatingactionmenu.FloatingActionButton;
import com.bradenor.tokri.floatingactionmenu.FloatingActionsMenu;
import com.bradenor.tokri.fragments.NewSearchFragment;
import com.bradenor.tokri.fragments.ProductListFragment;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.Utilities;

public class NewDashboardActivity extends ActionBarActivity implements
	NewNavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Assigned only in onStart and only when a network is available; otherwise it keeps any
     * earlier value or stays null.
     */
    private QG qg;
	/**
	 * Static and reassigned by initToolbar, initproductlist and setDrawer; onCreate, onBackPressed
	 * and openDrawerProduct depend on one of these having run.
	 */
	public static NewNavigationDrawerFragment mNavigationDrawerFragment;
	private CharSequence mTitle;
	private Toolbar toolbar;
	/**
	 * This class never assigns it; only the value 2 changes back-button handling.
	 */
	public static int fragmentPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_dashboard);
        // Skipped when offline at creation; onStart applies the same connectivity gate before
        // using the SDK.
        if (HttpManager.isNetAvailable(this))
            QG.initializeSdk(getApplication(),
                    "YOUR_QG_APP_ID");
		// Must come before the width code below, which dereferences the mNavigationDrawerFragment
		// that initToolbar assigns.
		initToolbar();
		// drawer takes almost the full screen width
		int width = getResources().getDisplayMetrics().widthPixels;
		// Requires the drawer fragment's view to exist; with a 1080 px wide screen the drawer
		// becomes 1060 px, leaving 20 px of content visible.
		android.support.v4.widget.DrawerLayout.LayoutParams params = (android.support.v4.widget.DrawerLayout.LayoutParams)mNavigationDrawerFragment.getView().getLayoutParams();
		params.width =  width - 20;
		mNavigationDrawerFragment.getView().setLayoutParams(params);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (HttpManager.isNetAvailable(this)){
			qg = QG.getInstance(getApplicationContext());
			qg.onStart();
		}
	}

	public void changeSearchImage(){
		// Uses the toolbar field, so initToolbar must have run first.
		toolbar.setBackgroundColor(getResources().getColor(R.color.white));
		getSupportActionBar().setLogo(R.drawable.tokri_name_color);
	}

	public void changeProductImage(){
		toolbar.setBackgroundColor(getResources().getColor(R.color.orange_navigation));
		getSupportActionBar().setLogo(R.drawable.tokri_name_white);
	}

	/**
	 * Same steps as initToolbar, but color is a packed colour int passed to setBackgroundColor,
	 * not a resource id, and the toolbar found here is a local.
	 */
	public void initproductlist(int color){
		final Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		toolbar.setBackgroundColor(color);
		TextView title = (TextView)findViewById(R.id.toolbar_title);
		title.setVisibility(View.VISIBLE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setLogo(R.drawable.tokri_name_white);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		mNavigationDrawerFragment = (NewNavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

		//Check if Network State is Changed
		boolean previous_state = PreferenceHelper.getBooleanPreferenceValue(this, "online_status");
		boolean netStatus = HttpManager.IsNetAvailable(this);
		// For example stored true and now offline clears the cart; equal values keep it.
		if (previous_state != netStatus) {
			CartData.Instance.I1.Init().clearCartList();
		}

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
	}

	public void initToolbar(){
		// Kept in a field for changeSearchImage, changeProductImage and setDrawer.
		toolbar = (Toolbar) findViewById(R.id.app_bar);
		toolbar.setBackgroundResource(R.drawable.bg4);
		TextView title = (TextView)findViewById(R.id.toolbar_title);
		title.setVisibility(View.VISIBLE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setLogo(R.drawable.tokri_name_color);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		mNavigationDrawerFragment = (NewNavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

		//Check if Network State is Changed
		boolean previous_state = PreferenceHelper.getBooleanPreferenceValue(this, "online_status");
		boolean netStatus = HttpManager.IsNetAvailable(this);
		// Cart survives only while the saved online flag matches current connectivity.
		if (previous_state != netStatus) {
			CartData.Instance.I1.Init().clearCartList();
		}

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
	}

	/**
	 * ID is trimmed before use; the transaction is added to the back stack, and the drawer is
	 * closed through the drawer fragment's static layout and container, which setUp must already
	 * have set.
	 */
	public void openDrawerProduct(String ID,int restaurantid,int bakeryid) {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.container, ProductListFragment.newInstance(ID.trim(), restaurantid, bakeryid, "", false, false))
				.addToBackStack(null)
				.commit();
		NewNavigationDrawerFragment.mDrawerLayout.closeDrawer(NewNavigationDrawerFragment.mFragmentContainerView);
	}

	/**
	 * Re-binds the drawer to the stored toolbar without the toolbar styling or the cart check done
	 * by initToolbar.
	 */
	public void setDrawer(){

		mNavigationDrawerFragment = (NewNavigationDrawerFragment)
				getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout),toolbar);
	}

	/**
	 * All five buttons start hidden, expanding the menu shows them and collapsing hides them
	 * again; each click only shows a toast with its label.
	 */
	private void setUpFloatingActionMenu() {
		final FloatingActionsMenu actionMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		final FloatingActionButton actionChat = (FloatingActionButton) findViewById(R.id.action_chat);
		final FloatingActionButton actionSms = (FloatingActionButton) findViewById(R.id.action_sms);
		final FloatingActionButton actionWhatsApp = (FloatingActionButton) findViewById(R.id.action_whatsapp);
		final FloatingActionButton actionCustomerCareCall = (FloatingActionButton) findViewById(R.id.action_customer_care_call);
		final FloatingActionButton actionCamera = (FloatingActionButton) findViewById(R.id.action_camera);

		actionChat.setVisibility(View.GONE);
		actionSms.setVisibility(View.GONE);
		actionWhatsApp.setVisibility(View.GONE);
		actionCustomerCareCall.setVisibility(View.GONE);
		actionCamera.setVisibility(View.GONE);

		actionChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.makeToast(NewDashboardActivity.this, "Chat");
			}
		});
		actionSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.makeToast(NewDashboardActivity.this, "SMS");
			}
		});
		actionWhatsApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.makeToast(NewDashboardActivity.this, "Whats App");
			}
		});
		actionCustomerCareCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.makeToast(NewDashboardActivity.this, "Customer Care");
			}
		});
		actionCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.makeToast(NewDashboardActivity.this, "Camera");
			}
		});

		actionMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
			@Override
			public void onMenuExpanded() {
				Utilities.makeToast(NewDashboardActivity.this, "Action Expanded");
				actionChat.setVisibility(View.VISIBLE);
				actionSms.setVisibility(View.VISIBLE);
				actionWhatsApp.setVisibility(View.VISIBLE);
				actionCustomerCareCall.setVisibility(View.VISIBLE);
				actionCamera.setVisibility(View.VISIBLE);
			}

			@Override
			public void onMenuCollapsed() {
				Utilities.makeToast(NewDashboardActivity.this, "Action Collapsed");
				actionChat.setVisibility(View.GONE);
				actionSms.setVisibility(View.GONE);
				actionWhatsApp.setVisibility(View.GONE);
				actionCustomerCareCall.setVisibility(View.GONE);
				actionCamera.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments

			final FragmentManager fragmentManager = getSupportFragmentManager();
			// Position is ignored, so every selection shows a new NewSearchFragment; it is not
			// added to the back stack.
			fragmentManager.beginTransaction().replace(R.id.container, NewSearchFragment.newInstance()).commit();
	}

	public void onSectionAttached(int number) {
		// Numbers other than 1, 2 or 3 leave mTitle unchanged.
		switch (number) {
		case 1:
			mTitle = getString(R.string.title_section1);
			break;
		case 2:
			mTitle = getString(R.string.title_section2);
			break;
		case 3:
			mTitle = getString(R.string.title_section3);
			break;
		}
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.app_name);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// Checked in order: an open drawer is closed, then fragmentPosition 2 swaps in the search
		// fragment, otherwise the exit dialog appears. super.onBackPressed is never called, so
		// back-stack entries from openDrawerProduct are not popped here.
		if (mNavigationDrawerFragment.isDrawerOpen())
			mNavigationDrawerFragment.closeDrawer();
		else if (fragmentPosition == 2) {
			final FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.container, NewSearchFragment.newInstance()).commit();
		}
		else
			showExitDialog(this);
	}

	public void showExitDialog(final Activity activity) {
		final AlertDialog.Builder downloadDialog = new AlertDialog.Builder(
				activity);
		downloadDialog.setTitle("Exit");
		downloadDialog
				.setMessage("Do you want to exit Tokri?");
		// Confirming logs an abandoned-cart event when the cart is non-empty and saves
		// PreferenceHelper.is_online as online_status before finishing.
		downloadDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//set event for order not placed tokri side
						if (CartData.Instance.I1.Init().getCartList().size() > 0) {
							QGgraphCommon.setEvent(NewDashboardActivity.this, "Product Added to cart but not placed order");
						}

						//Set present Network State
						PreferenceHelper.setPreferenceValue(NewDashboardActivity.this, "online_status", PreferenceHelper.is_online);
						dialog.dismiss();
						// Finishes the activity passed in, which is this activity when called from
						// onBackPressed.
						activity.finish();
					}
				});
		downloadDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialogUtils.show(downloadDialog);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with deactivateApp in onPause so the app-event SDK sees each foreground period.
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	/**
	 * Stores sectionNumber under section_number in its arguments; onCreateView only inflates
	 * fragment_dashboard.
	 */
	public static class PlaceholderFragment extends Fragment {
		private static final String ARG_SECTION_NUMBER = "section_number";

		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * Android re-creates fragments through a public no-argument constructor, so it must stay.
		 */
		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_dashboard,
					container, false);
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);

		}
	}

}
