/*
 * Shows a paged list of products for a sub-category or a search text, fetched from the server when
 * online and from the local database when offline. Online requests are built on background threads
 * and sent through GetProductListUseCase. Its callbacks move to the UI thread and use the flags
 * isFirstTime, isFilter, isSearchFromSearchview and isSecondTimeSerch to decide whether a page
 * replaces productDatas or extends it. Scrolling to the end advances offset by PRODUCT_LIMIT,
 * while a paused search-view query or a FilterByActivity result restarts from offset 0.
 * productDatas, adapter and the checkSpin arrays are static, so other classes and every instance
 * of this fragment share them.
 */
package com.bradenor.tokri.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.navdrawer.SimpleSideDrawer;
import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.CartActivity;
import com.bradenor.tokri.activity.CartActivityOffline;
import com.bradenor.tokri.activity.FilterByActivity;
import com.bradenor.tokri.activity.MyAccountDetails;
import com.bradenor.tokri.activity.OTPActivity;
import com.bradenor.tokri.activity.ProductListAdapter;
import com.bradenor.tokri.adapters.ProductSimilarItemAdapter;
import com.bradenor.tokri.adapters.SortAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.database.DBUtils;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.listeners.GetProductListListeners;
import com.bradenor.tokri.listeners.GetSelectedSpinnerPosition;
import com.bradenor.tokri.listeners.GetWishlistListener;
import com.bradenor.tokri.models.BrandsData;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.PackSizeData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.models.wishlist.GetWishlistModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.sidemenu.OfflineDashBoardActivity;
import com.bradenor.tokri.usecases.GetProductListUseCase;
import com.bradenor.tokri.usecases.GetWishlistUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the callback target for both use cases, for the adapter's cart-quantity changes
 * (ChangeDataSet) and for clicks on the filter, sort and offers views.
 */
public class ProductListFragment extends Fragment implements GetProductListListeners, GetWishlistListener, ChangeDataSet, View.OnClickListener {
    /**
     * Rows shown by the product list. The sort methods and the quantity callbacks index into it by
     * adapter position, so it must hold the same rows, in the same order, as the adapter currently
     * set on mProductList.
     */
    public static ArrayList<ProductData> productDatas;
    private static final String SUB_CAT_ID = "sub_cat_id";
    private static final String IS_SEARCH = "is_search";
    /**
     * Set in initUI. It writes the spinner choice for a row into checkSpinPos and checkSpin at
     * that row's index.
     */
    public static GetSelectedSpinnerPosition getSelectedSpinnerPosition;
    public static ProductListAdapter adapter;
    /**
     * One slot per row of productDatas. Both arrays are reallocated at productDatas.size()
     * whenever a list is shown or a page is added, which resets every stored choice to false and
     * 0. A row index at or past the current size throws ArrayIndexOutOfBoundsException in the
     * spinner callback.
     */
    public static boolean[] checkSpin;
    public static int[] checkSpinPos;
    /**
     * Both start at -1 but are overwritten from the arguments in onCreate. Bundle.getInt returns 0
     * for a missing key, so a fragment made by newInstanceGet, which stores no "bakeryid", sets
     * bakeryid to 0, not -1.
     */
    public static int restaurantid = -1;
    public static int bakeryid = -1;
    public static int pos = 0;
    private View view;

    private ListView mProductList;
    private ProgressBar mProgressBar;

    private TextView emptyView;
    private SearchView searchView;
    private String sub_cat_id;
    /**
     * isSearch means the fragment was opened to search for the text held in sub_cat_id.
     * isSearchFromSearchview means the user typed a query in the action-bar search view.
     * isFirstTime stays true until onFinishProducts handles the first page of a listing.
     */
    private boolean isSearch, isSearchFromSearchview, isFirstTime = true;
    private GetProductListUseCase getProductListUseCase;
    /**
     * Last server response. Its total record count bounds paging. onFinishProducts sets it to null
     * after a zero-total response with rows present, and the scroll listener then stops requesting
     * pages because it needs a non-null value.
     */
    private ProductResponse responseModel;
    private boolean isOfflineMode = false;
    /**
     * isLoading is set before a request is sent and cleared in onFinishProducts or
     * onFinishInvalidProducts, so the scroll listener cannot start a second page while one is
     * pending.
     */
    private boolean isLoading, isFilter;
    private SimpleSideDrawer mRightDrawer;
    /**
     * Filter criteria from onActivityResult. They are sent with every product and search request
     * until a zero-total response clears them in onFinishProducts.
     */
    private ArrayList<String> mBrands = new ArrayList<>();
    private String mPacksize = "";
    private int totalLoadedCount;
    /**
     * Offline search results read from the database. Queries shorter than three characters after
     * trimming are matched against this list in memory instead of the database.
     */
    private ArrayList<ProductData> searchList;
    private LoginResponseData loginData;

    private String device_id, location_id;
    private LinearLayout llBottom;
    private GetWishlistUseCase getWishlistUseCase;
    private boolean isLoggedIn;
    /**
     * Latest text typed in the search view. It becomes the single keyword of search-view requests
     * and is passed to FilterByActivity when in a search mode.
     */
    private String serachKeyword;
    private Thread thread;
    /**
     * Registered for the "internet_status" action in onResume and unregistered in onPause.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getBooleanExtra("internet_status", false);
        }
    };
    private int mLastFirstVisibleItem;
    private ImageView imgOfferList, imgBackground;
    private ListView listOffers;
    private ProductSimilarItemAdapter offerListAdapter;
    private RelativeLayout rlMain, rlFilter, rlSort;
    /**
     * Static and written only by newInstance, so a fragment made with newInstanceGet uses whatever
     * value the last newInstance call left. When true, the filter button does nothing in onClick.
     */
    static boolean is_exclusive = false;
    private String selected_cat_id;
    private Activity activity;

    /**
     * Packs the arguments that onCreate reads back. is_exclusive is not put in the Bundle but
     * stored straight into the static field, so it applies to the next fragment that reads it.
     */
    public static ProductListFragment newInstance(String sub_category_id, int restaurantid, int bakeryid, String selected_cat_id, boolean isexclusive, boolean isSearch) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString(SUB_CAT_ID, sub_category_id);
        args.putBoolean(IS_SEARCH, isSearch);
        args.putString("selected_cat_id", selected_cat_id);
        args.putInt("restaurantid", restaurantid);
        is_exclusive = isexclusive;
        args.putInt("bakeryid", bakeryid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores neither "selected_cat_id" nor "bakeryid", so onCreate reads null and 0 for them, and
     * is_exclusive keeps its previous static value.
     */
    public static ProductListFragment newInstanceGet(String sub_category_id, int restaurantid, boolean isSearch) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString(SUB_CAT_ID, sub_category_id);
        args.putBoolean(IS_SEARCH, isSearch);
        args.putInt("restaurantid", restaurantid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, with
     * arguments restored from the Bundle.
     */
    public ProductListFragment() {
    }

    /**
     * Resets paging and all mode flags, then applies the arguments, so the fragment starts on the
     * first page as a plain listing unless IS_SEARCH is true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offset = 0;
        NewDashboardActivity.fragmentPosition = 2;
        isFirstTime = true;
        isSearchFromSearchview = false;
        isSearch = false;
        isFilter = false;
        if (getArguments() != null) {
            sub_cat_id = getArguments().getString(SUB_CAT_ID);
            isSearch = getArguments().getBoolean(IS_SEARCH);
            restaurantid = getArguments().getInt("restaurantid");
            bakeryid = getArguments().getInt("bakeryid");
            selected_cat_id = getArguments().getString("selected_cat_id");
        }

        setHasOptionsMenu(true);
        // Keeps the soft keyboard hidden when the screen opens, even though a search view may be
        // expanded later.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Inflates the layout, reads the login state, starts the first load (search or category) and
     * installs the scroll listener that drives paging. initUI must run before the loads because
     * they use the views and use cases it creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The policy applies to the calling thread and only logs violations, so the disk and
        // network calls that follow still run.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        view = inflater.inflate(R.layout.fragment_product_list, container, false);
        // loginData stays null when the user is not logged in, and that null is passed to every
        // ProductListAdapter built here.
        isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin");
        if (isLoggedIn) {
            loginData = PreferenceHelper.getLoginDetails(getActivity());
        }
        initUI();
        // In search mode sub_cat_id holds the search text rather than an id. An empty text sends
        // no request and leaves the list empty until the user types.
        if (isSearch) {
            isSearchFromSearchview = false;
            if (!sub_cat_id.equalsIgnoreCase("") && sub_cat_id.trim().length() > 0) {
                callSearchAPI(false, sub_cat_id);
            }
            // isSearchExpanded tells onCreateOptionsMenu whether to open the search view with text
            // or collapse it.
            isSearchExpanded = true;
        } else {
            callProductAPI();
            isSearchExpanded = false;
        }
        Log.e("Response String Cart", CartData.Instance.I1.Init().getCartList().toString());
        ArrayList<ProductData> data = CartData.Instance.I1.Init().getCartList();
        for (int i = 0; i < CartData.Instance.I1.Init().getCartList().size(); i++) {
            Log.e("Size position=", "" + String.valueOf(i));
            Log.e("Size position=", "" + data.get(i).getProduct_name());
        }
        // Any host other than OfflineDashBoardActivity is cast to NewDashboardActivity, so another
        // host type would throw ClassCastException here.
        if (getActivity() instanceof OfflineDashBoardActivity)
            ((OfflineDashBoardActivity) getActivity()).changeProductImage();
        else
            ((NewDashboardActivity) getActivity()).changeProductImage();
        mProductList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Reacts only when scrolling stops, so one fling triggers at most one page request.
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Load the next page once the list has been scrolled to its end
                int threshold = 1;
                // With threshold 1 and 20 rows, the last visible position must reach 19, the final
                // row, before a page is requested.
                int count = mProductList.getCount();
                Log.e("LoadMore Data", "loading more data");
                if (scrollState == SCROLL_STATE_IDLE) {
                    // A page must have arrived (responseModel non-null), every row must be in the
                    // list and the last row must be visible. For example, with 20 rows loaded and
                    // position 19 visible, the next page is requested.
                    if (responseModel != null && productDatas.size() >= count && mProductList.getLastVisiblePosition() >= count - threshold) {
                        if (!isLoading) {
                            Log.e("LoadMore Data", "loading more data");
                            // Paging needs the network and the online flag. Offline listings load
                            // the whole category at once, so there is nothing more to fetch.
                            if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
                                totalLoadedCount = count;
                                // With a limit of 20, offset goes 0, 20, 40 on successive pages.
                                // It is sent in the request body, not used as a list index.
                                offset = offset + PreferenceHelper.PRODUCT_LIMIT;
                                Log.e("Load more offset : ", " " + offset);
                                // A fragment opened as a search pages through the sub_cat_id
                                // keywords. A search-view query sets isSecondTimeSerch and clears
                                // isFirstTime, so onFinishProducts appends the page instead of
                                // replacing the list.
                                if (isSearch) {
                                    callSearchAPI(false, sub_cat_id);
                                    isSearchFromSearchview = false;
                                } else if (isSearchFromSearchview) {
                                    isFirstTime = false;
                                    isSecondTimeSerch = true;
                                    callSearchAPI(true, sub_cat_id);
                                } else {
                                    callProductAPI();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }

    /**
     * Creates the use cases with this fragment as listener, finds the views and wires click
     * handlers. It uses the inflated view, so it must run after inflation in onCreateView. It also
     * replaces the static productDatas with a new empty list.
     */
    private void initUI() {
        device_id = Utilities.getDeviceId(getActivity());
        getWishlistUseCase = new GetWishlistUseCase();
        getWishlistUseCase.setListener(this);
        productDatas = new ArrayList<ProductData>();
        productDatas.clear();
        searchList = new ArrayList<ProductData>();
        productDatas.clear();
        mProgressBar = (ProgressBar) view.findViewById(R.id.mProgressBar);
        mProductList = (ListView) view.findViewById(R.id.mProductList);
        imgOfferList = (ImageView) view.findViewById(R.id.imgOfferList);
        listOffers = (ListView) view.findViewById(R.id.listOffers);
        rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
        imgBackground = (ImageView) view.findViewById(R.id.imgBackground);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        emptyView.setText("");
        mProductList.setEmptyView(emptyView);
        llBottom = (LinearLayout) view.findViewById(R.id.bottomBar);
        rlFilter = (RelativeLayout) view.findViewById(R.id.rl_filter);
        rlSort = (RelativeLayout) view.findViewById(R.id.rl_sort);
        rlFilter.setOnClickListener(this);
        rlSort.setOnClickListener(this);
        getProductListUseCase = new GetProductListUseCase();
        getProductListUseCase.setListener(this);
        // The offers list reports quantity changes through listner, which updates productDatas by
        // position just like this fragment's own ChangeDataSet methods.
        offerListAdapter = new ProductSimilarItemAdapter(getActivity(), new ArrayList<ProductData>(), listner);
        listOffers.setAdapter(offerListAdapter);
        // Writes into checkSpin and checkSpinPos, which stay null until the first list is shown. A
        // call before that throws NullPointerException.
        getSelectedSpinnerPosition = new GetSelectedSpinnerPosition() {

            @Override
            public void getSelectedpostion(int pos, int spinPos, boolean selected) {
                checkSpinPos[pos] = spinPos;
                checkSpin[pos] = selected;
            }

        };
        imgOfferList.setOnClickListener(this);
        imgBackground.setOnClickListener(this);
        // location_id is read again in callSearchAPI and onResume, so a location changed in
        // preferences is picked up by later requests.
        location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");

    }

    /**
     * Toggles the offers panel together with its background overlay. Both imgBackground and
     * imgOfferList call this method, so tapping the overlay closes the panel.
     */
    private void showViews() {
        if (listOffers.getVisibility() == View.VISIBLE) {
            imgBackground.setVisibility(View.GONE);
            listOffers.setVisibility(View.GONE);
            imgOfferList.bringToFront();
        } else {
            imgBackground.setVisibility(View.VISIBLE);
            imgBackground.bringToFront();
            listOffers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Record index of the next page sent to the server. It is reset to 0 for a new search-view
     * query and for a filter result.
     */
    private int offset = 0;
    /**
     * Debounce delay in milliseconds for search-view typing.
     */
    private final long DELAY = 1000;
    /**
     * A cancelled Timer cannot schedule again, which is why afterTextChanged makes a new one after
     * each keystroke cancels the previous one.
     */
    private Timer timer = new Timer();
    /**
     * Same behaviour as the fragment's own changeDataSet and changeDataSetCart, passed to the
     * offers adapter.
     */
    ChangeDataSet listner = new ChangeDataSet() {

        @Override
        public void changeDataSet(int position, int skuPosition, int quantity) {
            Log.i("Response from adapter", position + "\tSku Position :" + skuPosition + "\t Quantity:" + quantity);
            // position indexes productDatas, so it must name a row of the list currently shown, or
            // get() throws.
            productDatas.get(position).getSku_details().get(skuPosition).setCart_quantity(quantity);

            isSearchExpanded = false;
            // Rebuilding the options menu refreshes the cart badge in onCreateOptionsMenu. Setting
            // isSearchExpanded to false first makes the rebuild collapse the search view.
            getActivity().supportInvalidateOptionsMenu();
        }

        @Override
        public void changeDataSetCart(int position, int skuPosition, int quantity, ArrayList<ProductData> productList) {
            try {
                // Updates a row only when productList is null. The catch absorbs an index that is
                // out of range for the current list.
                if (productList == null) {
                    if (productDatas != null && productDatas.size() > 0) {
                        productDatas.get(position).getSku_details().get(skuPosition).setCart_quantity(quantity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Online, this builds the request body on a worker thread and sends it through
     * getProductListUseCase. Offline, it reads the sub-category from the database on a worker
     * thread and shows the rows directly.
     */
    private void callProductAPI() {
        if (PreferenceHelper.is_online) {
            if (HttpManager.IsNetAvailable(getActivity())) {
                // When no request is sent because paging has ended, isLoading is not cleared, so
                // the scroll listener asks for no further pages.
                isLoading = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String jsonData;
                            // First loads and filter reloads always send a request. Later pages
                            // are sent only inside the total: with 45 records and a limit of 20,
                            // offsets 0, 20 and 40 are sent and 60 is not.
                            if (!isFirstTime && !isFilter) {
                                // Paging stops once the offset passes the total number of records.
                                if (offset < responseModel.getTotal_records()) {
                                    jsonData = JSONUtils.jsonToGetProducts(location_id, offset, PreferenceHelper.PRODUCT_LIMIT, sub_cat_id, device_id, mBrands, mPacksize, is_exclusive, selected_cat_id);
                                } else {
                                    jsonData = "";
                                }
                            } else {
                                jsonData = JSONUtils.jsonToGetProducts(location_id, offset, PreferenceHelper.PRODUCT_LIMIT, sub_cat_id, device_id, mBrands, mPacksize, is_exclusive, selected_cat_id);
                            }
                            if (!TextUtils.isEmpty(jsonData)) {
                                // The use case reports back through onStartGetProducts and then
                                // onFinishProducts or onFinishInvalidProducts.
                                getProductListUseCase.getAllProducts(jsonData);
                            }
                        } catch (Exception e) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }
                }).start();

            } else {
                // Uses the activity saved in onAttach.
                AlertDialogUtils.showOKDialog(activity, "Check internet connection",
                        "Looks like a connectivity problem. Please check your internet settings.");
            }
        } else {
            // Offline mode: load the products from the local database
            mProgressBar.setVisibility(View.VISIBLE);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // productDatas is replaced here, so the empty list made in initUI is dropped.
                    // The checkSpin arrays are sized only once the database rows are known.
                    productDatas = new ArrayList<ProductData>();
                    try {
                        // Loads every product of sub_cat_id in one call, which is why offline mode
                        // has no paging.
                        productDatas = DBUtils.getProducts(getActivity(), sub_cat_id);
                        if (productDatas.size() > 0) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkSpin = new boolean[productDatas.size()];
                                    checkSpinPos = new int[productDatas.size()];
                                    adapter = new ProductListAdapter(getActivity(), getActivity(), ProductListFragment.this, productDatas, loginData);
                                    mProductList.setAdapter(adapter);
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressBar.setVisibility(View.GONE);
                                    emptyView.setText("Products Not Available");
                                    mProductList.setEmptyView(emptyView);
                                }
                            });
                        }
                    } catch (Throwable e) {
                        Log.e("CrashDatabaseProduct", e.getMessage());
                    }
                }
            }

            ).start();
        }
    }

    /**
     * False for the first page of a search-view query, which then replaces the list in
     * onFinishProducts. True for later pages, which are appended.
     */
    private boolean isSecondTimeSerch = false;

    /**
     * Online, a call made while the last search thread is alive interrupts it and sends its own
     * request.
     */
    private void callSearchAPI(final boolean isSearchFromSearchview, final String searchText) {
        // The isSearchFromSearchview parameter shadows the field of the same name. Inside the
        // thread, the parameter chooses which request body is built, while onFinishProducts reads
        // the field.
        location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");
        if (PreferenceHelper.is_online) {
            if (HttpManager.IsNetAvailable(getActivity())) {
                // The new request is sent whether or not the previous thread had finished.
                if (thread != null && thread.isAlive()) {
                    thread.interrupt();
                }
                    isLoading = true;
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the progress bar through the UI thread because views cannot be
                            // touched from this worker.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                }
                            });
                            // Splits at commas and trims the spaces around them: "rice, dal ,oil"
                            // gives ["rice", "dal", "oil"].
                            String[] product_keywords = sub_cat_id.split("\\s*,\\s*");
                            String jsonData = "";
                            // A search-view query sends only serachKeyword, and sends it even
                            // after the total is reached. The other cases send the comma-split
                            // keywords of sub_cat_id.
                            if (isSearchFromSearchview) {
                                jsonData = JSONUtils.jsonToGetProductsForSearch(location_id, offset, PreferenceHelper.PRODUCT_LIMIT, new String[]{serachKeyword}, device_id, mBrands, mPacksize);
                            } else if (isFirstTime || isFilter) {
                                jsonData = JSONUtils.jsonToGetProductsForSearch(location_id, offset, PreferenceHelper.PRODUCT_LIMIT, product_keywords, device_id, mBrands, mPacksize);
                            } else {
                                // A later page is sent only while offset is below the total.
                                // Otherwise jsonData stays empty and nothing is sent.
                                if (offset < responseModel.getTotal_records()) {
                                    jsonData = JSONUtils.jsonToGetProductsForSearch(location_id, offset, PreferenceHelper.PRODUCT_LIMIT, product_keywords, device_id, mBrands, mPacksize);
                                }
                            }
                            if (!TextUtils.isEmpty(jsonData)) {
                                getProductListUseCase.getAllProducts(jsonData);
                            }
                        }
                    });
                    thread.start();
            } else {
                AlertDialogUtils.showOKDialog(activity, "Check internet connection", "Looks like a connectivity problem. Please check your internet settings.");
            }
        } else {
            // Offline, a search-view query of three or more trimmed characters goes to the
            // database on a worker thread. Shorter text filters the rows already in searchList.
            if (isSearchFromSearchview) {
                if (searchText.trim().length() >= 3) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                emptyView.setText("");
                                mProductList.setEmptyView(emptyView);
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                        });
                        searchList = new ArrayList<ProductData>();
                        productDatas = new ArrayList<ProductData>();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                searchList = DBUtils.getSearchProducts(getActivity(), searchText);
                                // ArrayList.clone is a shallow copy, so productDatas and
                                // searchList are separate lists holding the same ProductData
                                // objects.
                                productDatas = (ArrayList<ProductData>) searchList.clone();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (productDatas.size() > 0) {
                                                mProgressBar.setVisibility(View.GONE);
                                                adapter = new ProductListAdapter(getActivity(), getActivity(), ProductListFragment.this, productDatas, loginData);
                                                mProductList.setAdapter(adapter);
                                            } else {
                                                mProgressBar.setVisibility(View.GONE);
                                                emptyView.setText("Products Not Available");
                                                mProductList.setEmptyView(emptyView);
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }

                        }).start();
                    } catch (Throwable e1) {

                    }
                } else {
                    // Reached when the typed text is three characters long but shorter after
                    // trimming, for example "ab " becomes "ab", which is then matched against the
                    // previous database results.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            productDatas = filterList(searchList, searchText);
                            checkSpin = new boolean[productDatas.size()];
                            checkSpinPos = new int[productDatas.size()];
                            adapter = new ProductListAdapter(getActivity(), getActivity(), ProductListFragment.this, productDatas, loginData);
                            mProductList.setAdapter(adapter);
                        }
                    });
                }
            } else {
                // A fragment opened as a search while offline runs this database query on the
                // calling thread, which is the main thread when called from onCreateView.
                searchList = new ArrayList<ProductData>();
                productDatas = new ArrayList<ProductData>();
                searchList = DBUtils.getSearchProducts(getActivity(), searchText);
                productDatas = (ArrayList<ProductData>) searchList.clone();
                adapter = new ProductListAdapter(getActivity(), getActivity(), ProductListFragment.this, productDatas, loginData);
                mProductList.setAdapter(adapter);
                checkSpin = new boolean[productDatas.size()];
                checkSpinPos = new int[productDatas.size()];
            }

        }
    }

    /**
     * Keeps the products whose name contains filterText, ignoring case: "Ri" matches "Basmati
     * Rice". An empty filterText matches every row, because any string contains "". It returns a
     * copy of the matches.
     */
    private ArrayList<ProductData> filterList(ArrayList<ProductData> productDatas, String filterText) {
        ArrayList<ProductData> newList = new ArrayList<ProductData>();
        for (int i = 0; i < productDatas.size(); i++) {
            if (productDatas.get(i).getProduct_name().toLowerCase().contains(filterText.toLowerCase())) {
                newList.add(productDatas.get(i));
            }
        }
        return (ArrayList<ProductData>) newList.clone();
    }

    /**
     * Saves the activity for the connectivity dialogs shown by callProductAPI, callSearchAPI and
     * the cart menu item.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setEmptyText(CharSequence emptyText) {

    }

    /**
     * Posts to the UI thread because the use case may call this from the worker thread that sent
     * the request.
     */
    @Override
    public void onStartGetProducts() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }

        });

    }

    /**
     * Pushes the last response's product list into the current adapter. The catch covers a null
     * responseModel.
     */
    public void chnageProductAdpaterData() {
        try {
            if (adapter != null) {
                adapter.setAdapterData(responseModel.productList);
                adapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * If the fragment is detached, getActivity() is null and the response is dropped without
     * clearing isLoading. Otherwise, on the UI thread, the page either replaces or extends the
     * list depending on the search and filter flags.
     */
    @Override
    public void onFinishProducts(final Result result) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                    // The use case stores the parsed ProductResponse under "ExtraParamsResult".
                    responseModel = (ProductResponse) result.getExtras("ExtraParamsResult");
                    mProductList.setVisibility(View.VISIBLE);
                    // First page of a search-view query: the list is rebuilt from
                    // responseModel.clone() with a new adapter, and isFilter is cleared so a
                    // pending filter does not apply later.
                    if (isSearchFromSearchview && !isSecondTimeSerch) {
                        isFilter = false;
                        productDatas.clear();
                        productDatas.addAll(responseModel.clone());
                        adapter = new ProductListAdapter(getActivity(), getActivity(), ProductListFragment.this, productDatas, loginData);
                        mProductList.setAdapter(adapter);
                        checkSpin = new boolean[productDatas.size()];
                        checkSpinPos = new int[productDatas.size()];
                        // isSearchFromSearchview is true inside this branch, so the bottom bar is
                        // hidden here.
                        if (!isSearchFromSearchview) {
                            llBottom.setVisibility(View.VISIBLE);
                        } else {
                            llBottom.setVisibility(View.GONE);
                        }
                    } else {
                        {
                            // First page of a category listing or of a fragment opened as a
                            // search: the rows are added to the empty list, a new adapter is set
                            // and the wishlist is requested.
                            if (isFirstTime) {
                                isFirstTime = false;
                                productDatas.addAll(responseModel.productList);
                                checkSpin = new boolean[productDatas.size()];
                                checkSpinPos = new int[productDatas.size()];
                                adapter = new ProductListAdapter(getActivity(), getActivity(), ProductListFragment.this, productDatas, loginData);
                                mProductList.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                if (!isSearchFromSearchview) {
                                    llBottom.setVisibility(View.VISIBLE);
                                } else {
                                    llBottom.setVisibility(View.GONE);
                                }
                                Log.e("Frtist Time", "FristTime");
                                getWishlistFromServer();
                            } else if (isFilter) {
                                isFirstTime = false;
                                isFilter = false;
                                totalLoadedCount = 0;
                                productDatas.clear();
                                productDatas.addAll(responseModel.productList);
                                checkSpin = new boolean[productDatas.size()];
                                checkSpinPos = new int[productDatas.size()];
                                adapter = new ProductListAdapter(getActivity(), getActivity(), ProductListFragment.this, productDatas, loginData);
                                mProductList.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                if (!isSearchFromSearchview) {
                                    llBottom.setVisibility(View.VISIBLE);
                                } else {
                                    llBottom.setVisibility(View.GONE);
                                }
                                getWishlistFromServer();
                            } else {
                                adapter.addNewElements(responseModel.productList);
                                checkSpin = new boolean[productDatas.size()];
                                checkSpinPos = new int[productDatas.size()];
                                adapter.notifyDataSetChanged();
                                if (!isSearchFromSearchview) {
                                    llBottom.setVisibility(View.VISIBLE);
                                } else {
                                    llBottom.setVisibility(View.GONE);
                                }
                            }
                            // A response reporting zero total records while rows are shown clears
                            // the filter and nulls responseModel, which stops the scroll listener
                            // from requesting more pages.
                            if (responseModel != null && responseModel.getTotal_records() == 0 && productDatas.size() > 0) {
                                if (!isSearchFromSearchview) {
                                    llBottom.setVisibility(View.VISIBLE);
                                } else {
                                    llBottom.setVisibility(View.GONE);
                                }
                                mBrands.clear();
                                mPacksize = "";
                                responseModel = null;
                            } else {
                                // Otherwise an empty adapter shows a "No product available!"
                                // message.
                                if (adapter.getCount() == 0) {
                                    emptyView.setText("No product available!");
                                    mProductList.setEmptyView(emptyView);
                                }
                            }
                            // Runs at the end of every path of this branch, so the bottom bar ends
                            // visible whatever the checks above chose.
                            llBottom.setVisibility(View.VISIBLE);

                        }

                    }
                    // Hidden after both branches.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Clears isLoading so that a later scroll can try again, and shows a connection message in the
     * empty view. The bottom bar stays hidden for search-view queries.
     */
    @Override
    public void onFinishInvalidProducts(Result result) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                    mProgressBar.setVisibility(View.GONE);
                    if (!isSearchFromSearchview) {
                        llBottom.setVisibility(View.VISIBLE);
                    }
                    emptyView.setText("Please check internet connection");
                    mProductList.setEmptyView(emptyView);
                }
            });
        }
    }

    /**
     * position and skuPosition index productDatas and that row's SKU list. Either being out of
     * range throws, because there is no catch here unlike changeDataSetCart.
     */
    @Override
    public void changeDataSet(int position, int skuPosition, int quantity) {
        Log.i("Response from adapter", position + "\tSku Position :" + skuPosition + "\t Quantity:" + quantity);

        productDatas.get(position).getSku_details().get(skuPosition).setCart_quantity(quantity);


        isSearchExpanded = false;
        getActivity().supportInvalidateOptionsMenu();

    }

    /**
     * Same rule as listner.changeDataSetCart: only a null productList updates the row, and index
     * errors are absorbed.
     */
    @Override
    public void changeDataSetCart(int position, int skuPosition, int quantity, ArrayList<ProductData> productList) {
        try {
            if (productList == null) {
                if (productDatas != null && productDatas.size() > 0) {
                    productDatas.get(position).getSku_details().get(skuPosition).setCart_quantity(quantity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks on the overlay and the offers icon both toggle the offers panel. Sort opens a dialog,
     * and filter opens FilterByActivity for a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackground:
                showViews();
                break;
            case R.id.imgOfferList:
                showViews();
                break;
            case R.id.rl_sort:
                showSortDialog();
                break;
            case R.id.rl_filter:
                // The filter screen opens only for non-exclusive listings while online. It gets
                // serachKeyword in either search mode and sub_cat_id otherwise, and its result
                // arrives in onActivityResult under REQUEST_CODE_FILTER.
                if (is_exclusive == false) {
                    if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
                        Intent intent = new Intent(getActivity(), FilterByActivity.class);
                        if (isSearchFromSearchview || isSearch) {
                            intent.putExtra("ExtraParamsResult", serachKeyword);
                            intent.putExtra("is_from_search", true);
                        } else {
                            intent.putExtra("ExtraParamsResult", sub_cat_id);
                            intent.putExtra("is_from_search", false);
                        }
                        startActivityForResult(intent, REQUEST_CODE_FILTER);
                    } else {
                        AlertDialogUtils.showOKDialog(getActivity(), getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));
                    }
                }
                break;
        }
    }

    /**
     * The list position of each label picks the sort method, so reordering the labels added to
     * mSortList requires the same change in the switch. The dialog is dismissed after any pick.
     */
    private void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("SORT");
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = factory.inflate(R.layout.dialog_layout, null, false);
        builder.setView(v);
        final Dialog listDialog = builder.create();
        ListView listSort = (ListView) v.findViewById(R.id.spnlistview);
        listSort.setEmptyView(v.findViewById(R.id.emptyView));
        ArrayList<String> mSortList = new ArrayList<String>();
        mSortList.add("Price - High to Low");
        mSortList.add("Price - Low to High");
        mSortList.add("Discount");
        listSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        sortListByPriceDesc();
                        break;
                    case 1:
                        sortListByPriceAsc();
                        break;
                    case 2:
                        sortListByDiscount();
                        break;
                }
                listDialog.dismiss();
            }
        });
        listSort.setAdapter(new SortAdapter(getActivity(), mSortList));

        listDialog.show();
    }

    /**
     * Sorts productDatas by the selected SKU's offer price, lowest first. Comparing 120.5 with 99
     * yields 1, so 99 comes first. A blank price is written back into the model as "0.0" and sorts
     * as zero. A parse exception leaves result 0, so that pair counts as equal.
     */
    public void sortListByPriceAsc() {
        Collections.sort(productDatas, new Comparator<ProductData>() {
            public int compare(ProductData s1, ProductData s2) {
                int result = 0;
                try {
                    if (s1.getSelectedSku().getOffer_price().equals("")) {
                        s1.getSelectedSku().setOffer_price("0.0");
                    }
                    if (s2.getSelectedSku().getOffer_price().equals("")) {
                        s2.getSelectedSku().setOffer_price("0.0");
                    }
                    if (s1 == null && s2 != null
                            || Float.parseFloat(s1.getSelectedSku().getOffer_price())
                            < Float.parseFloat(s2.getSelectedSku().getOffer_price())) {
                        result = -1;
                    }

                    if ((s1 == null || s2 != null)) {
                        if (Float.parseFloat(s1.getSelectedSku().getOffer_price())
                                > Float.parseFloat(s2.getSelectedSku().getOffer_price())) {
                            result = 1;
                        }
                    }
                } catch (Exception e) {

                }
                return result;
            }
        });
        // A new adapter is set, so the reordered list is redrawn from the top.
        adapter = new ProductListAdapter(getActivity(), getActivity(), ProductListFragment.this, productDatas, loginData);
        mProductList.setAdapter(adapter);
    }

    /**
     * Same comparison with the signs reversed: comparing 120.5 with 99 yields -1, so 120.5 comes
     * first. Blank prices are also set to "0.0" in the model.
     */
    public void sortListByPriceDesc() {
        Collections.sort(productDatas, new Comparator<ProductData>() {
            public int compare(ProductData s1, ProductData s2) {
                int result = 0;
                try {
                    if (s1.getSelectedSku().getOffer_price().equals("")) {
                        s1.getSelectedSku().setOffer_price("0.0");
                    }
                    if (s2.getSelectedSku().getOffer_price().equals("")) {
                        s2.getSelectedSku().setOffer_price("0.0");
                    }
                    if (s1 == null && s2 != null
                            || Float.parseFloat(s1.getSelectedSku().getOffer_price())
                            < Float.parseFloat(s2.getSelectedSku().getOffer_price())) {
                        result = 1;
                    }
                    if ((s1 == null || s2 != null)) {
                        if (Float.parseFloat(s1.getSelectedSku().getOffer_price())
                                > Float.parseFloat(s2.getSelectedSku().getOffer_price())) {
                            result = -1;
                        }
                    }
                } catch (Exception e) {
                }
                return result;
            }
        });
        adapter = new ProductListAdapter(getActivity(), getActivity(), ProductListFragment.this, productDatas, loginData);
        mProductList.setAdapter(adapter);
    }

    /**
     * Orders by the selected SKU's discount, highest first: 10 against 25 yields 1, so 25 comes
     * first. Any exception leaves the pair equal.
     */
    public void sortListByDiscount() {
        Collections.sort(productDatas, new Comparator<ProductData>() {
            public int compare(ProductData s1, ProductData s2) {
                int result = 0;
                try {
                    if (s1 == null && s2 != null
                            || s1.getSelectedSku().getDiscount() < s2.getSelectedSku().getDiscount()) {
                        result = 1;
                    }

                    if ((s1 == null || s2 != null)
                            && s1.getSelectedSku().getDiscount() > s2.getSelectedSku().getDiscount()) {
                        result = -1;
                    }
                } catch (Exception e) {

                }
                return result;
            }
        });
        adapter = new ProductListAdapter(getActivity(), getActivity(), ProductListFragment.this, productDatas, loginData);
        mProductList.setAdapter(adapter);
    }

    /**
     * Read in onCreateOptionsMenu. It is set from the search modes in onCreateView and onResume,
     * and cleared by quantity changes before the menu is rebuilt.
     */
    private boolean isSearchExpanded = false;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * Runs again each time supportInvalidateOptionsMenu is called, for example after each quantity
     * change and in onResume. Each run finds the views again and attaches a new TextWatcher to the
     * new EditText.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.options_menu, menu);
        MenuItem cartCountMenu = menu.findItem(R.id.action_cart);
        // The badge drawable is replaced by a plain white icon when the cart is empty.
        cartCountMenu.setIcon(buildCounterDrawable(CartData.Instance.I1.Init().getCartCount(), R.drawable.app_icon));
        if (CartData.Instance.I1.Init().getCartCount() == 0) {
            cartCountMenu.setIcon(R.drawable.app_icon_white);
        }
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(
                Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Returning true consumes the touch, so the view only requests focus and skips its own
        // touch handling.
        searchView.setOnTouchListener(new View.OnTouchListener() {
            //When searchbox clicked focus that search box(only)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchView.requestFocusFromTouch();
                return true;
            }
        });

        searchView.getContext().getResources()
                .getIdentifier("android:id/search_button", null, null);
        //Setting search icon image
        ImageView searchButton = (ImageView) searchView
                .findViewById(R.id.search_button);
        // search_button, search_src_text and search_close_btn are the ids of the SearchView's own
        // child views.
        searchButton.setImageResource(R.drawable.search_icon);
        final EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(Color.BLACK);

        //When clicked close we will collapse the search view not close the app
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        // Clearing the text fires the TextWatcher with empty text, which starts no search. The
        // view stays expanded when sub_cat_id is empty and collapses otherwise: "  " is not equal
        // to "", so it collapses.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                if (sub_cat_id.equalsIgnoreCase("") && sub_cat_id.trim().length() == 0) {
                    searchView.setIconified(false);
                } else {
                    searchView.onActionViewCollapsed();
                }

            }
        });
        // The text is set before the TextWatcher is attached below, so prefilling the query does
        // not start a search.
        if (isSearch) {
            searchView.setIconified(false);
            editText.setText("" + sub_cat_id);
            serachKeyword = sub_cat_id;
        }
        // Connects the view to the host activity's searchable configuration, so a submitted query
        // goes out as that activity's search intent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // A typed keyword wins over sub_cat_id. The cursor is placed at the trimmed length, so for
        // "rice  " it sits after "rice", before the spaces.
        if (isSearchExpanded) {
            searchView.setIconified(false);
            if (TextUtils.isEmpty(serachKeyword)) {
                editText.setText("" + sub_cat_id);
            } else {
                editText.setText("" + serachKeyword);
            }
            editText.setSelection(editText.getText().toString().trim().length());
        } else {
            // Collapses the view and hides the keyboard when not in a search mode.
            searchView.clearFocus();
            searchView.onActionViewCollapsed();
            Utilities.hideKeyboard(getActivity());
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke cancels the pending search, so only the last change within DELAY
                // starts one.
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable charSequence) {
                // Search only after typing has paused for DELAY milliseconds
                timer = new Timer();

                // The task runs on the Timer's own thread, which is why view changes are posted to
                // the UI thread while the search call is made directly.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Three or more characters clear the shown list while the search
                                    // runs. Typing "ric" and pausing clears the list and sends a
                                    // search.
                                    if (adapter != null) {
                                        // The list is cleared using the trimmed text, but the
                                        // search below checks the untrimmed length. "ab "
                                        // therefore starts a search for "ab" without clearing the
                                        // list.
                                        if (editText.getText().toString().trim().length() >= 3) {
                                            productDatas.clear();
                                            adapter.setAdapterData(productDatas);
                                            emptyView.setText("");
                                            llBottom.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                            if (charSequence.toString().length() != 0 && charSequence.toString().length() >= 3) {
                                Log.i("Text Changed ", "" + charSequence.toString());
                                // Starts a new query: a fresh empty list, offset 0 and
                                // isSecondTimeSerch false so the first page replaces the list.
                                // isSearch is cleared so that scroll paging goes through the
                                // search-view branch.
                                serachKeyword = editText.getText().toString();
                                isSearch = false;
                                productDatas = new ArrayList<ProductData>();
                                productDatas.clear();
                                totalLoadedCount = 0;
                                isSearchFromSearchview = true;
                                isSecondTimeSerch = false;
                                offset = 0;
                                Log.e("offline", "");
                                callSearchAPI(true, charSequence.toString().trim());
                            }
                        } catch (Throwable e) {
                        }
                    }
                }, DELAY);
            }
        });
    }

    // This method is used to set Counter
    private Drawable buildCounterDrawable(int count, int backgroundImageId) {
        // Draws the cart badge layout off screen into a bitmap: it is measured with no limits to
        // its natural size, laid out at that size, then its drawing cache is copied into a new
        // Bitmap. A count of 0 hides the counter panel, and 3 shows "3".
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_menu_cart_count_layout, null);
        view.setBackgroundResource(backgroundImageId);
        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.count);
            textView.setText("" + count);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Cart opens the online or the offline cart screen, and login opens the account or the OTP
     * screen. It returns false for every item, so the selection is never reported as consumed
     * here.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cart:

                if (PreferenceHelper.is_online) {
                    if (HttpManager.IsNetAvailable(getActivity())) {
                        Intent cartIntent = new Intent(getActivity(),
                                CartActivity.class);
                        startActivity(cartIntent);
                    } else {

                        AlertDialogUtils.showOKDialog(activity, "Check internet connection",
                                "Looks like a connectivity problem. Please check your internet settings.");
                    }
                } else {
                    Intent cartIntent = new Intent(getActivity(),
                            CartActivityOffline.class);
                    startActivity(cartIntent);
                }
                break;
            case R.id.action_login:
                if (PreferenceHelper.is_online) {
                    if (HttpManager.IsNetAvailable(getActivity())) {
                        // The login state is read again because the user may have logged in after
                        // this fragment was created.
                        isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin");
                        if (isLoggedIn) {
                            Intent intent = new Intent(getActivity(), MyAccountDetails.class);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(getActivity(), OTPActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        AlertDialogUtils.showOKDialog(getActivity(), "Check internet connection",
                                "Looks like a connectivity problem. Please check your internet settings.");
                    }
                } else {
                    AlertDialogUtils.showOKDialog(getActivity(), getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));

                }

                break;
        }
        return false;
    }

    /**
     * Pairs the receiver registration with onPause. It also sets isSearchExpanded from the search
     * modes before rebuilding the menu, and requests the wishlist only when none is cached.
     */
    @Override
    public void onResume() {
        super.onResume();
        location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("internet_status"));

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        if (isSearch || isSearchFromSearchview) {
            isSearchExpanded = true;
        } else {
            isSearchExpanded = false;
        }
        getActivity().supportInvalidateOptionsMenu();
        if (CartData.Instance.I1.Init().getWishList().size() == 0) {
            getWishlistFromServer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, and that is absorbed here.
                getActivity().unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows a non-cancelable notice. Pressing Ok sets PreferenceHelper.is_online to false, clears
     * the cart list and starts NewDashboardActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes
     * the activities above an existing dashboard instance.
     */
    public void showChangeModeDialog(final boolean status) {

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        if (status) {
            alert.setTitle("Online");
            alert.setMessage("Your mobile has become Online");
        } else {
            alert.setTitle("Offline");
            alert.setMessage("Your mobile has become Offline");
        }
        alert.setCancelable(false);

        alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                PreferenceHelper.is_online = false;
                CartData.Instance.I1.Init().clearCartList();
                Intent dashboardIntent = new Intent(getActivity(), NewDashboardActivity.class);
                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboardIntent);
            }
        });
        alert.show();
    }

    /**
     * Requests the wishlist on a worker thread only when online, connected and logged in. Results
     * arrive in onFinishGetWishlist. A null loginData or detached activity causes a
     * NullPointerException that is absorbed.
     */
    private void getWishlistFromServer() {
        try {
            if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
                if (isLoggedIn) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getWishlistUseCase.getWishlist(PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id"),
                                        loginData.getUser_id(), loginData.getToken());
                            } catch (NullPointerException e) {
                            }
                        }
                    }).start();

                }
            }
        } catch (NullPointerException e) {
        }
    }

    private GetWishlistModel getWishlistModel;

    /**
     * Shares mProgressBar with product loading, so whichever request finishes first hides it.
     */
    @Override
    public void onStartGetWishlist() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mProgressBar.setVisibility(View.VISIBLE);
                    } catch (NullPointerException e) {
                    }
                }
            });
        } catch (NullPointerException e) {
        }
    }

    /**
     * A response with data adds it to the cached wishlist, and a response without data clears that
     * cache. A null model leaves it unchanged. The progress bar is hidden in every case.
     */
    @Override
    public void onFinishGetWishlist(final Result result) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                getWishlistModel = (GetWishlistModel) result.getExtras("ExtraParamsResult");
                if (getWishlistModel != null) {
                    if (getWishlistModel.data != null) {
                        CartData.Instance.I1.Init().addWishlist(getWishlistModel.data);
                    } else {
                        CartData.Instance.I1.Init().clearWishList();
                    }
                }
            }
        });
    }

    /**
     * A failed wishlist request only hides the progress bar, leaving the cached wishlist as it
     * was.
     */
    @Override
    public void onFinishInvalidGetWishlist(Result result) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Links the startActivityForResult call in onClick to the check in onActivityResult.
     */
    private int REQUEST_CODE_FILTER = 1;

    /**
     * A successful filter result replaces the brand and pack-size criteria and reloads from offset
     * 0 with isFilter set, so onFinishProducts replaces the list rather than appending to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER) {
            if (resultCode == getActivity().RESULT_OK) {
                isFilter = true;
                // The brand list must be present in the result. Only the first pack size is used:
                // 500 with unit "g" becomes "500_g". A new filter replaces the previous one.
                ArrayList<BrandsData> brands = (ArrayList<BrandsData>) data.getSerializableExtra("BRANDS");
                // A missing or empty pack-size list leaves mPacksize as "", which sends no
                // pack-size filter.
                ArrayList<PackSizeData> packsize = (ArrayList<PackSizeData>) data.getSerializableExtra("PACK_SIZE");
                mBrands.clear();
                mPacksize = "";
                for (int i = 0; i < brands.size(); i++) {
                    mBrands.add("" + brands.get(i).getBrand_id());
                }
                if (packsize != null && packsize.size() > 0) {
                    mPacksize = packsize.get(0).getPack_size() + "_" + packsize.get(0).getUnit_name();
                }

                JSONUtils.jsonTOGetFilteredProducts(location_id, mBrands, mPacksize);
                // Both search branches pass true, so the request body uses serachKeyword rather
                // than the sub_cat_id argument.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        offset = 0;
                        if (isSearch) {
                            callSearchAPI(true, sub_cat_id);
                        } else if (isSearchFromSearchview) {
                            callSearchAPI(true, sub_cat_id);
                        } else {
                            callProductAPI();
                        }
                    }
                });
            }
        }
    }
}
