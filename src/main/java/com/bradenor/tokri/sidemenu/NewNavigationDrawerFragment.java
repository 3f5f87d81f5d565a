/*
 * Runs a three-level side drawer of offerings, their categories and their subcategories, and hands
 * the chosen subcategory on to a product list. setUp must run after onCreateView, because it uses
 * the offerings use case built there. Online, it fetches offerings on a background thread;
 * offline, it reads them from the local database; both paths end in setUpDrawer, which fills the
 * first list. Each click fills and slides in the next list and records the picked indices and
 * level flags in static fields, which the static setlistrows and the back handler setLevel read.
 */
package com.bradenor.tokri.sidemenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.LocationActivity;
import com.bradenor.tokri.activity.SplashScreen;
import com.bradenor.tokri.activity.Subscription_activity;
import com.bradenor.tokri.commons.OnSwipeTouchListener;
import com.bradenor.tokri.commons.QGgraphCommon;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.database.DBUtils;
import com.bradenor.tokri.fragments.NewSearchFragment;
import com.bradenor.tokri.fragments.ProductListFragment;
import com.bradenor.tokri.listeners.GetAllOfferingsListeners;
import com.bradenor.tokri.listeners.GetAllSubscriptionListner;
import com.bradenor.tokri.models.CategoryModel;
import com.bradenor.tokri.models.OfferingModel;
import com.bradenor.tokri.models.Subscription_model;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GetAllOfferingsUseCase;
import com.bradenor.tokri.usecases.GetAllSubscription;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NewNavigationDrawerFragment extends Fragment implements GetAllOfferingsListeners, View.OnClickListener, GetAllSubscriptionListner {
	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
	/**
	 * Tracks whether the user has opened the drawer at least once.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;
	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Static so that the static openDrawer and setlistrows can reach them. Both stay null until
	 * setUp assigns them, and isDrawerOpen checks for that.
	 */
	public static DrawerLayout mDrawerLayout;
	public static View mFragmentContainerView;
	/**
	 * Spinner shown while the subscription list loads. It can't be cancelled, so it stays up until
	 * a subscription callback dismisses it.
	 */
	ProgressDialog pd;
	/**
	 * Static copy of the host activity, set in onCreateView. The static members (setlistrows, both
	 * alert dialogs and the cart removal helpers) use it as their context.
	 */
	static Activity activity;
	/**
	 * Tapping this header area closes the drawer when it is open, the same as tapping the logo.
	 */
	RelativeLayout rellayNav;

	private ExpandableListView mDrawerListView;
	private GetAllOfferingsUseCase getAllOfferingsUseCase;
	private LinearLayout llHome, llDrawerBottom;
	GetAllSubscription getAllSubscription;
	SetFontView setFontView;
	/**
	 * Restored from STATE_SELECTED_POSITION in onCreate and saved again in onSaveInstanceState.
	 */
	private int mCurrentSelectedPosition = 0;
	private Fragment fragment;
	/**
	 * Level flags that record which list the drawer shows: first is offerings, second is
	 * categories, third is subcategories. setLevel tests them in that order, so when more than one
	 * is true the earliest one wins.
	 */
	private static boolean firstlevel = true;
	private static boolean secondlevel = false;
	private static boolean thirdlevel = false;
	/**
	 * Three lists stacked in the same space. Each transition makes exactly one of them VISIBLE and
	 * the other two INVISIBLE.
	 */
	private static ListView firstListview, secondListview, thirdListview;
	/**
	 * Category names of the selected offering. Kept static so a third-level transition can title
	 * the header with category_names.get(mSubcategory_id).
	 */
	private static ArrayList<String> category_names;
	private boolean mUserLearnedDrawer;
	private TextView home;
	private LinearLayout mLinearListView;
	private View rootView;
	private ProgressBar mProgressBar;
	private static ImageView btnBack;
	private static TextView txtLocation;
	private static TextView txtSelectedCategory;
	private Subscription_model subscription_model;
	private static ImageView tokri_name;
	private static LinearLayout llOrange;
	/**
	 * Set true when a cart conflict dialog is shown. Read straight after the cart scan to stop the
	 * subcategory list from opening. Both dialog buttons set it back to false.
	 */
	private static boolean isSelectedRestaurant = false, isSelectedBakery = false;
	/**
	 * Category id, parsed to int, that was picked under a restaurant offering. It is -1 when the
	 * offering isn't a restaurant or the drawer is offline. It is passed on to the product list,
	 * as is bakeryid below.
	 */
	private static int restaurantid;
	private static int bakeryid;
	/**
	 * One selection flag per row of the matching list. Each array is recreated at its list's size
	 * whenever that list is rebuilt. A click clears the whole array and sets only the clicked
	 * index.
	 */
	public static boolean[] flagOffering, flagOfferingCategory, flagOfferingSubCategory;
	/**
	 * Adapter of the offerings list. Static so setlistrows can refresh it after changing
	 * flagOffering.
	 */
	private static DrawerListAdapter drawerListAdapter;
	/**
	 * Offering ids as strings, parallel to offering_names: index i of both lists is the same row.
	 * Online, index i is also the same entry of categoryModel.categoryData.
	 */
	static ArrayList<String> offering_id;
	private static ArrayList<String> offering_names;
	/**
	 * These are list positions, not server ids. mCategory_id is the offering row and
	 * mSubcategory_id is the category row within that offering.
	 */
	private static int mCategory_id = 0, mSubcategory_id = 0, mSubsubcategory_id = 0;
	private boolean mFromSavedInstanceState;
	/**
	 * Offerings payload from the last successful online fetch. It is only read while isOfflineMode
	 * is false.
	 */
	private static OfferingModel categoryModel;
	private String location_id;
	/**
	 * Reset to false on every selection and set by setLevel when stepping back. They are public,
	 * so code outside this class can read them.
	 */
	public static boolean isSecond = false, isThird = false;
	/**
	 * Decided in setUp by the network check. It chooses whether each list is built from
	 * categoryModel or from DBUtils cursors.
	 */
	private static boolean isOfflineMode = false;
	/**
	 * isexclusive copies the picked online offering's flag and is passed to ProductListFragment
	 * when a subcategory is opened.
	 */
	boolean isexclusive, isFirstViewClick = false, isSecondViewClick = false;

	public NewNavigationDrawerFragment() {
	}

	/**
	 * onAttach has already run, so mCallbacks is set and the host hears about the restored
	 * position at once. The null checks in selectItem skip the views that don't exist yet.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}
		// Read here so that setUp has a location to send with the offerings request. onResume
		// reads it again after the user may have changed it.
		location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");
		selectItem(mCurrentSelectedPosition);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Inflates the drawer, caches the header and list views (mostly in static fields) and creates
	 * both use cases with this fragment as their listener. setUp depends on getAllOfferingsUseCase
	 * being created here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.new_fragment_navigation_fragment, container, false);
		mLinearListView = (LinearLayout) rootView.findViewById(R.id.linear_listview);
		rellayNav = (RelativeLayout) rootView.findViewById(R.id.rellayNav);
		// A tap on the drawer background closes the drawer when it is open.
		rellayNav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDrawerOpen()) {
					closeDrawer();
				}
			}
		});
		btnBack = (ImageView) rootView.findViewById(R.id.btn_back);
		txtSelectedCategory = (TextView) rootView.findViewById(R.id.tv_selected_categoty);
		txtLocation = (TextView) rootView.findViewById(R.id.txtLocation);
		llOrange = (LinearLayout) rootView.findViewById(R.id.llorage);
		home = (TextView) rootView.findViewById(R.id.home);
		tokri_name = (ImageView) rootView.findViewById(R.id.tokri_name);
		tokri_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isDrawerOpen()) {
					mDrawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		});
		// Created once per view and reused for every subscription request.
		pd = new ProgressDialog(getActivity());
		pd.setMessage("Loading..");
		pd.setCancelable(false);

		getAllSubscription = new GetAllSubscription();
		getAllSubscription.setListener(this);

		// Only overwritten while attached, so the static context keeps the last non-null activity.
		if (getActivity() != null)
			activity = getActivity();
		llHome = (LinearLayout) rootView.findViewById(R.id.llHome);
		llDrawerBottom = (LinearLayout) rootView.findViewById(R.id.llDrawerBottom);
		firstListview = (ListView) rootView.findViewById(R.id.first_level_listview);
		secondListview = (ListView) rootView.findViewById(R.id.second_level_listview);
		thirdListview = (ListView) rootView.findViewById(R.id.third_level_listview);

		setFontView = new SetFontView(getActivity());
		setFontView.setRobotoRegular(home);
		setFontView.setRobotoRegular(txtLocation);
		setFontView.setRobotoRegular(txtSelectedCategory);

		btnBack.setOnClickListener(this);
		llHome.setOnClickListener(this);
		llDrawerBottom.setOnClickListener(this);

		// Empties the category list held by SplashScreen and pushes the empty list to the search
		// screen. That screen then shows no stale categories until getCategoryList sends the
		// freshly fetched ones.
		if (SplashScreen.categoryDataList.size() > 0) {
			SplashScreen.categoryDataList.clear();
			NewSearchFragment.setCategoryDataListner.setCategoryData(SplashScreen.categoryDataList);
		}
		getAllOfferingsUseCase = new GetAllOfferingsUseCase();
		getAllOfferingsUseCase.setListener(this);

		// A right swipe on the drawer does the same as the back arrow and moves one level up.
		rootView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
			@Override
			public void onSwipeRight() {
				super.onSwipeRight();
				setLevel();
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// For example, city "X" and location "Y" are shown as "X , Y". location_id is refreshed so
		// the next subscription request uses the current location.
		String city = PreferenceHelper.getStringPreferenceValue(getActivity(), "city");
		String location = PreferenceHelper.getStringPreferenceValue(getActivity(), "location");
		location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");

		txtLocation.setText(city + " , " + location);
	}

	/**
	 * Returns whether the drawer is open.
	 */
	public boolean isDrawerOpen() {
		// The null check lets this be called before setUp has supplied the layout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Opens the drawer.
	 */
	public static void openDrawer() {
		mDrawerLayout.openDrawer(mFragmentContainerView);
	}

	/**
	 * Closes every drawer of the layout, not only this fragment's.
	 */
	public void closeDrawer() {
		mDrawerLayout.closeDrawers();
	}

	/**
	 * initialized the navigation drawer.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
		// The fragment's container is looked up in the activity by id. The layout gets a
		// close-on-tap listener, and the action bar shows the home/up affordance the toggle draws
		// into.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDrawerOpen()) {
					closeDrawer();
				}
			}
		});

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// Online, the fetch runs on a plain thread and answers through onStartOfferings,
		// onFinishOfferings or onFinishInvalidOfferings, each of which posts back to the UI
		// thread. Offline, the drawer is built straight from the database.
		if (HttpManager.IsNetAvailable(getActivity())) {
			isOfflineMode = false;
			PreferenceHelper.is_online = true;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					getAllOfferingsUseCase.getOfferings(location_id);
				}
			});
			thread.start();
		} else {
			// runOnUiThread runs the block at once when already on the UI thread, and posts it
			// otherwise.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isOfflineMode = true;
					PreferenceHelper.is_online = false;
					setUpDrawer();
				}
			});

		}

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the navigation drawer and the action bar app icon.
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), /* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				toolbar, /* Toolbar object */
				R.string.navigation_drawer_open, /* "open drawer" description for accessibility */
				R.string.navigation_drawer_close /* "close drawer" description for accessibility */
		) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// The toggle callback can arrive after the fragment is detached, when getActivity
				// would be null. Both open and close return early in that case.
				if (!isAdded()) {
					return;
				}
				getActivity().supportInvalidateOptionsMenu(); // calls
				// onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}

				// Stored only on the first open. commit writes the preference synchronously.
				if (!mUserLearnedDrawer) {
					mUserLearnedDrawer = true;
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
					sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).commit();
				}
				getActivity().supportInvalidateOptionsMenu(); // calls
				// onPrepareOptionsMenu()

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// The toolbar alpha is 1 - offset/2. An offset of 0 gives 1.0, 0.5 gives 0.75 and
				// a fully open drawer (1) gives 0.5, so the toolbar never fades below half.
				super.onDrawerSlide(drawerView, slideOffset);

				// Fades the toolbar while the drawer slides open.
				toolbar.setAlpha(1 - slideOffset / 2);
			}
		};

		if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
		}

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});

		// Registers the toggle so that the open, close and slide overrides above receive drawer
		// events.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Records the position, ticks the row, closes the drawer and notifies the host. Each step is
	 * skipped when its target is null, which lets onCreate call this before any view exists.
	 */
	private void selectItem(int position) {
		mCurrentSelectedPosition = position;
		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
		}
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that no selection is reported to an activity that is going away.
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	/**
	 * Relies on setUp having created mDrawerToggle before any configuration change arrives.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Not used currently.
	 */
	private void showGlobalContextActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.app_name);
	}

	/**
	 * Assumes the host is an ActionBarActivity; the cast fails for any other host.
	 */
	private ActionBar getActionBar() {
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	@Override
	public void onStartOfferings() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar = (ProgressBar) rootView.findViewById(R.id.mProgressBar);
				mProgressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onFinishOfferings(final Result result) {
		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressBar.setVisibility(View.GONE);
					categoryModel = (OfferingModel) result.getExtras("ExtraParamsResult");
					setUpDrawer();
				}
			});
		} catch (Exception e) {

		}
	}

	@Override
	public void onFinishInvalidOfferings(final Result result) {
		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mProgressBar.setVisibility(View.GONE);
						String msg = result.getMessage();
						closeDrawer();
						Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
					} catch (NullPointerException e) {
						Utilities.makeToast(getActivity(), "Slow internet connection,please try again");
					}
				}
			});
		} catch (NullPointerException e) {


		}
	}

	@Override
	public void onClick(View v) {

		// Shared click handler for the header and footer rows registered in onCreateView.
		switch (v.getId()) {
			// When Select Home from drawer
			case R.id.llHome:
				// Goes back to the search screen without adding a back-stack entry, then closes
				// the drawer.
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.container, NewSearchFragment.newInstance()).commit();
				mDrawerLayout.closeDrawer(mFragmentContainerView);

				break;

			case R.id.llDrawerBottom:
				// The location can only be changed when the network is up and the drawer was last
				// set up online. Otherwise an offline-mode dialog is shown.
				if (HttpManager.isNetAvailable(getActivity()) && PreferenceHelper.is_online) {

					/*Call when Select location on drawer */
					Intent intent = new Intent(getActivity(), LocationActivity.class);
					startActivity(intent);
				} else {
					AlertDialogUtils.showOKDialog(getActivity(), getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));
				}
				break;

			// Call when click on back arrow
			case R.id.btn_back:
				// The back arrow and a right swipe both move one level up through setLevel.
				setLevel();
				break;
		}
	}

	// Shows the categories of the given offering in the drawer
	public static void setlistrows(int pos, final int offerings_id) {
		int position = -1;
		try {
			boolean isAvailable = false;
			// There is no break, so with duplicate ids the last match sets position.
			// QGgraphCommon.setEventCategory is called for each match, and its exceptions are
			// ignored.
			for (int i = 0; i < offering_id.size(); i++) {
				if (String.valueOf(offerings_id).equalsIgnoreCase(offering_id.get(i))) {
					isAvailable = true;
					position = i;
					try {
						QGgraphCommon.setEventCategory(activity, "" + offering_id.get(i), "Offering_id", "Offering");
					} catch (Exception e) {
					}
				}
			}

			// If no id matched or no offering names are loaded, the else branch shows "not
			// available" instead.
			if (isAvailable && offering_names != null && offering_names.size() > 0) {
				isSecond = false;
				isThird = false;
				mCategory_id = position;
				Arrays.fill(flagOffering, false);
				// Only the matched row stays flagged. The adapter refresh below redraws the list
				// from these flags.
				flagOffering[position] = true;

				final String OfferingsId = String.valueOf(offerings_id);
				category_names = new ArrayList<String>();
				final ArrayList<String> category_id = new ArrayList<String>();

				drawerListAdapter.notifyDataSetChanged();

				if (!isOfflineMode) {
					// Indexing categoryData by mCategory_id works because setUpDrawer built
					// offering_id from categoryData in the same order.
					for (int i = 0; i < categoryModel.categoryData.get(mCategory_id).categoryList.size(); i++) {
						category_names.add(categoryModel.categoryData.get(mCategory_id).categoryList.get(i).getCategory_name());
						category_id.add(categoryModel.categoryData.get(mCategory_id).categoryList.get(i).getCategory_id());
					}
				} else {
					// Offline, categories come from the database by offering id. A null cursor
					// leaves the list empty.
					Cursor cursor = DBUtils.getAllCategories(activity, OfferingsId);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							do {
								category_names.add(cursor.getString(cursor.getColumnIndex("NAME")));
								category_id.add(cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
							} while (cursor.moveToNext());
						}
						cursor.close();
					}
				}

				final DrawerListAdapterFrist drawerListAdapterfrist = new DrawerListAdapterFrist(activity, category_names, category_id, "Category");
				secondListview.setAdapter(drawerListAdapterfrist);
				// Sized to the new category list so that clicks on it can flag a row.
				flagOfferingCategory = new boolean[category_names.size()];

				btnBack.setVisibility(View.VISIBLE);

				firstlevel = false;
				secondlevel = true;
				thirdlevel = false;

				btnBack.setVisibility(View.VISIBLE);
				llOrange.setPadding(10, 0, 0, 0);
				txtSelectedCategory.setVisibility(View.VISIBLE);
				txtSelectedCategory.setText(offering_names.get(mCategory_id));
				txtSelectedCategory.setTextColor(activity.getResources().getColor(R.color.white));
				tokri_name.setVisibility(View.GONE);
				firstListview.setVisibility(View.INVISIBLE);
				secondListview.setVisibility(View.VISIBLE);
				thirdListview.setVisibility(View.INVISIBLE);

				Animation RightSwipe = AnimationUtils.loadAnimation(activity, R.anim.slide_right);
				secondListview.startAnimation(RightSwipe);

				// Called from outside the drawer, so the drawer is opened to show the category
				// list just loaded.
				openDrawer();

				secondListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Second-level click: flags the category, checks the cart against
						// restaurant or bakery offerings, then loads and shows that category's
						// subcategories.
						view.setSelected(true);

						mSubcategory_id = position;
						isSecond = false;
						isThird = false;
						final String selected_cat_id = category_id.get(position);

						try {
							QGgraphCommon.setEventCategory(activity, "" + selected_cat_id, "category_id", "Category");
						} catch (Exception e) {

						}

						Arrays.fill(flagOfferingCategory, false);
						flagOfferingCategory[position] = true;

						drawerListAdapterfrist.notifyDataSetChanged();

						final ArrayList<String> subcategory_names = new ArrayList<String>();
						final ArrayList<String> subcategory_id = new ArrayList<String>();

						// Online restaurant and bakery offerings make the picked category id their
						// restaurantid or bakeryid, which must parse as an int. Every other case
						// gives -1.
						if (!isOfflineMode && categoryModel.categoryData.get(mCategory_id).restaurant) {
							restaurantid = Integer.parseInt(selected_cat_id);
						} else {
							restaurantid = -1;
						}
						if (!isOfflineMode && categoryModel.categoryData.get(mCategory_id).isBakery) {
							bakeryid = Integer.parseInt(selected_cat_id);
							Log.e("BakeryCategory", "");
						} else {
							bakeryid = -1;
						}

						// Only the first cart item that has a real restaurant_id (not null and not
						// "-1") decides, because both branches break. For example, a cart item in
						// category 12 with a new pick of 14 shows the dialog and sets
						// isSelectedRestaurant.
						if (!isOfflineMode && restaurantid != -1) {
							for (int h = 0; h < CartData.Instance.I1.Init().getCartList().size(); h++) {
								if (CartData.Instance.I1.Init().getCartList().get(h).restaurant_id != null && !CartData.Instance.I1.Init().getCartList().get(h).restaurant_id.equalsIgnoreCase("-1")) {
									if (Integer.parseInt(CartData.Instance.I1.Init().getCartList().get(h).getCategory_id()) == restaurantid) {
										isSelectedRestaurant = false;
										break;
									} else if (restaurantid != Integer.parseInt(CartData.Instance.I1.Init().getCartList().get(h).getCategory_id())) {
										Log.e("Second Cart", "Within second cart");
										isSelectedRestaurant = true;
										ShowAlert();
										break;
									}

								}
							}
						}

						// Same first-item rule as the restaurant check, applied to bakeryid and
						// ShowAlertBakery.
						if (!isOfflineMode && bakeryid != -1) {
							for (int h = 0; h < CartData.Instance.I1.Init().getCartList().size(); h++) {
								if (CartData.Instance.I1.Init().getCartList().get(h).bakeryid != null && !CartData.Instance.I1.Init().getCartList().get(h).bakeryid.equalsIgnoreCase("-1")) {
									if (Integer.parseInt(CartData.Instance.I1.Init().getCartList().get(h).getCategory_id()) == bakeryid) {
										isSelectedBakery = false;
										break;
									} else if (bakeryid != Integer.parseInt(CartData.Instance.I1.Init().getCartList().get(h).getCategory_id())) {
										isSelectedBakery = true;
										ShowAlertBakery();
										break;
									}

								}
							}
						}

						// While a conflict dialog is pending, the subcategory list is not opened.
						// The user has to pick the category again after answering.
						if (isSelectedRestaurant || isSelectedBakery) {
							return;
						}
						if (!isOfflineMode) {
							// Online, the subcategories come from the model by offering row and
							// category row.
							for (int i = 0; i < categoryModel.categoryData.get(mCategory_id).categoryList.get(mSubcategory_id).subCategoryList.size(); i++) {
								subcategory_names.add(categoryModel.categoryData.get(mCategory_id).categoryList.get(mSubcategory_id).subCategoryList.get(i).getSubcategory_name());
								subcategory_id.add(categoryModel.categoryData.get(mCategory_id).categoryList.get(mSubcategory_id).subCategoryList.get(i).getSubcategory_id());
							}
						} else {
							Cursor cursor = DBUtils.getAllSubCategories(activity, selected_cat_id);
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									do {
										subcategory_names.add(cursor.getString(cursor.getColumnIndex("NAME")));
										subcategory_id.add(cursor.getString(cursor.getColumnIndex("SUBCATEGORY_ID")));
									} while (cursor.moveToNext());
								}
								cursor.close();
							}
						}

						// This shadows the category adapter of the same name, so the third-level
						// listener below refreshes the subcategory adapter.
						final DrawerListAdapterFrist drawerListAdapterfrist = new DrawerListAdapterFrist(activity, subcategory_names, subcategory_id, "SubCategory");
						thirdListview.setAdapter(drawerListAdapterfrist);
						flagOfferingSubCategory = new boolean[subcategory_names.size()];

						firstlevel = false;
						secondlevel = false;
						thirdlevel = true;

						btnBack.setVisibility(View.VISIBLE);
						txtSelectedCategory.setVisibility(View.VISIBLE);
						// The header shows the picked category's name, found by its row in
						// category_names.
						txtSelectedCategory.setText(category_names.get(mSubcategory_id));
						txtSelectedCategory.setTextColor(activity.getResources().getColor(R.color.white));

						firstListview.setVisibility(View.INVISIBLE);
						secondListview.setVisibility(View.INVISIBLE);
						thirdListview.setVisibility(View.VISIBLE);

						Animation RightSwipe = AnimationUtils.loadAnimation(activity, R.anim.slide_right);
						thirdListview.startAnimation(RightSwipe);

						thirdListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Arrays.fill(flagOfferingSubCategory, false);
								flagOfferingSubCategory[position] = true;
								drawerListAdapterfrist.notifyDataSetChanged();

								String ID;
								if (!isOfflineMode) {
									ID = categoryModel.categoryData.get(mCategory_id).categoryList.get(mSubcategory_id).subCategoryList.get(position).getSubcategory_id();
								} else {
									ID = subcategory_id.get(position);
								}
								try {
									QGgraphCommon.setEventCategory(activity, "" + ID, "subcategory_id", "SubCategory");
								} catch (Exception e) {

								}
								// Product opening is handed to the hosting dashboard, online or
								// offline, instead of replacing the container here.
								if (activity instanceof OfflineDashBoardActivity)
									((OfflineDashBoardActivity) activity).openDrawerProduct(ID, restaurantid, bakeryid);
								else
									((NewDashboardActivity) activity).openDrawerProduct(ID, restaurantid, bakeryid);
							}
						});
					}
				});
			} else {
				Toast.makeText(activity, "This offering is not available", Toast.LENGTH_LONG).show();
			}
		} catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
			Toast.makeText(activity, "This offering is not available", Toast.LENGTH_LONG).show();

		}
	}


	/**
	 * Instance version of an offering pick by row index. Unlike the list click, it doesn't catch
	 * bad indices and leaves the second list's current click listener in place.
	 */
	public void setCategory(int pos) {
		isSecond = false;
		isThird = false;
		mCategory_id = pos;
		Arrays.fill(flagOffering, false);
		flagOffering[pos] = true;

		String OfferingsId = offering_id.get(pos);
		category_names = new ArrayList<String>();
		ArrayList<String> category_id = new ArrayList<String>();

		drawerListAdapter.notifyDataSetChanged();

		// Online restaurant offerings show a short "Restaurant" toast before their categories
		// load.
		if (!isOfflineMode && categoryModel.categoryData.get(pos).restaurant) {
			Toast.makeText(getActivity(), "Restaurant", Toast.LENGTH_LONG).show();
		}

		if (!isOfflineMode) {
			for (int i = 0; i < categoryModel.categoryData.get(mCategory_id).categoryList.size(); i++) {
				category_names.add(categoryModel.categoryData.get(pos).categoryList.get(i).getCategory_name());
				category_id.add(categoryModel.categoryData.get(pos).categoryList.get(i).getCategory_id());
			}
		} else {
			Cursor cursor = DBUtils.getAllCategories(getActivity(), OfferingsId);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						category_names.add(cursor.getString(cursor.getColumnIndex("NAME")));
						category_id.add(cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}

		// Builds and shows the category list for row pos with the same header and level changes as
		// setlistrows, but doesn't open the drawer.
		DrawerListAdapterFrist drawerListAdapterfrist = new DrawerListAdapterFrist(getActivity(), category_names, category_id, "Category");
		secondListview.setAdapter(drawerListAdapterfrist);
		flagOfferingCategory = new boolean[category_names.size()];

		firstlevel = false;
		secondlevel = true;
		thirdlevel = false;

		btnBack.setVisibility(View.VISIBLE);
		llOrange.setPadding(10, 0, 0, 0);
		txtSelectedCategory.setVisibility(View.VISIBLE);
		txtSelectedCategory.setText(offering_names.get(mCategory_id));
		txtSelectedCategory.setTextColor(getResources().getColor(R.color.white));
		tokri_name.setVisibility(View.GONE);
		firstListview.setVisibility(View.INVISIBLE);
		secondListview.setVisibility(View.VISIBLE);
		thirdListview.setVisibility(View.INVISIBLE);

		Animation RightSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right);
		secondListview.startAnimation(RightSwipe);
	}

	/**
	 * Sends the fetched offerings to the search screen's listener. It needs categoryModel, so it
	 * is only called on the online path.
	 */
	public void getCategoryList() {
		ArrayList<CategoryModel> categoryList = categoryModel.categoryData;
		NewSearchFragment.setCategoryDataListner.setCategoryData(categoryList);
	}

	/**
	 * Rebuilds the offering names and ids from categoryModel online or from the database offline,
	 * attaches the first-level adapter and flags, and installs the offering click handler. Both
	 * the online and offline setup paths end here on the UI thread.
	 */
	private void setUpDrawer() {
		offering_names = new ArrayList<String>();
		offering_id = new ArrayList<String>();
		if (!isOfflineMode) {
			for (int i = 0; i < categoryModel.categoryData.size(); i++) {
				offering_names.add(categoryModel.categoryData.get(i).getOffering_name());
				offering_id.add(categoryModel.categoryData.get(i).getId());
			}
			getCategoryList();
		} else {
			Cursor cursor = DBUtils.getAllOffering(getActivity());
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						offering_names.add(cursor.getString(cursor.getColumnIndex("NAME")));
						offering_id.add(cursor.getString(cursor.getColumnIndex("OFFERING_ID")));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}

		drawerListAdapter = new DrawerListAdapter(getActivity(), offering_names, offering_id, "Offering");
		firstListview.setAdapter(drawerListAdapter);
		flagOffering = new boolean[offering_names.size()];

		firstListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// First-level click: the same selection steps as setlistrows, applied to the row
				// that was clicked.
				view.setSelected(true);

				isSecond = false;
				isThird = false;
				mCategory_id = position;
				Arrays.fill(flagOffering, false);
				flagOffering[position] = true;

				String OfferingsId = offering_id.get(position);
				category_names = new ArrayList<String>();
				final ArrayList<String> category_id = new ArrayList<String>();

				drawerListAdapter.notifyDataSetChanged();

				try {
					QGgraphCommon.setEventCategory(activity, "" + OfferingsId, "Offering_id", "Offering");
				} catch (Exception e) {

				}

				if (!isOfflineMode) {
					// An online offering with an empty id has no categories. Instead, the drawer
					// closes and the subscription list is fetched.
					if (!categoryModel.categoryData.get(mCategory_id).getId().equalsIgnoreCase("")) {
						isexclusive = categoryModel.categoryData.get(mCategory_id).isexclusive;
						for (int i = 0; i < categoryModel.categoryData.get(mCategory_id).categoryList.size(); i++) {
							category_names.add(categoryModel.categoryData.get(position).categoryList.get(i).getCategory_name());
							category_id.add(categoryModel.categoryData.get(position).categoryList.get(i).getCategory_id());
						}
					} else {
						isexclusive = false;
						mDrawerLayout.closeDrawer(mFragmentContainerView);
						getCallApiSubscriptionlist();
					}

				} else {
					Cursor cursor = DBUtils.getAllCategories(getActivity(), OfferingsId);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							do {
								category_names.add(cursor.getString(cursor.getColumnIndex("NAME")));
								category_id.add(cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
							} while (cursor.moveToNext());
						}
						cursor.close();
					}
				}

				final DrawerListAdapterFrist drawerListAdapterfrist = new DrawerListAdapterFrist(getActivity(), category_names, category_id, "Category");
				// The category list only opens online with a non-empty id. The else branch acts
				// only offline, so an online empty-id offering leaves the offerings list showing.
				if (!isOfflineMode && !TextUtils.isEmpty(categoryModel.categoryData.get(mCategory_id).getId())) {
					secondListview.setAdapter(drawerListAdapterfrist);

					firstListview.setVisibility(View.INVISIBLE);
					secondListview.setVisibility(View.VISIBLE);
					thirdListview.setVisibility(View.INVISIBLE);
					secondListview.setVisibility(View.VISIBLE);
					flagOfferingCategory = new boolean[category_names.size()];

					firstlevel = false;
					secondlevel = true;
					thirdlevel = false;

					btnBack.setVisibility(View.VISIBLE);
					llOrange.setPadding(10, 0, 0, 0);
					txtSelectedCategory.setVisibility(View.VISIBLE);
					txtSelectedCategory.setText(offering_names.get(mCategory_id));
					txtSelectedCategory.setTextColor(getResources().getColor(R.color.white));
					tokri_name.setVisibility(View.GONE);

					Animation RightSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right);
					secondListview.startAnimation(RightSwipe);

					secondListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							view.setSelected(true);

							mSubcategory_id = position;
							isSecond = false;
							isThird = false;
							final String selected_cat_id = category_id.get(position);

							Arrays.fill(flagOfferingCategory, false);
							flagOfferingCategory[position] = true;

							try {
								QGgraphCommon.setEventCategory(activity, "" + selected_cat_id, "category_id", "Category");
							} catch (Exception e) {

							}

							drawerListAdapterfrist.notifyDataSetChanged();

							final ArrayList<String> subcategory_names = new ArrayList<String>();
							final ArrayList<String> subcategory_id = new ArrayList<String>();

							if (!isOfflineMode && categoryModel.categoryData.get(mCategory_id).restaurant) {
								// The category id must parse as an int for restaurant and bakery
								// offerings. Otherwise the id stays -1.
								restaurantid = Integer.parseInt(selected_cat_id);
								Log.e("restauratntId", selected_cat_id);
							} else {
								restaurantid = -1;
							}
							if (!isOfflineMode && categoryModel.categoryData.get(mCategory_id).isBakery) {
								bakeryid = Integer.parseInt(selected_cat_id);
								Log.e("BakeryCategory", "trueeee");
							} else {
								bakeryid = -1;
							}


							// Only the first cart item with a real restaurant_id decides, because
							// both branches break. A different category shows the removal dialog.
							if (!isOfflineMode && restaurantid != -1) {
								for (int h = 0; h < CartData.Instance.I1.Init().getCartList().size(); h++) {
									if (CartData.Instance.I1.Init().getCartList().get(h).restaurant_id != null && !CartData.Instance.I1.Init().getCartList().get(h).restaurant_id.equalsIgnoreCase("-1")) {
										if (Integer.parseInt(CartData.Instance.I1.Init().getCartList().get(h).getCategory_id()) == restaurantid) {
											isSelectedRestaurant = false;
											break;
										} else if (restaurantid != Integer.parseInt(CartData.Instance.I1.Init().getCartList().get(h).getCategory_id())) {
											Log.e("Second Cart", "Within second cart");
											isSelectedRestaurant = true;
											ShowAlert();
											break;
										}

									}
								}
							}

							// The same first-item rule for bakeries. A match clears
							// isSelectedBakery and a mismatch shows ShowAlertBakery.
							if (!isOfflineMode && bakeryid != -1) {
								for (int h = 0; h < CartData.Instance.I1.Init().getCartList().size(); h++) {
									if (CartData.Instance.I1.Init().getCartList().get(h).bakeryid != null && !CartData.Instance.I1.Init().getCartList().get(h).bakeryid.equalsIgnoreCase("-1")) {
										if (Integer.parseInt(CartData.Instance.I1.Init().getCartList().get(h).getCategory_id()) == bakeryid) {
											isSelectedBakery = false;
											Log.e("Not in Bakery", "isBakery");
											break;
										} else if (bakeryid != Integer.parseInt(CartData.Instance.I1.Init().getCartList().get(h).getCategory_id())) {
											Log.e("Second Cart", "isBakery");
											isSelectedBakery = true;
											ShowAlertBakery();
											break;
										}
									}
								}
							}

							// A pending conflict dialog stops the subcategory list from opening.
							if (isSelectedRestaurant || isSelectedBakery) {
								return;
							}


							if (!isOfflineMode) {
								for (int i = 0; i < categoryModel.categoryData.get(mCategory_id).categoryList.get(mSubcategory_id).subCategoryList.size(); i++) {
									subcategory_names.add(categoryModel.categoryData.get(mCategory_id).categoryList.get(mSubcategory_id).subCategoryList.get(i).getSubcategory_name());
									subcategory_id.add(categoryModel.categoryData.get(mCategory_id).categoryList.get(mSubcategory_id).subCategoryList.get(i).getSubcategory_id());
								}
							} else {
								Cursor cursor = DBUtils.getAllSubCategories(getActivity(), selected_cat_id);
								if (cursor != null) {
									if (cursor.moveToFirst()) {
										do {
											subcategory_names.add(cursor.getString(cursor.getColumnIndex("NAME")));
											subcategory_id.add(cursor.getString(cursor.getColumnIndex("SUBCATEGORY_ID")));
										} while (cursor.moveToNext());
									}
									cursor.close();
								}
							}

							final DrawerListAdapterFrist drawerListAdapterfrist = new DrawerListAdapterFrist(getActivity(), subcategory_names, subcategory_id, "SubCategory");
							// The adapter is only attached for offerings with a non-empty id. That
							// always holds in this branch, because the outer check already
							// required it.
							if (!categoryModel.categoryData.get(mCategory_id).getId().equalsIgnoreCase("")) {
								thirdListview.setAdapter(drawerListAdapterfrist);
							}
							flagOfferingSubCategory = new boolean[subcategory_names.size()];

							firstlevel = false;
							secondlevel = false;
							thirdlevel = true;

							btnBack.setVisibility(View.VISIBLE);
							txtSelectedCategory.setVisibility(View.VISIBLE);
							txtSelectedCategory.setText(category_names.get(mSubcategory_id));
							txtSelectedCategory.setTextColor(getResources().getColor(R.color.white));

							firstListview.setVisibility(View.INVISIBLE);
							secondListview.setVisibility(View.INVISIBLE);
							thirdListview.setVisibility(View.VISIBLE);

							Animation RightSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right);
							thirdListview.startAnimation(RightSwipe);

							thirdListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Arrays.fill(flagOfferingSubCategory, false);
									flagOfferingSubCategory[position] = true;
									drawerListAdapterfrist.notifyDataSetChanged();

									String ID;
									if (!isOfflineMode) {
										ID = categoryModel.categoryData.get(mCategory_id).categoryList.get(mSubcategory_id).subCategoryList.get(position).getSubcategory_id();
									} else {
										ID = subcategory_id.get(position);
									}
									try {
										QGgraphCommon.setEventCategory(activity, "" + ID, "subcategory_id", "SubCategory");
									} catch (Exception e) {

									}
									// The picked subcategory id is trimmed and passed with the
									// restaurant, bakery and category ids and isexclusive. The
									// back stack entry lets Back return to the previous screen.
									// The drawer closes afterwards.
									FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
									fragmentManager.beginTransaction().replace(R.id.container, ProductListFragment.newInstance(ID.trim(), restaurantid, bakeryid, selected_cat_id, isexclusive, false)).addToBackStack(null).commit();
									mDrawerLayout.closeDrawer(mFragmentContainerView);
								}
							});
						}
					});
				} else {
					// Offline path: the category list comes from the cursor, and only the
					// restaurant cart check appears below.
					if (isOfflineMode) {
						secondListview.setAdapter(drawerListAdapterfrist);

						firstListview.setVisibility(View.INVISIBLE);
						secondListview.setVisibility(View.VISIBLE);
						thirdListview.setVisibility(View.INVISIBLE);
						secondListview.setVisibility(View.VISIBLE);
						flagOfferingCategory = new boolean[category_names.size()];

						firstlevel = false;
						secondlevel = true;
						thirdlevel = false;
						btnBack.setVisibility(View.VISIBLE);
						llOrange.setPadding(10, 0, 0, 0);
						txtSelectedCategory.setVisibility(View.VISIBLE);
						txtSelectedCategory.setText(offering_names.get(mCategory_id));
						txtSelectedCategory.setTextColor(getResources().getColor(R.color.white));
						tokri_name.setVisibility(View.GONE);

						Animation RightSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right);
						secondListview.startAnimation(RightSwipe);

						secondListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								view.setSelected(true);

								mSubcategory_id = position;
								isSecond = false;
								isThird = false;
								final String selected_cat_id = category_id.get(position);

								Arrays.fill(flagOfferingCategory, false);
								flagOfferingCategory[position] = true;

								drawerListAdapterfrist.notifyDataSetChanged();

								final ArrayList<String> subcategory_names = new ArrayList<String>();
								final ArrayList<String> subcategory_id = new ArrayList<String>();

								// While offline, both conditions fail, so restaurantid and
								// bakeryid become -1 and the cart check below is skipped.
								if (!isOfflineMode && categoryModel.categoryData.get(mCategory_id).restaurant) {
									restaurantid = Integer.parseInt(selected_cat_id);
									Log.e("restauratntId", selected_cat_id);
								} else {
									restaurantid = -1;
								}
								if (!isOfflineMode && categoryModel.categoryData.get(mCategory_id).isBakery) {
									bakeryid = Integer.parseInt(selected_cat_id);
									Log.e("BakeryCategory", "trueeee");
								} else {
									bakeryid = -1;
								}


								if (!isOfflineMode && restaurantid != -1) {
									for (int h = 0; h < CartData.Instance.I1.Init().getCartList().size(); h++) {
										if (CartData.Instance.I1.Init().getCartList().get(h).restaurant_id != null && !CartData.Instance.I1.Init().getCartList().get(h).restaurant_id.equalsIgnoreCase("-1")) {
											if (Integer.parseInt(CartData.Instance.I1.Init().getCartList().get(h).getCategory_id()) == restaurantid) {
												isSelectedRestaurant = false;
												break;
											} else if (restaurantid != Integer.parseInt(CartData.Instance.I1.Init().getCartList().get(h).getCategory_id())) {
												Log.e("Second Cart", "Within second cart");
												isSelectedRestaurant = true;
												ShowAlert();
												break;
											}

										}
									}
								}


								// Only the restaurant flag is checked on this path.
								if (isSelectedRestaurant) {
									return;
								}


								if (!isOfflineMode) {
									for (int i = 0; i < categoryModel.categoryData.get(mCategory_id).categoryList.get(mSubcategory_id).subCategoryList.size(); i++) {
										subcategory_names.add(categoryModel.categoryData.get(mCategory_id).categoryList.get(mSubcategory_id).subCategoryList.get(i).getSubcategory_name());
										subcategory_id.add(categoryModel.categoryData.get(mCategory_id).categoryList.get(mSubcategory_id).subCategoryList.get(i).getSubcategory_id());
									}
								} else {
									Cursor cursor = DBUtils.getAllSubCategories(getActivity(), selected_cat_id);
									if (cursor != null) {
										if (cursor.moveToFirst()) {
											do {
												subcategory_names.add(cursor.getString(cursor.getColumnIndex("NAME")));
												subcategory_id.add(cursor.getString(cursor.getColumnIndex("SUBCATEGORY_ID")));
											} while (cursor.moveToNext());
										}
										cursor.close();
									}
								}

								// Subcategories come from the model online or from the database by
								// category id offline. Their adapter replaces the third list's
								// adapter.
								final DrawerListAdapterFrist drawerListAdapterfrist = new DrawerListAdapterFrist(getActivity(), subcategory_names, subcategory_id, "SubCategory");
								thirdListview.setAdapter(drawerListAdapterfrist);
								flagOfferingSubCategory = new boolean[subcategory_names.size()];

								firstlevel = false;
								secondlevel = false;
								thirdlevel = true;

								btnBack.setVisibility(View.VISIBLE);
								txtSelectedCategory.setVisibility(View.VISIBLE);
								txtSelectedCategory.setText(category_names.get(mSubcategory_id));
								txtSelectedCategory.setTextColor(getResources().getColor(R.color.white));

								firstListview.setVisibility(View.INVISIBLE);
								secondListview.setVisibility(View.INVISIBLE);
								thirdListview.setVisibility(View.VISIBLE);

								Animation RightSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right);
								thirdListview.startAnimation(RightSwipe);

								thirdListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									// Opens the product list for the picked subcategory and closes
									// the drawer, the same as the online branch.
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										Arrays.fill(flagOfferingSubCategory, false);
										flagOfferingSubCategory[position] = true;
										drawerListAdapterfrist.notifyDataSetChanged();

										String ID;
										if (!isOfflineMode) {
											ID = categoryModel.categoryData.get(mCategory_id).categoryList.get(mSubcategory_id).subCategoryList.get(position).getSubcategory_id();
										} else {
											ID = subcategory_id.get(position);
										}
										FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
										fragmentManager.beginTransaction().replace(R.id.container, ProductListFragment.newInstance(ID.trim(), restaurantid, bakeryid, selected_cat_id, isexclusive, false)).addToBackStack(null).commit();
										mDrawerLayout.closeDrawer(mFragmentContainerView);
									}
								});

							}
						});
					}
				}

			}
		});

	}

	/**
	 * Removes from the cart every item whose restaurant_id equals the int preference
	 * "getRestaurant_id". The matches are collected into tempdata first, so the index loop doesn't
	 * run over a list the removal call may change. A restaurant_id that is not an int string would
	 * make parseInt throw.
	 */
	static void removeElement() {
		ArrayList<ProductData> tempdata = new ArrayList<>();
		for (int h = 0; h < CartData.Instance.I1.Init().getCartList().size(); h++) {
			if (CartData.Instance.I1.Init().getCartList().get(h).restaurant_id != null && PreferenceHelper.getIntPreferenceValue(activity, "getRestaurant_id") == Integer.parseInt(CartData.Instance.I1.Init().getCartList().get(h).restaurant_id)) {
				tempdata.add(CartData.Instance.I1.Init().getCartList().get(h));
			}
		}
		Log.e("Size of arrdsald", String.valueOf(tempdata.size()));
		// Cleared before removal so the next category pick is not blocked.
		isSelectedRestaurant = false;
		for (int i = 0; i < tempdata.size(); i++) {
			// Each removed item needs at least one SKU. Its first SKU gets quantity 0 and becomes
			// selectedSku before the removal call.
			tempdata.get(i).getSku_details().get(0).setCart_quantity(0);
			tempdata.get(i).selectedSku = tempdata.get(i).getSku_details().get(0);
			CartData.Instance.I1.Init().removeRestaurantItemIntoCartFromCartListOffline(tempdata.get(i), 0);
		}

		// Redraws an open product list so it no longer shows the removed quantities.
		if (ProductListFragment.adapter != null) {
			ProductListFragment.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the spinner, then builds the request on a background thread. The answer arrives in
	 * onFinishGetGetAllSubscription or onFinishInvalidGetGetAllSubscription, and each of those
	 * dismisses the spinner.
	 */
	private void getCallApiSubscriptionlist() {
		if (pd != null && !pd.isShowing()) {
			pd.show();
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The request body asks for the first page: location_id from preferences, offset
				// "0" and limit "10", all sent as strings.
				JSONObject json = new JSONObject();
				try {
					json.put("location_id", PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id"));
					json.put("offset", "0");
					json.put("limit", "10");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getAllSubscription.getAllSubscription(json.toString());
				Log.e("JsonStringCreateOrder", json.toString());
			}
		});
		thread.start();
	}

	@Override
	public void onStartGetAllSubscription() {
	}

	@Override
	public void onFinishGetGetAllSubscription(final Result result) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				subscription_model = (Subscription_model) result.getExtras("ExtraParamsResult");
				if ((subscription_model != null) && (subscription_model.status)) {
					if (subscription_model.data.size() > 0) {
						Intent intent = new Intent(getActivity(), Subscription_activity.class);
						intent.putExtra("Subscription_Data", subscription_model);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "Subscription is not available for this location ..", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), "please try again", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onFinishInvalidGetGetAllSubscription(final Result result) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Implemented by the host activity, which onAttach enforces. It receives the position given to
	 * selectItem.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	/**
	 * Bakery version of removeElement: matches items by bakeryid against the int preference
	 * "getBakery_id", zeroes their first SKU and removes them with the same cart call.
	 */
	static void removeBakeryElement() {
		ArrayList<ProductData> tempdata = new ArrayList<>();
		for (int h = 0; h < CartData.Instance.I1.Init().getCartList().size(); h++) {
			if (CartData.Instance.I1.Init().getCartList().get(h).bakeryid != null && PreferenceHelper.getIntPreferenceValue(activity, "getBakery_id") == Integer.parseInt(CartData.Instance.I1.Init().getCartList().get(h).bakeryid)) {
				tempdata.add(CartData.Instance.I1.Init().getCartList().get(h));
			}
		}
		Log.e("Size of arrdsald", String.valueOf(tempdata.size()));
		isSelectedBakery = false;
		for (int i = 0; i < tempdata.size(); i++) {
			tempdata.get(i).getSku_details().get(0).setCart_quantity(0);
			tempdata.get(i).selectedSku = tempdata.get(i).getSku_details().get(0);
			CartData.Instance.I1.Init().removeRestaurantItemIntoCartFromCartListOffline(tempdata.get(i), 0);
		}

		if (ProductListFragment.adapter != null) {
			ProductListFragment.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Steps back one level. From third, the second list is shown with the offering as title and
	 * secondlevel is set, while thirdlevel stays true. Because secondlevel is tested before
	 * thirdlevel, the next call goes from second to first. Once firstlevel is true, later calls
	 * only reset the header.
	 */
	private void setLevel() {
		if (firstlevel) {
			btnBack.setVisibility(View.GONE);
			llHome.setVisibility(View.VISIBLE);
			tokri_name.setVisibility(View.VISIBLE);

		} else if (secondlevel) {
			// Flags are reset in this order so that after stepping back isThird is true and
			// isSecond is false. firstlevel becomes true, so the next call takes the first branch.
			isSecond = false;
			isThird = false;
			isSecond = false;
			isThird = true;
			firstlevel = true;
			btnBack.setVisibility(View.GONE);
			llOrange.setPadding(0, 0, 0, 0);
			txtSelectedCategory.setVisibility(View.GONE);
			firstListview.setVisibility(View.VISIBLE);
			secondListview.setVisibility(View.INVISIBLE);
			thirdListview.setVisibility(View.INVISIBLE);
			llHome.setVisibility(View.VISIBLE);
			tokri_name.setVisibility(View.VISIBLE);
			Animation RightSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
			firstListview.startAnimation(RightSwipe);
		} else if (thirdlevel) {
			isSecond = true;
			isThird = true;
			btnBack.setVisibility(View.VISIBLE);
			secondlevel = true;
			// The header title goes back to the offering name, looked up by the saved offering
			// row.
			txtSelectedCategory.setText(offering_names.get(mCategory_id));
			firstListview.setVisibility(View.INVISIBLE);
			secondListview.setVisibility(View.VISIBLE);
			thirdListview.setVisibility(View.INVISIBLE);
			Animation RightSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
			secondListview.startAnimation(RightSwipe);
		}

	}

	/**
	 * Asks whether to drop the other bakery's items. Ok runs removeBakeryElement and both buttons
	 * clear isSelectedBakery, so the category has to be picked again to continue.
	 */
	private static void ShowAlertBakery() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("");
		dialog.setMessage("You have added another bakery's product in cart.\n" +
				"Products from another bakery's will automatically removed.\n" +
				"Do you want to continue...??")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Action for 'Yes' Button
						removeBakeryElement();
						isSelectedBakery = false;

					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Action for 'NO' Button
				isSelectedBakery = false;
			}
		});
		AlertDialog alert = dialog.create();
		alert.show();
	}

	/**
	 * Restaurant version of the same dialog. Ok runs removeElement and both buttons clear
	 * isSelectedRestaurant.
	 */
	private static void ShowAlert() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("");
		dialog.setMessage("You have added another restaurant's product in cart.\n" +
				"Products from another restaurant's will automatically removed.\n" +
				"Do you want to continue...??")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Action for 'Yes' Button
						removeElement();
						isSelectedRestaurant = false;

					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Action for 'NO' Button
				isSelectedRestaurant = false;
			}
		});
		AlertDialog alert = dialog.create();
		alert.show();
	}
}
