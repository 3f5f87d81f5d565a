/*
 * Lists products for a subcategory or a search keyword, fetching pages from the server on worker
 * threads when online and reading a local database when offline. onCreate reads the arguments,
 * onCreateView builds the UI and starts either callSearchAPI or callProductAPI, and the
 * GetProductListListeners callbacks then replace or append rows in productDatas on the UI thread.
 * The flags offset, isFirstTime, isFilter, isSearchFromSearchview and isSecondTimeSerch are shared
 * between the request methods, the scroll listener and onFinishProducts, and together they decide
 * whether a response replaces the list or extends it. The toolbar search text, the sort dialog and
 * the filter activity's result each reset some of that state and then rebuild or refetch the list.
 * After the first page, the wishlist is fetched and stored in CartData.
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
import com.bradenor.tokri.usecases.GetProductListUseCase;
import com.bradenor.tokri.usecases.GetWishlistUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as the listener for both use cases, and passes itself to every ProductListAdapter as the
 * ChangeDataSet that receives cart quantity changes.
 */
public class ProductSearchfragment extends Fragment implements GetProductListListeners,
        GetWishlistListener, ChangeDataSet, View.OnClickListener {
    /**
     * Bundle keys shared by newInstance and onCreate, so the two must stay in step.
     */
    private static final String SUB_CAT_ID = "sub_cat_id";
    private static final String IS_SEARCH = "is_search";
    /**
     * Public and static, so the value is shared across instances; onCreate overwrites it from the
     * arguments, and it holds -1 until then.
     */
    public static int restaurantid = -1;
    /**
     * Public and static; it is replaced every time the list is rebuilt, and onResume and
     * chnageProductAdpaterData act on whichever instance is current.
     */
    public static ProductListAdapter adapter;
    private boolean isOfflineMode = false;
    /**
     * Request code that onActivityResult matches to recognise the filter screen's answer.
     */
    private int REQUEST_CODE_FILTER = 1;
    private View view;
    private SimpleSideDrawer mRightDrawer;
    private ProgressBar mProgressBar;
    private ListView mProductList;
    private GetProductListUseCase getProductListUseCase;
    private ArrayList<ProductData> productDatas;
    private TextView emptyView;
    private GetWishlistUseCase getWishlistUseCase;
    private GetWishlistModel getWishlistModel;
    /**
     * The most recent online search thread, kept so that callSearchAPI can interrupt it before it
     * starts another.
     */
    private Thread thread;
    /**
     * Paging offset sent to the server; it is reset to 0 for a new query or filter and raised by
     * PRODUCT_LIMIT on each load-more.
     */
    private int offset = 0;
    private int mLastFirstVisibleItem;
    private ImageView imgOfferList;
    /**
     * Last server response; its total record count decides whether the scroll listener loads more,
     * and callSearchAPI reads it to guard paging.
     */
    private ProductResponse responseModel;
    private String sub_cat_id;
    /**
     * True until the first response has been added; after that, responses are appended unless
     * isFilter or a fresh search-view query makes them replace the list.
     */
    private boolean isFirstTime = true;
    /**
     * True when the fragment was opened with a search keyword in sub_cat_id; the text watcher
     * clears it once the user types a query.
     */
    private boolean isSearch;
    private boolean isLoggedIn = false;
    private String location_id;
    private LinearLayout llBottom;
    private ImageView imgBackground;
    private RelativeLayout rlSort;
    private RelativeLayout rlFilter;
    /**
     * Set by a filter result so that the next response replaces the list instead of being appended
     * to it.
     */
    private boolean isFilter = false;
    private RelativeLayout rlMain;
    private String device_id;
    private LoginResponseData loginData;
    private SearchView searchView;
    /**
     * Decides whether onCreateOptionsMenu opens the search view with text in it or collapses it.
     */
    private boolean isSearchExpanded = false;
    /**
     * Brand ids and the pack size chosen on the filter screen; they are sent with online search
     * requests.
     */
    private ArrayList<String> mBrands = new ArrayList<>();
    private String mPacksize = "";
    private EditText mSearchView;
    /**
     * Text typed into the search view; it is used for search-view requests and is passed to the
     * filter screen in search mode.
     */
    private String serachKeyword;
    /**
     * Rows from the last offline database search; longer offline queries are narrowed from this
     * list in memory rather than from the database.
     */
    private ArrayList<ProductData> searchList;
    /**
     * True while the rows come from a query typed into the search view rather than from the
     * arguments.
     */
    private boolean isSearchFromSearchview;
    private int totalLoadedCount = 0;
    /**
     * Set on a load-more of a search-view query, so that onFinishProducts appends the next page
     * instead of replacing the list.
     */
    private boolean isSecondTimeSerch = false;
    /**
     * Handed to the offers list adapter; it behaves the same as the fragment's own changeDataSet
     * and changeDataSetCart methods.
     */
    ChangeDataSet listner = new ChangeDataSet() {
        @Override
        public void changeDataSet(int position, int skuPosition, int quantity) {
            Log.i("Response from adapter", position + "\tSku Position :" + skuPosition + "\t Quantity:" + quantity);
            // position indexes productDatas, so the adapter's row positions must match this list.
            productDatas.get(position).getSku_details().get(skuPosition).setCart_quantity(quantity);
            isSearchExpanded = false;
            // Invalidating the menu calls onCreateOptionsMenu again, which redraws the cart badge
            // with the new count.
            getActivity().supportInvalidateOptionsMenu();
        }

        @Override
        public void changeDataSetCart(int position, int skuPosition, int quantity, ArrayList<ProductData> productList) {
            try {
                // Only a null productList updates the row; when a list is passed, nothing changes.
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
    private ListView listOffers;
    private ProductSimilarItemAdapter offerListAdapter;
    /**
     * Per-row spinner state, reallocated to productDatas.size() every time the list is rebuilt or
     * extended, which resets every entry to false.
     */
    public static boolean[] checkSpin;
    /**
     * Per-row selected spinner index, reallocated alongside checkSpin and reset to 0 each time.
     */
    public static int[] checkSpinPos;
    /**
     * Callback that writes a row's spinner selection into checkSpin and checkSpinPos; it is
     * created in initUI.
     */
    public static GetSelectedSpinnerPosition getSelectedSpinnerPosition;
    public static int pos=0;

    /**
     * Registered in onResume for the "internet_status" action and unregistered in onPause, so it
     * only listens while the fragment is resumed.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNetAvailable = intent.getBooleanExtra("internet_status", false);
            // Only a lost connection is acted on; a connection coming back is just logged.
            if (!isNetAvailable) {
                showChangeModeDialog(isNetAvailable);

            }
            Log.i("Product List Fragment", "onReceive()");
        }
    };

    /**
     * Stores the arguments in a Bundle, so they are kept when the framework recreates the
     * fragment; onCreate reads them back under the same keys.
     */
    public static ProductSearchfragment newInstance(String sub_category_id, int restaurantid, boolean isSearch) {
        ProductSearchfragment fragment = new ProductSearchfragment();
        Bundle args = new Bundle();
        args.putString(SUB_CAT_ID, sub_category_id);
        args.putBoolean(IS_SEARCH, isSearch);
        args.putInt("restaurantid", restaurantid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every paging and mode flag is reset here, so a new or recreated fragment always starts
        // from the first page, in list mode, unless the arguments say search.
        offset = 0;
        // Sets a static field on the dashboard activity.
        NewDashboardActivity.fragmentPosition = 2;
        isFirstTime = true;
        isSearchFromSearchview = false;
        isSearch = false;
        isFilter = false;
        if (getArguments() != null) {
            sub_cat_id = getArguments().getString(SUB_CAT_ID);
            // In search mode, sub_cat_id carries the search keyword rather than a subcategory id.
            isSearch = getArguments().getBoolean(IS_SEARCH);
            restaurantid = getArguments().getInt("restaurantid");
        }
        // Without this call, the framework would never call onCreateOptionsMenu for this fragment,
        // and the search view and cart badge would not appear.
        setHasOptionsMenu(true);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_list, container, false);
        // Read before initUI; loginData stays null when logged out, and that null is passed to
        // every ProductListAdapter.
        isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin");
        if (isLoggedIn) {
            loginData = PreferenceHelper.getLoginDetails(getActivity());
        }

        initUI();
        if (isSearch) {
            isSearchFromSearchview = false;
            // A blank keyword such as "  " fails the trimmed length check, so no request is made
            // and the list stays empty.
            if (!sub_cat_id.equalsIgnoreCase("") && sub_cat_id.trim().length() > 0) {
                callSearchAPI(false, sub_cat_id);
            }
            // Makes onCreateOptionsMenu open the search view with the keyword already filled in.
            isSearchExpanded = true;
        } else {
            callProductAPI();
            isSearchExpanded = false;
        }

        // Logs the current cart contents, one product name per line.
        Log.e("Response String Cart", CartData.Instance.I1.Init().getCartList().toString());
        ArrayList<ProductData> data = CartData.Instance.I1.Init().getCartList();
        for (int i = 0; i < CartData.Instance.I1.Init().getCartList().size(); i++) {
            Log.e("Size position=",""+String.valueOf(i));
            Log.e("Size position=",""+data.get(i).getProduct_name());
        }
            ((NewDashboardActivity) getActivity()).initproductlist(getResources().getColor(R.color.orange_navigation));


            // Load-more pager: when scrolling stops at the last row and the server reports more
            // records than are shown, it raises offset and calls whichever request method produced
            // the current list.
            mProductList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // With a threshold of 1, loading starts once the last row is visible; for
                    // example, with 20 rows, last visible position 19 passes because 19 >= 20 - 1.
                    final int threashold = 1;
                    int count = mProductList.getCount();
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // The bottom bar is shown whenever scrolling stops; onFinishProducts hides
                        // it again when a page arrives.
                        llBottom.setVisibility(View.VISIBLE);
                        if (responseModel != null) {
                            // For example, a total of 45 against 40 loaded rows still allows
                            // another page, while 40 against 40 stops paging.
                            if (responseModel.getTotal_records() > count)
                            {
                                if (mProductList.getLastVisiblePosition() >= count - threashold) {
                                    Log.i("LoadMore Data", "loading more data");
                                    // Paging only happens online; offline lists come from the
                                    // database in a single read.
                                    if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
                                        totalLoadedCount = count;
                                        // offset moves from 0 to PRODUCT_LIMIT, then to twice
                                        // PRODUCT_LIMIT, and so on, one step per page.
                                        offset += PreferenceHelper.PRODUCT_LIMIT;
                                        Log.i("Load more offset : ", " " + offset);
                                        // An argument-started search pages with the keywords from
                                        // sub_cat_id; isFirstTime is already false here, so
                                        // callSearchAPI takes its guarded load-more path.
                                        if (isSearch) {
                                            callSearchAPI(false, sub_cat_id);
                                            isSearchFromSearchview = false;
                                        } else {
                                            if (isSearchFromSearchview) {
                                                // Setting isSecondTimeSerch makes onFinishProducts
                                                // append this page instead of replacing the typed
                                                // query's results.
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
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            });
        return view;
    }

    /**
     * Must run after the layout is inflated, because every view here is looked up from the view
     * field; it also creates both use cases with this fragment as their listener.
     */
    private void initUI() {
        device_id = Utilities.getDeviceId(getActivity());
        getWishlistUseCase = new GetWishlistUseCase();
        getWishlistUseCase.setListener(this);

        // Both lists start empty; onFinishProducts appends the first page to productDatas.
        productDatas = new ArrayList<>();
        productDatas.clear();
        searchList = new ArrayList<>();
        productDatas.clear();

        mProgressBar = (ProgressBar) view.findViewById(R.id.mProgressBar);
        mProductList = (ListView) view.findViewById(R.id.mProductList);
        imgOfferList = (ImageView) view.findViewById(R.id.imgOfferList);
        listOffers = (ListView) view.findViewById(R.id.listOffers);
        rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
        imgBackground = (ImageView) view.findViewById(R.id.imgBackground);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        emptyView.setText("");
        // The empty view starts with blank text, so an empty list shows nothing until
        // onFinishInvalidProducts sets a message.
        mProductList.setEmptyView(emptyView);
        llBottom = (LinearLayout) view.findViewById(R.id.bottomBar);
        rlFilter = (RelativeLayout) view.findViewById(R.id.rl_filter);
        rlSort = (RelativeLayout) view.findViewById(R.id.rl_sort);
        rlFilter.setOnClickListener(this);
        rlSort.setOnClickListener(this);

        getProductListUseCase = new GetProductListUseCase();
        getProductListUseCase.setListener(this);

        // The offers list starts with no rows and reports quantity changes through listner.
        offerListAdapter = new ProductSimilarItemAdapter(getActivity(), new ArrayList<ProductData>(),listner);
        listOffers.setAdapter(offerListAdapter);
        // checkSpin and checkSpinPos are null until a list has been loaded, so this callback
        // expects a list to be loaded first and pos to be below its size.
        getSelectedSpinnerPosition = new GetSelectedSpinnerPosition() {
            @Override
            public void getSelectedpostion(int pos, int spinPos, boolean selected) {
                checkSpinPos[pos]=spinPos;
                checkSpin[pos] = selected;
            }
        };
        imgOfferList.setOnClickListener(this);
        imgBackground.setOnClickListener(this);
        // Cached here, and read again in onResume and callSearchAPI so that a changed location is
        // picked up.
        location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The offer icon and the dimmed background both toggle the offers overlay.
            case R.id.imgOfferList: {
                showViews();
            }
            break;
            case R.id.imgBackground: {
                showViews();
            }
            break;
            case R.id.rl_sort: {
                showSortDialog();
            }
            break;
            case R.id.rl_filter: {
                Intent intent = new Intent(getActivity(), FilterByActivity.class);
                // In search mode, the filter screen gets the typed keyword; otherwise it gets the
                // subcategory id, along with a flag telling the two apart.
                if (isSearchFromSearchview || isSearch) {
                    intent.putExtra("ExtraParamsResult", serachKeyword);
                    intent.putExtra("is_from_search", true);
                } else {
                    intent.putExtra("ExtraParamsResult", sub_cat_id);
                    intent.putExtra("is_from_search", false);
                }
                // Started from the fragment so that the result comes back to this fragment's
                // onActivityResult under REQUEST_CODE_FILTER.
                startActivityForResult(intent, REQUEST_CODE_FILTER);
            }
            break;
        }
    }

    /**
     * Shows the three sort choices; the order of mSortList must match the switch cases in the
     * click listener, with position 0 for price descending, 1 for ascending and 2 for discount.
     */
    private void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("SORT");
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_layout, null, false);
        builder.setView(v);

        // Final so that the item click listener can dismiss the same dialog after sorting.
        final Dialog listDialog = builder.create();

        ListView listSort = (ListView) v.findViewById(R.id.spnlistview);
        listSort.setEmptyView(v.findViewById(R.id.emptyView));
        ArrayList<String> mSortList = new ArrayList<>();
        mSortList.add("Price - High to Low");
        mSortList.add("Price - Low to High");
        mSortList.add("Discount");

        listSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {
                        sortListByPriceDesc();
                    }
                    break;

                    case 1: {
                        sortListByPriceAsc();
                    }
                    break;

                    case 2: {
                        sortListByDiscount();
                        for (int i=0;i<productDatas.size();i++)
                        {
                            Log.e("Aftr sort",": "+productDatas.get(i).getSelectedSku().getDiscount());
                        }
                    }
                    break;
                }
                listDialog.dismiss();
            }
        });
        listSort.setAdapter(new SortAdapter(getActivity(), mSortList));
        listDialog.show();
    }

    /**
     * Sorts productDatas in place by the selected SKU's offer price, lowest first, then sets a new
     * adapter so the list redraws from the top; pages loaded later are appended after the sorted
     * rows.
     */
    public void sortListByPriceAsc() {
        Collections.sort(productDatas, new Comparator<ProductData>() {
            @Override
            public int compare(ProductData s1, ProductData s2) {
                int result = 0;
                try {
                    // An empty offer price counts as zero
                    if (s1.getSelectedSku().getOffer_price().equals("")) {
                        s1.getSelectedSku().setOffer_price("0.0");
                    }
                    if (s2.getSelectedSku().getOffer_price().equals("")) {
                        s2.getSelectedSku().setOffer_price("0.0");
                    }
                    if (s1 == null && s2 != null || Float.parseFloat(s1.getSelectedSku().getOffer_price())
                            < Float.parseFloat(s2.getSelectedSku().getOffer_price())) {
                        result = -1;
                    }
                    if (s1 != null && s2 == null || Float.parseFloat(s1.getSelectedSku().getOffer_price())
                            > Float.parseFloat(s2.getSelectedSku().getOffer_price())) {
                        result = 1;
                    }
                } catch (Exception e) {

                }
                return result;
            }
        });
        adapter = new ProductListAdapter(getActivity(), getActivity(), this, productDatas, loginData);
        mProductList.setAdapter(adapter);
    }

    /**
     * Same as sortListByPriceAsc with the signs reversed, so "50" against "12.5" gives -1 and the
     * dearer product comes first.
     */
    public void sortListByPriceDesc() {
        Collections.sort(productDatas, new Comparator<ProductData>() {
            @Override
            public int compare(ProductData s1, ProductData s2) {
                int result = 0;
                try {
                    // An empty offer price counts as zero
                    if (s1.getSelectedSku().getOffer_price().equals("")) {
                        s1.getSelectedSku().setOffer_price("0.0");
                    }
                    if (s2.getSelectedSku().getOffer_price().equals("")) {
                        s2.getSelectedSku().setOffer_price("0.0");
                    }
                    if (s1 == null && s2 != null || Float.parseFloat(s1.getSelectedSku().getOffer_price())
                            < Float.parseFloat(s2.getSelectedSku().getOffer_price())) {
                        result = 1;
                    }
                    if (s1 != null && s2 == null || Float.parseFloat(s1.getSelectedSku().getOffer_price())
                            > Float.parseFloat(s2.getSelectedSku().getOffer_price())) {
                        result = -1;
                    }
                } catch (Exception e) {

                }
                return result;
            }
        });
        adapter = new ProductListAdapter(getActivity(), getActivity(), this, productDatas, loginData);
        mProductList.setAdapter(adapter);
    }

    /**
     * Sorts by the selected SKU's discount, highest first; for example, 20 against 10 gives -1, so
     * the product with a discount of 20 comes first.
     */
    public void sortListByDiscount() {
        Collections.sort(productDatas, new Comparator<ProductData>() {
            @Override
            public int compare(ProductData s1, ProductData s2) {
                int result = 0;
                try {
                    if (s1 == null && s2 != null
                            || s1.getSelectedSku().getDiscount() < s2.getSelectedSku().getDiscount()) {
                        result = 1;
                    }
                    if (s1 != null && s2 == null
                            || s1.getSelectedSku().getDiscount() > s2.getSelectedSku().getDiscount()) {
                        result = -1;
                    }
                } catch (Exception e) {

                }
                return result;
            }
        });
        adapter = new ProductListAdapter(getActivity(), getActivity(), this, productDatas, loginData);
        mProductList.setAdapter(adapter);
    }

    /**
     * Toggles the offers overlay; the background is brought to the front while the overlay shows,
     * and the offer icon is brought to the front when it hides, so the icon stays tappable.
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
     * Loads the product list for sub_cat_id; the offline branch reads it from the database in one
     * pass and rebuilds the adapter and spinner arrays from it.
     */
    private void callProductAPI() {
        if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                }
            }).start();

        } else {
            productDatas = new ArrayList<>();
            // Offline data is the whole subcategory, so the scroll pager never asks for more pages
            // here.
            productDatas = DBUtils.getProducts(getActivity(), sub_cat_id);
            adapter = new ProductListAdapter(getActivity(), getActivity(), this, productDatas, loginData);
            mProductList.setAdapter(adapter);
            checkSpin = new boolean[productDatas.size()];
            checkSpinPos = new int[productDatas.size()];

        }
    }

    /**
     * Online, requests the products from the server on a background thread.
     * Offline, searches the local database, or filters the earlier offline results
     * when the search text from the search view is longer than three characters.
     */
    private void callSearchAPI(final boolean isSearchFromSearchview, final String searchText) {
        // Read again on each call so a location change made on another screen applies to the next
        // request.
        location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");
        if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
            // Only one search thread is tracked; the previous one is interrupted before this field
            // is reassigned.
            if (thread != null && thread.isAlive()) {
                thread.interrupt();
            }
            // The filter values are copied on the calling thread because onActivityResult clears
            // mBrands and mPacksize right after calling this method, while the worker builds its
            // request later.
            final ArrayList<String> brands = new ArrayList<>(mBrands);
            final String packsize = mPacksize;
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Splits sub_cat_id on commas and the spaces around them, so "rice , dal"
                        // becomes "rice" and "dal"; the text is taken from the field, not from
                        // searchText.
                        String[] search_keywords = sub_cat_id.split("\\s*,\\s*");
                        String json = "";
                        // isSearchFromSearchview here is the parameter, which shadows the field; a
                        // typed query is sent as a single keyword taken from serachKeyword.
                        if (isSearchFromSearchview) {
                            json = JSONUtils.jsonToGetProductsForSearch(location_id, offset, PreferenceHelper.PRODUCT_LIMIT, new String[]{serachKeyword}, device_id, brands, packsize);
                        } else if (!isFirstTime && !isFilter) {
                            if (offset < responseModel.getTotal_records()) {
                                json = JSONUtils.jsonToGetProductsForSearch(location_id, offset, PreferenceHelper.PRODUCT_LIMIT, search_keywords, device_id, brands, packsize);
                            }
                        } else {
                            // The first page, or the first page after a filter, is always
                            // requested.
                            json = JSONUtils.jsonToGetProductsForSearch(location_id, offset, PreferenceHelper.PRODUCT_LIMIT, search_keywords, device_id, brands, packsize);
                        }
                        // With an empty request nothing is sent and no listener callback follows.
                        if (!TextUtils.isEmpty(json)) {
                            // The use case runs on this worker thread and reports from it, which
                            // is why every listener callback posts its work to the UI thread.
                            getProductListUseCase.getAllProducts(json);
                        }
                    }
                });
            thread.start();

        } else {
            if (isSearchFromSearchview) {
                // Typing "dal" queries the database, and each further letter, as in "dall",
                // narrows those rows in memory through filterList.
                if (searchText.trim().length() <= 3) {
                    searchList = new ArrayList<>();
                    productDatas = new ArrayList<>();
                    searchList = DBUtils.getSearchProducts(getActivity(), searchText);
                    // productDatas is a separate list from searchList, so sorting or clearing
                    // productDatas leaves the rows that later narrowing works from untouched; the
                    // two lists still share the same ProductData objects.
                    productDatas = (ArrayList<ProductData>) searchList.clone();
                    adapter = new ProductListAdapter(getActivity(), getActivity(), this, productDatas, loginData);
                    mProductList.setAdapter(adapter);
                    checkSpin = new boolean[productDatas.size()];
                    checkSpinPos = new int[productDatas.size()];
                } else {
                    productDatas = filterList(searchList, searchText);
                    adapter = new ProductListAdapter(getActivity(), getActivity(), this, productDatas, loginData);
                    mProductList.setAdapter(adapter);
                    checkSpin = new boolean[productDatas.size()];
                    checkSpinPos = new int[productDatas.size()];
                }
            } else {
                // Argument-started offline searches always query the database directly.
                searchList = new ArrayList<>();
                productDatas = new ArrayList<>();
                searchList = DBUtils.getSearchProducts(getActivity(), searchText);
                productDatas = (ArrayList<ProductData>) searchList.clone();
                adapter = new ProductListAdapter(getActivity(), getActivity(), this, productDatas, loginData);
                mProductList.setAdapter(adapter);
                checkSpin = new boolean[productDatas.size()];
                checkSpinPos = new int[productDatas.size()];
            }
        }
    }

    /**
     * Keeps the rows whose product name contains filterText, ignoring case; for example, "Basmati
     * Rice" matches "rice". The parameter shadows the productDatas field.
     */
    private ArrayList<ProductData> filterList(ArrayList<ProductData> productDatas, String filterText) {
        ArrayList<ProductData> newList = new ArrayList<>();
        for (int i = 0; i < productDatas.size(); i++) {
            if (productDatas.get(i).getProduct_name().toLowerCase().contains(filterText.toLowerCase())) {
                newList.add(productDatas.get(i));
            }
        }
        return (ArrayList<ProductData>) newList.clone();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setEmptyText(CharSequence emptyText) {

    }

    @Override
    public void onStartGetProducts() {
        // Called from the worker thread, so the progress bar is changed on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Pushes the last response's rows into the current adapter; when no response has arrived,
     * responseModel is null and the exception is swallowed, leaving the adapter unchanged.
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

    @Override
    public void onFinishProducts(final Result result) {
        // The worker may finish after the fragment has been detached; in that case the response is
        // dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llBottom.setVisibility(View.GONE);
                    // Updated before the branches below, so the scroll pager compares against the
                    // latest total record count.
                    responseModel = (ProductResponse) result.getExtras("ExtraParamsResult");
                    mProductList.setVisibility(View.VISIBLE);
                    // A fresh typed query replaces all rows with the response's clone and rebuilds
                    // the adapter; its load-more pages take the branches below instead.
                    if (isSearchFromSearchview && !isSecondTimeSerch) {
                        productDatas.clear();
                        productDatas.addAll(responseModel.clone());
                        adapter = new ProductListAdapter(getActivity(), getActivity(), ProductSearchfragment.this, productDatas, loginData);
                        mProductList.setAdapter(adapter);
                        checkSpin = new boolean[productDatas.size()];
                        checkSpinPos = new int[productDatas.size()];
                    } else {
                        // First page: it is appended to the empty list, and the wishlist is
                        // fetched once rows exist.
                        if (isFirstTime) {
                            isFirstTime = false;
                            productDatas.addAll(responseModel.productList);
                            checkSpin = new boolean[productDatas.size()];
                            checkSpinPos = new int[productDatas.size()];
                            adapter = new ProductListAdapter(getActivity(), getActivity(), ProductSearchfragment.this, productDatas, loginData);
                            mProductList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            Log.e("Frtist Time", "FristTime");
                            getWishlistFromServer();
                        } else {
                            // After a filter, the rows are replaced rather than appended, and
                            // isFilter is cleared so that later pages append again.
                            if (isFilter) {
                                isFirstTime = false;
                                isFilter = false;
                                totalLoadedCount = 0;
                                productDatas.clear();
                                productDatas.addAll(responseModel.productList);
                                checkSpin = new boolean[productDatas.size()];
                                checkSpinPos = new int[productDatas.size()];
                                adapter = new ProductListAdapter(getActivity(), getActivity(), ProductSearchfragment.this, productDatas, loginData);
                                mProductList.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                Log.e("Frtist Time", "FristTime");
                                getWishlistFromServer();
                            } else {
                                // Load-more: the page is added both to productDatas and to the
                                // adapter, and the spinner arrays are resized to the new total.
                                productDatas.addAll(responseModel.productList);
                                checkSpin = new boolean[productDatas.size()];
                                checkSpinPos = new int[productDatas.size()];
                                adapter.addNewElements(responseModel.productList);
                                adapter.notifyDataSetChanged();
                                Log.e("First Time", "Second Time");
                            }
                        }
                    }
                    // Hidden in every branch, so the progress bar never outlasts a response.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onFinishInvalidProducts(Result result) {
        // The message is set on the list's empty view, so it shows only when no rows are loaded,
        // and the bottom bar comes back.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    llBottom.setVisibility(View.VISIBLE);
                    emptyView.setText("Products Not Available");
                    mProductList.setEmptyView(emptyView);
                }
            });
        }
    }

    @Override
    public void changeDataSet(int position, int skuPosition, int quantity) {
        Log.i("Response from adapter", position + "\tSku Position :" + skuPosition + "\t Quantity:" + quantity);
        productDatas.get(position).getSku_details().get(skuPosition).setCart_quantity(quantity);
        isSearchExpanded = false;
        getActivity().supportInvalidateOptionsMenu();
    }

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
     * Including the menu item
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        // The badge shows the cart count drawn over the icon, for example "3", and is swapped for
        // the plain white icon when the cart is empty.
        inflater.inflate(R.menu.options_menu, menu);
        MenuItem cartCountMenu = menu.findItem(R.id.action_cart);
        cartCountMenu.setIcon(buildCounterDrawable(CartData.Instance.I1.Init().getCartCount(), R.drawable.app_icon));
        if (CartData.Instance.I1.Init().getCartCount() == 0) {
            cartCountMenu.setIcon(R.drawable.app_icon_white);
        }

        //Initializing the search manager
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The menu is inflated again on each invalidate, so the search view and its listeners are
        // set up again every time.
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Consumes every touch and only moves focus to the search view.
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchView.requestFocusFromTouch();
                return true;
            }
        });

        searchView.getContext().getResources().getIdentifier("android:id/search_button", null, null);
        // Replaces the search view's default search icon.
        ImageView v = (ImageView) searchView.findViewById(R.id.search_button);
        v.setImageResource(R.drawable.search_icon);

        //Getting the 'search_src_text' id
        final EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        // The query text is drawn in black.
        editText.setTextColor(Color.BLACK);
        //Close button clears the search text and the results
        final ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        // Clears the text, empties productDatas and hands it to the adapter, keeping the search
        // view expanded; the empty text is too short to start a search.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                productDatas.clear();
                adapter.setAdapterData(productDatas);
                searchView.setIconified(false);
            }
        });
        //Already Search with Sub_cat_id
        if (isSearch) {
            // In search mode the view opens expanded and showing the keyword, and the keyword
            // becomes serachKeyword for the filter screen and search requests.
            searchView.setIconified(false);
            editText.setText("" + sub_cat_id);
            serachKeyword = sub_cat_id;
        }
        // Connects the view to the searchable configuration of the host activity through
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        if (isSearchExpanded) {
            searchView.setIconified(false);
            // When nothing has been typed yet, the argument keyword is shown; for example, a
            // fragment opened with "oil" shows "oil".
            if (TextUtils.isEmpty(serachKeyword)) {
                editText.setText("" + sub_cat_id);
            } else {
                editText.setText("" + serachKeyword);
            }
            // Puts the cursor at the end of the trimmed text.
            editText.setSelection(editText.getText().toString().trim().length());

        } else {
            // Collapses the search view and hides the keyboard when the list is not in search
            // mode.
            searchView.clearFocus();
            searchView.onActionViewCollapsed();
            Utilities.hideKeyboard(getActivity());
        }

        // Added after the setText calls above, so filling in the text programmatically does not
        // start a search.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Searches from the third character on, so "ri" does nothing and "ric" searches;
                // each further keystroke starts a new search.
                if (charSequence.toString().length() != 0 && charSequence.toString().length() >= 3) {
                    Log.i("Text Changed ", "" + charSequence.toString());
                    serachKeyword = editText.getText().toString();
                    // Switches to search-view mode and resets paging, so the response takes the
                    // replace branch of onFinishProducts starting from offset 0.
                    isSearch = false;
                    productDatas = new ArrayList<ProductData>();
                    productDatas.clear();
                    totalLoadedCount = 0;
                    isSearchFromSearchview = true;
                    isSecondTimeSerch = false;
                    offset = 0;
                    callSearchAPI(true, charSequence.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {

            }
        });
    }

    /**
     * Renders the cart badge layout into a bitmap; a count of 0 hides the counter panel, and any
     * other count is written as text.
     */
    private Drawable buildCounterDrawable(int count, int backgroundImageId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_menu_cart_count_layout, null);
        view.setBackgroundResource(backgroundImageId);
        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.count);
            textView.setText("" + count);
        }
        // Measured with UNSPECIFIED so the layout takes its natural size; it must be laid out
        // before the drawing cache can render it.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The cached drawing is copied into a new bitmap before the cache is turned off.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the online cart screen only while online; otherwise it opens the offline cart
            // screen.
            case R.id.action_cart:
                if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
                    Intent cartIntent = new Intent(getActivity(), CartActivity.class);
                    startActivity(cartIntent);
                } else {
                    Intent cartIntent = new Intent(getActivity(), CartActivityOffline.class);
                    startActivity(cartIntent);
                }
                break;
            case R.id.action_login:
                // The login state is read again here, so the account screen opens for a logged-in
                // user and the OTP screen opens otherwise; offline, only a notice dialog is shown.
                if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
                    isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin");
                    if (isLoggedIn) {
                        Intent intent = new Intent(getActivity(), MyAccountDetails.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), OTPActivity.class);
                        startActivity(intent);
                    }
                } else {
                    AlertDialogUtils.showOKDialog(getActivity(), getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));
                }
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the location, and registers the connectivity receiver that onPause
        // unregisters.
        location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("internet_status"));
        Log.i("Product List Fragment", "onResume()");
        if(adapter!=null)
            adapter.notifyDataSetChanged();

        if(adapter!=null)
            adapter.notifyDataSetChanged();

        // The search view stays expanded after returning to the screen while either search mode is
        // active.
        if (!isSearch && !isSearchFromSearchview) {
            isSearchExpanded = false;
        } else
            isSearchExpanded = true;
        // Rebuilds the menu so the cart badge reflects changes made on other screens.
        getActivity().supportInvalidateOptionsMenu();
        // The wishlist is fetched only when CartData holds none.
        if (CartData.Instance.I1.Init().getWishList().size() == 0) {
            getWishlistFromServer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered; that case is ignored.
                getActivity().unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("Product List Fragment", "onStop()");
    }

    /**
     * Whatever the status, pressing Ok sets is_online to false, clears the cart list and returns
     * to the dashboard; FLAG_ACTIVITY_CLEAR_TOP finishes any activities above the dashboard in the
     * stack.
     */
    public void showChangeModeDialog(boolean status) {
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
     * Fetches the wishlist on a worker thread, only when online and logged in; the result arrives
     * through onStartGetWishlist and onFinishGetWishlist, and a NullPointerException raised before
     * the thread starts is swallowed.
     */
    private void getWishlistFromServer() {
        try {
            if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
                if (isLoggedIn) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the location again on the worker thread and sends it with the
                            // stored user id and token.
                            getWishlistUseCase.getWishlist(PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id"), loginData.getUser_id(), loginData.getToken());
                        }
                    }).start();
                }
            }
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void onStartGetWishlist() {
        // Null pointers from a detached fragment, either a null activity or a missing progress
        // bar, are swallowed, so nothing is shown in that case.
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

    @Override
    public void onFinishGetWishlist(final Result result) {
        // The activity is captured once, so the null check and runOnUiThread use the same
        // reference.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                getWishlistModel = (GetWishlistModel) result.getExtras("ExtraParamsResult");
                // A model whose data is null clears the stored wishlist, while a null model leaves
                // it untouched.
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

    @Override
    public void onFinishInvalidGetWishlist(Result result) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the progress bar is hidden when the wishlist request fails.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the filter screen applies a filter; cancelling leaves the list as
        // it is.
        if (requestCode == REQUEST_CODE_FILTER) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                // Makes onFinishProducts replace the rows with the filtered page.
                isFilter = true;
                ArrayList<BrandsData> brands = (ArrayList<BrandsData>) data.getSerializableExtra("BRANDS");
                ArrayList<PackSizeData> packsize = (ArrayList<PackSizeData>) data.getSerializableExtra("PACK_SIZE");

                // Brand ids are added to mBrands as strings.
                for (int i = 0; i < brands.size(); i++) {
                    mBrands.add("" + brands.get(i).getBrand_id());
                }
                if (packsize != null && packsize.size() > 0) {
                    // Only the first pack size is used, joined to its unit name with an
                    // underscore; for example, 500 and "g" give "500_g".
                    mPacksize = packsize.get(0).getPack_size() + "_" + packsize.get(0).getUnit_name();
                }
                JSONUtils.jsonTOGetFilteredProducts(location_id, mBrands, mPacksize);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Filtered results start from the first page.
                        offset = 0;
                        if (isSearch) {
                            // Passing true sends serachKeyword as the single keyword; the filter
                            // values are cleared after the call because the worker already holds
                            // copies, and with isSearchFromSearchview false the response reaches
                            // the isFilter replace branch.
                            callSearchAPI(true, sub_cat_id);
                            isSearchFromSearchview = false;
                            mBrands.clear();
                            mPacksize = "";
                        } else {
                            if (isSearchFromSearchview) {
                                callSearchAPI(true, sub_cat_id);
                                isSearchFromSearchview = false;
                                mBrands.clear();
                                mPacksize = "";
                            } else {
                                // For a subcategory list, the filter values stay in mBrands and
                                // mPacksize.
                                callProductAPI();
                            }
                        }
                    }
                });
            }
        }
    }
}
