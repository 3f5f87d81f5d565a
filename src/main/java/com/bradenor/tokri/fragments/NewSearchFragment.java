/*
 * Runs the shop's home screen. It fills an auto-rotating top banner pager with dot indicators, a
 * bottom banner pager moved by arrow buttons, and a strip of category tiles, and it loads the
 * server cart into CartData. Use-case callbacks run in a fixed order: banners, then the special
 * message, then a store version check, then an update dialog, message dialog or login prompt. The
 * login prompt posts email and mobile, and login itself posts an OTP. The static fields rootView,
 * viewPager, viewPager1, newSearchFragment, setFontView and imageOptions are set in onCreateView
 * and read by the static category listener.
 */
package com.bradenor.tokri.fragments;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradenor.tokri.InternalStorageContentProvider;
import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.CartActivity;
import com.bradenor.tokri.activity.CartActivityOffline;
import com.bradenor.tokri.activity.CheckListOrderActivity;
import com.bradenor.tokri.activity.Combo_product_acitivty;
import com.bradenor.tokri.activity.EditProfile;
import com.bradenor.tokri.activity.MyAccountDetails;
import com.bradenor.tokri.activity.OTPActivity;
import com.bradenor.tokri.activity.SplashScreen;
import com.bradenor.tokri.activity.UniqueOrderAct;
import com.bradenor.tokri.adapters.PagerAdapter;
import com.bradenor.tokri.adapters.PagerAdapterOffline;
import com.bradenor.tokri.adapters.PagerAdapterTopSearch;
import com.bradenor.tokri.adapters.ProductSimilarItemAdapter;
import com.bradenor.tokri.adapters.SearchAdapter;
import com.bradenor.tokri.commons.EditTextBackEvent;
import com.bradenor.tokri.commons.QGgraphCommon;
import com.bradenor.tokri.commons.SearchListener;
import com.bradenor.tokri.database.DBUtils;
import com.bradenor.tokri.floatingactionmenu.FloatingActionButton;
import com.bradenor.tokri.floatingactionmenu.FloatingActionsMenu;
import com.bradenor.tokri.listeners.BannerListner;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.listeners.GetAllComboProductListener;
import com.bradenor.tokri.listeners.GetProductListListeners;
import com.bradenor.tokri.listeners.GetSpecialOfferListner;
import com.bradenor.tokri.listeners.LoginListener;
import com.bradenor.tokri.listeners.SaveDeatailsListner;
import com.bradenor.tokri.listeners.SetCategoryDataListner;
import com.bradenor.tokri.listeners.ShowMessageListner;
import com.bradenor.tokri.models.BannerModel;
import com.bradenor.tokri.models.CategoryModel;
import com.bradenor.tokri.models.ComboProductsModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.LoginResponseModel;
import com.bradenor.tokri.models.SPECIAL_GET_OFFER_MODEL;
import com.bradenor.tokri.models.SaveDetailsModel;
import com.bradenor.tokri.models.ShowMessageModel;
import com.bradenor.tokri.models.cart.GetCartItems;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.sidemenu.NewNavigationDrawerFragment;
import com.bradenor.tokri.sidemenu.OfflineDashBoardActivity;
import com.bradenor.tokri.usecases.BannerUseCase;
import com.bradenor.tokri.usecases.GetAllComboProductUseCase;
import com.bradenor.tokri.usecases.GetProductListUseCase;
import com.bradenor.tokri.usecases.LoginUseCase;
import com.bradenor.tokri.usecases.SaveDetailsUseCase;
import com.bradenor.tokri.usecases.ShowMessageUseCase;
import com.bradenor.tokri.usecases.SpecialOrderUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Acts as the listener for every use case it creates in onCreateView, so each network result
 * arrives through one of the onStart/onFinish/onFinishInvalid methods below. Several fields are
 * static, so a newer instance overwrites the views and activity that the static members use.
 */
public class NewSearchFragment extends Fragment implements View.OnClickListener, GetSpecialOfferListner, ShowMessageListner, LoginListener, BannerListner, SearchListener, GetAllComboProductListener, GetProductListListeners, ChangeDataSet, SaveDeatailsListner {
    /**
     * Used as the request code for both the contacts and the storage permission requests.
     * onRequestPermissionsResult has no branch for 1, so a grant here takes effect only when the
     * user taps again.
     */
    private static final int REQUEST_READ_CONTACTS = 1;
    /**
     * Top banner pager. It is read by the Update runnable and setBannerData, and it is static so
     * the static helpers can reach it.
     */
    static ViewPager viewPager;
    /**
     * Holds the host Activity, not a fragment, and is set in onCreateView only when getActivity()
     * is non-null. The static category listener inflates tiles and posts image loads through it.
     */
    public static Activity newSearchFragment;
    /**
     * Shares the value 1 with REQUEST_READ_CONTACTS. onActivityResult tells them apart only
     * because one is a permission code and the other an activity-result code.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    /**
     * Serves as both the CAMERA permission request code and the capture activity's result code, so
     * onRequestPermissionsResult and onActivityResult both switch on it.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    static ArrayList<CategoryModel> categoryDataList;
    /**
     * Static so that setCategoryDataListner, a static field, can find the category heading and
     * scroll view without a fragment instance.
     */
    private static View rootView;
    /**
     * onActivityResult turns the first recognized phrase for this code into a product-list search.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Holds the top banner image URLs. Its length is the page count that the Update runnable wraps
     * around.
     */
    String[] Images;
    BannerUseCase bannerUseCase;
    private LoginUseCase loginUseCase;
    private BannerModel bannerModel;
    LinearLayout linlay_categories;
    ShowMessageModel showMessageModel;
    ShowMessageUseCase showMessageUseCase;
    /**
     * web_update writes both fields. Show_dialog_update_version_message reads the field newVersion
     * but reads curVersion through a local variable of the same name.
     */
    String curVersion, newVersion;
    SPECIAL_GET_OFFER_MODEL special_get_offer_model;
    private String device_id;
    private ProgressBar mProgressBar;
    static ViewPager viewPager1;
    Handler handler;
    private GetAllComboProductUseCase getAllComboProductUseCase;
    private GetProductListUseCase getProductListUseCase;
    private int offset;
    private SearchAdapter searchAdapter;
    /**
     * Replaced by onChangeSearchList and setDataToSearchlist. The search list's item click reads
     * the product name from whatever list this holds at click time.
     */
    private ArrayList<ProductData> searchList = new ArrayList<>();
    private ArrayList<ProductData> productDatas = new ArrayList<>();
    /**
     * setDataToCombolist appends to it in the same order as the adapter, so changeDataSet can
     * index it by adapter position.
     */
    private ArrayList<ProductData> comboDatas = new ArrayList<>();
    private ProductResponse responseModel;
    private String location_id;
    private Timer timer;
    private boolean isLoggedIn;
    private String mobile_number;
    SpecialOrderUseCase specialOrderUseCase;
    final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 2;
    /**
     * Written by GetLatestAppVersion.doInBackground and read in its onPostExecute. AsyncTask runs
     * those two in order, so the read sees the new value.
     */
    private boolean isUpdateVersionApp = false;
    /**
     * Neither dialog can be cancelled by touch, and a back press on either finishes the host
     * activity. pDialog is shown before each network call and dismissed in the matching callback.
     */
    ProgressDialog progressDialog, pDialog;
    /**
     * Set true when the forced update dialog opens. While it is true, the banner callback skips
     * the message chain, and onResume re-runs the version check.
     */
    boolean isForceFully;
    boolean isValidate;
    SaveDetailsUseCase saveDetailsUseCase;
    /**
     * Keeps the message from a successful save-details response.
     */
    String str_msg = "";
    private synchronized void stopThread(Thread theThread) {
    }

    @Override
    public void onStartSaveDetails() {

    }

    /**
     * Dismisses the progress dialog only while attached, then handles the result on the UI thread.
     * On success it closes the login dialog and keeps the server message. On failure it closes the
     * dialog and shows the message in an alert. A null model leaves the login dialog open.
     */
    @Override
    public void onFinishSaveDetails(com.bradenor.tokri.commons.Result result) {
        if (isAdded())
            pDialog.dismiss();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every use case in this screen returns its model under the extras key
                // "ExtraParamsResult".
                saveDataModel = (SaveDetailsModel) result.getExtras("ExtraParamsResult");
                if (saveDataModel != null) {
                    if (saveDataModel.status) {
                        Log.e("Sucess", "");
                        login_dialog.dismiss();
                        str_msg = saveDataModel.msg;

                    } else {
                        login_dialog.dismiss();
                        Log.e("Failur", "");
                        showAlertDialog(saveDataModel.msg);


                    }
                }


            }
        });

    }

    /**
     * Index of the top banner page. onPageSelected sets it, so the Update runnable resumes
     * rotation from a page the user swiped to.
     */
    int pos = 0;
    /**
     * Moves the bottom pager forward and wraps to the first page. With 3 pages and page 2 showing,
     * nextPage becomes 3, which is not below 3, so it returns to 0. A null pager or adapter, as
     * before banners load, throws a NullPointerException that is swallowed.
     */
    public static void nextPage()
    {
        try{
        int currentPage = viewPager1.getCurrentItem();
        int totalPages = viewPager1.getAdapter().getCount();
        int nextPage = currentPage + 1;
        if (nextPage >= totalPages)
        {
            nextPage = 0; //Loop to start
        }
        viewPager1.setCurrentItem(nextPage, true);}
        catch (NullPointerException m_e){}
    }
    /**
     * Moves the bottom pager back and wraps to the last page. With 3 pages and page 0 showing,
     * previousPage is -1, so it becomes 2. A missing pager or adapter is ignored through the
     * caught NullPointerException.
     */
    public static void previousPage()
    {
        try {
        int currentPage = viewPager1.getCurrentItem();
        int totalPages = viewPager1.getAdapter().getCount();
        int previousPage = currentPage - 1;
        if (previousPage < 0)
        {
            previousPage = totalPages - 1; //Loop to end
        }
        viewPager1.setCurrentItem(previousPage, true);}
        catch (NullPointerException m_e){}
    }

    /**
     * Only the progress dialog closes, so the login prompt stays up for another try.
     */
    @Override
    public void onFinishInvalidSaveDetails(com.bradenor.tokri.commons.Result result) {
        if (isAdded())
            pDialog.dismiss();

    }

    /**
     * Requested by verifyStoragePermissions, which checks only READ_CONTACTS before asking for
     * both.
     */
    private static String[] PERMISSIONS_CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * One dot TextView per top banner, in page order. ChangeBackground uses the page index to pick
     * the dot to highlight, so this list must match the pager's pages one to one.
     */
    ArrayList<TextView> arrayText = new ArrayList<>();

    /**
     * Advances the top pager every 3000 ms and reposts itself until onDestroyView removes it. With
     * 3 images and pos 0, ++pos makes 1 and page 1 shows. With pos 2, ++pos makes 3, which is not
     * below 3, so page 0 shows. pos stays 3 until onPageSelected or the next run's reset sets it
     * back to 0.
     */
    private Runnable Update = new Runnable() {
        public void run() {

            if (pos == Images.length) {
                pos = 0;
            }

            viewPager.setCurrentItem(++pos < Images.length ? pos : 0, true);
            handler.postDelayed(this, 3000);
        }
    };
    private LoginResponseData loginResponseData;
    SaveDetailsModel saveDataModel;
    /**
     * Builds the top and bottom URL arrays from the model, adds a dot for each top banner only
     * while attached, installs both pager adapters, and starts rotation once per view. It does not
     * clear arrayText; the splash path in onCreateView clears it first. A NullPointerException,
     * from a missing list or view, stops the method without a message.
     */
    private void setBannerData(final BannerModel bannerModel) {
        try {
            Images = new String[bannerModel.data.top.size()];
            String[] bottomImages = new String[bannerModel.data.bottom.size()];
            // Old dots are removed first, so reloading banners does not stack a second row.
            LinearLayout txtView = (LinearLayout) rootView.findViewById(R.id.lay_circle);
            txtView.removeAllViews();
            String corresponding_image[] = new String[bannerModel.data.top.size()];
            for (int i = 0; i < bannerModel.data.top.size(); i++) {
                Images[i] = bannerModel.data.top.get(i).image;
                corresponding_image[i] = bannerModel.data.top.get(i).corresponding_image;
                if (isAdded()) {

                    // The view is inflated with no parent, so the size comes from the setWidth and
                    // setHeight calls below, in pixels.
                    final View view = LayoutInflater.from(context).inflate(R.layout.custom_view_textview_viewpager, null);
                    final TextView txt = (TextView) view.findViewById(R.id.txtview_viewpager);
                    // The first dot starts highlighted to match page 0, before any onPageSelected
                    // call.
                    if (i == 0) {
                        txt.setBackgroundResource(R.drawable.roundedview_orange);
                    } else {
                        txt.setBackgroundResource(R.drawable.roundedview_viewpager);
                    }
                    txt.setText(" ");
                    txt.setWidth(15);
                    txt.setHeight(15);
                    txtView.addView(view);
                    arrayText.add(txt);
                }
            }
            for (int k = 0; k < bannerModel.data.bottom.size(); k++) {
                bottomImages[k] = bannerModel.data.bottom.get(k).image;
            }
            // Bottom banners use PagerAdapter with URLs only. The top pager gets
            // PagerAdapterTopSearch with image and corresponding_image arrays paired by index.
            final PagerAdapter adpater1 = new PagerAdapter(context, bottomImages);
            viewPager1.setAdapter(adpater1);

            final PagerAdapterTopSearch adpater = new PagerAdapterTopSearch(context, Images, corresponding_image);
            viewPager.setAdapter(adpater);
            // onDestroyView resets isBannerRunning, so a recreated view starts its own rotation
            // while repeat banner loads on the same view do not add another.
            if (!isBannerRunning) {
                startTimer(Images);
            }
            // Set after the timer check, so only the first successful call for each view starts
            // the rotation.
            isBannerRunning = true;
        } catch (NullPointerException e) {

        }
    }


    private ListView lvSearch;
    private RelativeLayout rlTop;
    static SetFontView setFontView;
    private RelativeLayout relativeLayout;
    Dialog dialog;
    boolean isBannerRunning;
    ImageView txtOrderPast, txtChecklist;
    private EditTextBackEvent edtSearchOfferings;
    private ImageView imgVoiceSearch, imgBackground;
    private RelativeLayout rlComboOffers;
    private ListView listOffers;
    private ImageView imgOfferList;
    private TextView emptyOffers;
    private ProductSimilarItemAdapter offerListAdapter;
    private ComboProductsModel comboProductsModel;
    private ProductSimilarItemAdapter productSimilarItemAdapter;
    private RelativeLayout rlParent;
    private RelativeLayout rlSideList;
    private RelativeLayout toggleLayaout,toogle;
    private RelativeLayout rlParentHome;
    private FloatingActionsMenu actionMenu;
    /**
     * Target file for the camera photo, chosen by openDialog. The gallery branch of
     * onActivityResult also copies the picked image into it before upload.
     */
    private File mFileTemp;
    /**
     * Set to temp_photo_ plus the current time in milliseconds plus .jpg, so each capture gets a
     * new file name.
     */
    public String TEMP_PHOTO_FILE_NAME;
    ImageView img_profile;
    RotateAnimation rotateOpenAnimation;
    RotateAnimation rotateCloseAnimation;
    private String imageNameList;
    Thread thread;


    /**
     * Static, so it works only after onCreateView has set rootView, newSearchFragment, setFontView
     * and imageOptions. Before that, the first rootView access throws. It lists one tile per
     * category that has an icon and replaces the strip's content each time.
     */
    public static SetCategoryDataListner setCategoryDataListner = new SetCategoryDataListner() {
        @Override
        public void setCategoryData(final ArrayList<CategoryModel> categoryDataList) {

            // Each tile's view id is set to its index in categoryDataList, so getId() maps a click
            // back to its category. A parse failure of the category id, or any other exception, is
            // swallowed.
            View.OnClickListener categoryClickListner = new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        NewNavigationDrawerFragment.setlistrows(v.getId(), Integer.parseInt(categoryDataList.get(v.getId()).getId()));
                    } catch (Exception m_e) {

                    }
                }
            };
            // The heading depends on the list being non-empty here, but it is hidden again below
            // if no category has an icon.
            if (categoryDataList.size() > 0) {
                rootView.findViewById(R.id.txtShopByCat).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.txtShopByCat).setVisibility(View.GONE);
            }

            // Seeds the splash cache only when it is empty, so a cache that already has categories
            // is not appended to twice.
            if (SplashScreen.categoryDataList.size() == 0) {
                SplashScreen.categoryDataList.addAll(categoryDataList);
            }

            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.horizontal_categories);
            LinearLayout main_home_layout = new LinearLayout(newSearchFragment);
            LinearLayout.LayoutParams newlayout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            main_home_layout.setOrientation(LinearLayout.HORIZONTAL);

            main_home_layout.setLayoutParams(newlayout_params);
            boolean isImageProduct=false;
            for (int i = 0; i < categoryDataList.size(); i++) {

                // Categories without an icon URL get no tile. The others keep their original index
                // as id. For example, if entry 0 has no icon and entry 1 does, the only tile has
                // id 1 and clicking it opens category 1.
                if (!TextUtils.isEmpty(categoryDataList.get(i).getMenu_icon())&&!(categoryDataList.get(i).getMenu_icon().equalsIgnoreCase(""))) {

                    isImageProduct=true;
                    // A final copy of the index, for the image-loading runnable.
                    final int pos = i;

                    View v = newSearchFragment.getLayoutInflater().inflate(R.layout.layout_catrgories_horizontal, null);
                    ImageView img_layout = (ImageView) v.findViewById(R.id.img_category);
                    TextView txt_category_name = (TextView) v.findViewById(R.id.txt_catagory_name);
                    txt_category_name.setText(categoryDataList.get(i).getOffering_name());

                    setFontView.setRobotoLight(txt_category_name);

                    newSearchFragment.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader.getInstance().displayImage(categoryDataList.get(pos).getMenu_icon(), img_layout,

                                    imageOptions);
                        }
                    });
                    v.setOnClickListener(categoryClickListner);
                    // Uses the loop index as the view id, which the click listener above relies
                    // on.
                    v.setId(i);

                    main_home_layout.addView(v);
                }
            }
            if(!isImageProduct){
                rootView.findViewById(R.id.txtShopByCat).setVisibility(View.GONE);
            }


            // HorizontalScrollView accepts a single direct child, so the old strip is removed
            // before the new one is added.
            horizontalScrollView.removeAllViews();
            horizontalScrollView.addView(main_home_layout);
        }
    };
    /**
     * Built once per onCreateView from Utilities and shared with the static category listener.
     */
    private static DisplayImageOptions imageOptions;

    public static NewSearchFragment newInstance() {
        NewSearchFragment fragment = new NewSearchFragment();

        return fragment;
    }

    public NewSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Marks this screen as position 1 for the dashboard. setHasOptionsMenu makes the host call
     * onCreateOptionsMenu, which draws the cart badge.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offset = 0;

        NewDashboardActivity.fragmentPosition = 1;
        setHasOptionsMenu(true);
    }

    /**
     * Paired by index with offering_id. For example, a view with id 2 maps to offering 4. Any id
     * of 6 or more is outside offering_id.
     */
    String[] str_categoryName = {"Grocery", "Fruits and Vegitables", "Pan Pune Bakeries", "Local Bakeries",
            "Flowers and Gifts", "Pet Store"};
    /**
     * A single offline drawable each. ChangeBackground's fallback builds one dot per entry of
     * topSideBannerImages.
     */
    int[] topSideBannerImages = {R.drawable.offer_name};
    int[] bottomSideBannerImage = {R.drawable.bottom_offers};
    int[] offering_id = {1, 3, 4, 7, 5, 6};

    View.OnClickListener categoryClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewNavigationDrawerFragment.setlistrows(v.getId(), offering_id[v.getId()]);
        }
    };

    /**
     * One field is reused for the update, message, login and OTP dialogs. Most builders dismiss
     * the current one before replacing it, and the save and login callbacks dismiss whatever it
     * holds at that moment.
     */
    Dialog login_dialog;

    /**
     * Order matters. The static fields must be set before setBannerData or the category listener
     * runs, and rlParent must be found before addFloatingMenu adds the floating menu to it. It
     * also fetches the server cart when online and the local cart is empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fonts = new SetFontView(getActivity());

        // onResume reads the location again, so a location chosen elsewhere is used in later
        // requests.
        location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");
        device_id = Utilities.getDeviceId(getActivity());
        timer = new Timer();

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading");
        pDialog.setCancelable(false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        if (getActivity() != null) {
            newSearchFragment = getActivity();
            imageOptions = Utilities.initOfferingImageLoader();
        }

        // Returning false passes the key on to the default handling as well. A back press while
        // loading closes the host dashboard instead of only the dialog.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

                if (i == KeyEvent.KEYCODE_BACK) {
                    ((NewDashboardActivity) getActivity()).finish();
                }
                return false;
            }
        });
        pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    ((NewDashboardActivity) getActivity()).finish();
                }
                return false;
            }
        });
        // Fetches the server cart only in online mode, with a network, and when the local cart is
        // empty, so server items are not inserted again into a filled cart.
        if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
            if (CartData.Instance.I1.Init().getCartList().size() <= 0) {
                new GetCartAsync().execute();
            }

        }
        rootView = inflater.inflate(R.layout.searchfragmentnew, container, false);
        img_back_arrow = (ImageView) rootView.findViewById(R.id.img_back_arrow);
        img_back_next = (ImageView) rootView.findViewById(R.id.img_back_next);
        // The arrows drive only the bottom pager. Both wrap around at the ends.
        img_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPage();
            }
        });
        img_back_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage();
            }
        });


        isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin");
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.mProgrssBar);

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        viewPager1 = (ViewPager) rootView.findViewById(R.id.view_pager1);
        setFontView = new SetFontView(getActivity());
        // txtQuickOrder gets the regular face and then the light face. The later call is the one
        // that stays.
        setFontView.setRobotoRegular((TextView) rootView.findViewById(R.id.txtShopByCat));
        setFontView.setRobotoRegular((TextView) rootView.findViewById(R.id.txtQuickOrder));
        setFontView.setRobotoLight((TextView) rootView.findViewById(R.id.txtQuickOrder));

        txtOrderPast = (ImageView) rootView.findViewById(R.id.txtOrderPast);
        txtChecklist = (ImageView) rootView.findViewById(R.id.txtChecklist);
        // Requires online mode, a network and a logged-in user, in that order, and gives a
        // different dialog or toast for each failure. On success it records a past-order analytics
        // event and opens the orders screen.
        txtOrderPast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenu.collapse();
                if (PreferenceHelper.is_online) {

                    if (HttpManager.IsNetAvailable(getActivity())) {
                        final boolean isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin");
                        if (isLoggedIn) {

                            QGgraphCommon.setEvent(context, "past_order_viewed");

                            startActivity(new Intent(getActivity(), UniqueOrderAct.class));
                        } else {
                            Toast.makeText(getActivity(), "Please login with account", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        AlertDialogUtils.showOKDialog(getActivity(),"Check internet connection","Looks like a connectivity problem. Please check your internet settings.");
                    }
                } else {
                    AlertDialogUtils.showOKDialog(getActivity(), getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));
                }
            }
        });

        // Same checks as the past-order button, but it opens the checklist screen and neither
        // collapses the floating menu nor records an event.
        txtChecklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceHelper.is_online) {

                    if (HttpManager.IsNetAvailable(getActivity())) {
                        final boolean isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin");
                        if (isLoggedIn) {
                            startActivity(new Intent(getActivity(), CheckListOrderActivity.class));
                        } else {
                            Toast.makeText(getActivity(), "Please login with account", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        AlertDialogUtils.showOKDialog(getActivity(),"Check internet connection","Looks like a connectivity problem. Please check your internet settings.");
                    }
                } else {
                    AlertDialogUtils.showOKDialog(getActivity(), getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));
                }
            }
        });

        // The offers button opens the list of all combo offers.
        imgOfferList = (ImageView) rootView.findViewById(R.id.imgOfferList);
        imgOfferList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Combo_product_acitivty.class));
            }
        });

        // Wired before the banner branch below, because GetBannerImage calls bannerUseCase and the
        // banner callback goes on to showMessageUseCase.
        bannerUseCase = new BannerUseCase();
        bannerUseCase.setListener(this);
        showMessageUseCase = new ShowMessageUseCase();
        showMessageUseCase.setListener(this);
        // bannerModel is null on a new instance. If the splash screen already fetched banners,
        // they are reused with no request. The message and version chain starts only from a
        // network banner result, so the cached path skips it.
        if (bannerModel == null) {
            if (SplashScreen.bannerModel != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        arrayText.clear();
                        setBannerData(SplashScreen.bannerModel);
                        setCategoryDataListner.setCategoryData(SplashScreen.categoryDataList);
                    }
                });
            } else {

                GetBannerImage();
                // With no banner cache, categories still come from the splash cache, but only when
                // it has entries.
                if(SplashScreen.categoryDataList.size()>0){
                    setCategoryDataListner.setCategoryData(SplashScreen.categoryDataList);
                }
            }
        }

        saveDetailsUseCase = new SaveDetailsUseCase();
        saveDetailsUseCase.setListener(this);
        loginUseCase = new LoginUseCase();
        loginUseCase.setListener(this);

        specialOrderUseCase = new SpecialOrderUseCase();
        specialOrderUseCase.setListener(this);
        final TextView textView = new TextView(getActivity());
        // onPageSelected keeps pos in step with manual swipes and moves the highlighted dot.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
                ChangeBackground(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        loginResponseData = PreferenceHelper.getLoginDetails(getActivity());

        rlParent = (RelativeLayout) rootView.findViewById(R.id.rlParent);
        rlTop = (RelativeLayout) rootView.findViewById(R.id.rlTop);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout);
        // Shared by Show_AlertDialog and closed by GetLatestAppVersion.onPreExecute.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        openRotation();
        closeRotation();
        // Tapping the top bar opens the navigation drawer and closes the floating menu.
        rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewNavigationDrawerFragment.openDrawer();
                actionMenu.collapse();

            }
        });
        // Called last because it adds the floating menu to rlParent and sets actionMenu, which
        // onResume uses.
        addFloatingMenu();

        return rootView;
    }
    Timer swipeTimer;

    /**
     * In online mode with a network, a worker thread shows pDialog on the UI thread and posts
     * {"city_id":"1"}; the answer reaches onFinishSuccessBannerImage or
     * onFinishInvalidBannerImage. In offline mode the pagers get bundled drawables instead. In
     * online mode without a network, nothing happens.
     */
    private void GetBannerImage() {
        if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
            Thread bannerThread= new Thread(new Runnable() {
                @Override
                public void run() {
                    if (HttpManager.isNetAvailable(getActivity())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded())
                                    pDialog.show();
                            }
                        });
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("city_id", "1");
                            bannerUseCase.getBanners(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        AlertDialogUtils.showAlertDialog(getActivity());
                    }
                }
            });
            bannerThread.start();
        } else {
            if (!PreferenceHelper.is_online) {
                rootView.findViewById(R.id.txtShopByCat).setVisibility(View.GONE);
                // Offline, the bottom pager shows bottomSideBannerImage and the top pager shows
                // topSideBannerImages.
                PagerAdapterOffline adpaterbottom = new PagerAdapterOffline(getActivity(), bottomSideBannerImage);
                viewPager1.setAdapter(adpaterbottom);
                PagerAdapterOffline adpater = new PagerAdapterOffline(getActivity(), topSideBannerImages);
                viewPager.setAdapter(adpater);
                // With arrayText still empty, ChangeBackground builds the single offline dot
                // rather than highlighting one.
                viewPager.setCurrentItem(0);
                ChangeBackground(0);
            }
        }
    }
    /**
     * Runs only while the version has not been checked in this process
     * (SplashScreen.isFristTimeCheckVersion false). It posts city and device id on a worker
     * thread, and the reply goes to onFinishShowMsg.
     */
    void getSpecialMessage(){

        if(HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online){

            if(!SplashScreen.isFristTimeCheckVersion) {

                Thread swipeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (HttpManager.isNetAvailable(getActivity())) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded())
                                        pDialog.show();
                                }
                            });
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("city_id", "1");
                                jsonObject.put("mobile_id", Utilities.getDeviceId(getActivity()));
                                showMessageUseCase.getMessage(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            AlertDialogUtils.showAlertDialog(getActivity());
                        }
                    }
                });
                swipeThread.start();
            }

        }

    }

    /**
     * Highlights dot pos and resets every other dot, so pos must be below arrayText.size(). With
     * no dots yet, it builds one dot per offline top banner, with the first highlighted, and
     * ignores pos.
     */
    private void ChangeBackground(final int pos) {
        if (arrayText != null && arrayText.size() > 0) {
            arrayText.get(pos).setBackgroundResource(R.drawable.roundedview_orange);

            for (int i = 0; i < arrayText.size(); i++) {
                if (pos != i) {
                    arrayText.get(i).setBackgroundResource(R.drawable.roundedview_viewpager);
                }
            }
        } else {
            LinearLayout txtView = (LinearLayout) rootView.findViewById(R.id.lay_circle);
            for (int i = 0; i < topSideBannerImages.length; i++) {
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_view_textview_viewpager, null);
                final TextView txt = (TextView) view.findViewById(R.id.txtview_viewpager);
                if (i == 0) {
                    txt.setBackgroundResource(R.drawable.roundedview_orange);
                } else {
                    txt.setBackgroundResource(R.drawable.roundedview_viewpager);
                }
                txt.setText(" ");
                txt.setWidth(15);
                txt.setHeight(15);
                txtView.addView(view);
                arrayText.add(txt);
            }
        }
    }

    /**
     * The search fragment replaces this one in R.id.container. With no addToBackStack, Back does
     * not return here through the fragment stack.
     */
    private void replaceFragment(String keyword) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, ProductListFragment.newInstance(keyword, -1, -1, "", false, true))
                .commit();
    }

    /**
     * Stores the special-offer model and logs its status. A true status leads to no further
     * action.
     */
    @Override
    public void onFinishSpecialOffer(com.bradenor.tokri.commons.Result result) {
        special_get_offer_model = (SPECIAL_GET_OFFER_MODEL) result.getExtras("ExtraParamsResult");
        if (special_get_offer_model != null) {
            Log.e(" ", String.valueOf(special_get_offer_model.isStatus()));
            if (special_get_offer_model.isStatus()) {

            }
        }
    }


    @Override
    public void onStartSpecialOffer() {

    }

    /**
     * The Handler binds to the calling thread's looper. setBannerData calls this on the UI thread,
     * so Update runs there, first after 3000 ms.
     */
    private void startTimer(String Images[]) {
        handler = new Handler();

        handler.postDelayed(Update, 3000);

    }


    @Override
    public void onFinishInvalidSpecialOffer(com.bradenor.tokri.commons.Result result) {

    }


    /**
     * Called only after web_update has set newVersion. A forced update needs the current version
     * below both the store version and SplashScreen.update_version. Example: "2.1" is 201, the
     * store's "2.3" is 203 and "2.2" is 202, so it is forced. With update_version "0", the second
     * branch's tests 0<1, 201<203 and 0<201 all pass, so an optional dialog appears. Otherwise it
     * shows the server message or the login prompt.
     */
    void Show_dialog_update_version_message(String title, String msg, final String btn_str) {

        boolean isadDed = isAdded();
        try {
            if (isadDed) {

                String curVersion = getActivity().getPackageManager()
                        .getPackageInfo("com.bradenor.tokri", 0).versionName;
                if (value(curVersion) < value(newVersion) && value(curVersion) < value(String.valueOf(SplashScreen.update_version))) {

                    isForceFully = true;
                    show_update_dialog();

                } else if (value(String.valueOf(SplashScreen.update_version)) < 1 && value(curVersion) < value(newVersion) && value(String.valueOf(SplashScreen.update_version)) < value(curVersion)) {
                    isForceFully = false;
                    SplashScreen.isFristTimeCheckVersion = true;
                    show_update_not_force_dialog();

                } else {

                    isForceFully = false;
                    SplashScreen.isFristTimeCheckVersion = true;
                    if (showMessageModel != null && showMessageModel.status) {
                        Show_dialog_message(showMessageModel.title, showMessageModel.description, "Ok");
                    } else {
                        // showMessageModel may be null here, in which case no login prompt is
                        // shown.
                        if (showMessageModel != null && !PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin") && !showMessageModel.device_status) {
                            if (login_dialog != null) {
                                login_dialog.dismiss();
                            }
                            Show_login_dialog();

                        }
                    }

                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            special_get_offer_model.isStatus();
        }
    }

    /**
     * Full screen with no skip option; back finishes the activity. Update opens the app's store
     * listing, first through the market: scheme and, when no app handles that, through the store's
     * web page.
     */
    void show_update_dialog() {
        try {
            login_dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            login_dialog.setCancelable(false);
            login_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        getActivity().finish();
                    }
                    return false;
                }
            });
            login_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            login_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getColor(getActivity(), R.color.black_transparent)));
            login_dialog.setContentView(R.layout.forcefullyupdatelayout);
            login_dialog.show();
            ((TextView) login_dialog.findViewById(R.id.txtSubmit)).setText("Update");
            ((TextView) login_dialog.findViewById(R.id.txtTitle)).setText("Updated Version");
            ((TextView) login_dialog.findViewById(R.id.txtMsg)).setText(SplashScreen.strVersionDescription);
            login_dialog.findViewById(R.id.txtSubmit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    login_dialog.dismiss();
                    Log.e("ClickonDialog", "Click");
                    String packageName = getActivity().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            });
        } catch (NullPointerException mNullPointer) {

        }

    }

    /**
     * Skip and Update both close the dialog, then show the server message when its status is true,
     * or else the login prompt for a logged-out user. Only Skip also requires device_status to be
     * false. Update then opens the store listing the same way show_update_dialog does.
     */
    void show_update_not_force_dialog() {
        try {
            login_dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            login_dialog.setCancelable(false);
            login_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        getActivity().finish();
                    }
                    return false;
                }
            });
            login_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            login_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getColor(getActivity(), R.color.black_transparent)));
            login_dialog.setContentView(R.layout.show_update_version_message_dialog);
            login_dialog.show();
            ((TextView) login_dialog.findViewById(R.id.txtSubmit)).setText("Update");
            ((TextView) login_dialog.findViewById(R.id.txtTitle)).setText("Update Version");
            ((TextView) login_dialog.findViewById(R.id.txtMsg)).setText(SplashScreen.strVersionDescription);
            login_dialog.findViewById(R.id.txtSkipThis).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    login_dialog.dismiss();
                    if(showMessageModel != null && showMessageModel.status){
                        Show_dialog_message(showMessageModel.title, showMessageModel.description, "Ok");
                    }else {
                        try {
                            if (!PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin") && !showMessageModel.device_status) {
                                if (login_dialog != null) {
                                    login_dialog.dismiss();
                                }
                                Show_login_dialog();

                            }
                        } catch (NullPointerException mNullPointer) {

                        }
                    }
                }
            });
            login_dialog.findViewById(R.id.txtSubmit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    login_dialog.dismiss();
                    Log.e("ClickonDialog", "Click");
                    if(showMessageModel != null && showMessageModel.status){
                        Show_dialog_message(showMessageModel.title, showMessageModel.description, "Ok");
                    }else {
                        try {
                            if (!PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin")) {

                                if (login_dialog != null)
                                    login_dialog.dismiss();

                                Show_login_dialog();

                            }
                        } catch (NullPointerException mNullPointer) {

                        }
                    }
                    String packageName = getActivity().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            });
        } catch (NullPointerException mNullPointer) {

        }

    }
    /**
     * On API 23 and later it uses ContextCompat.getColor; below that it uses
     * Resources.getColor(int), which is deprecated from API 23.
     */
    public final static int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }

    }

    /**
     * Replaces any open dialog with a full-screen message dialog whose image comes from
     * showMessageModel.image. Closing it or pressing submit leads to the login prompt when the
     * user is logged out and the device status is false. A null model raises a
     * NullPointerException, which is swallowed.
     */
    void Show_dialog_message(String title, String msg, final String btn_str) {
        DisplayImageOptions banner_options = Utilities.initBannerImageLoader();
        if (isAdded()) {
            try {
                if (login_dialog != null) {
                    login_dialog.dismiss();
                }
                login_dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                login_dialog.setCancelable(false);
                login_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                login_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getColor(getActivity(), R.color.black_transparent)));
                login_dialog.setContentView(R.layout.show_message_dynamic_dialog);
                login_dialog.show();
                ((TextView) login_dialog.findViewById(R.id.txtTitle)).setText(title);
                ImageView imgUrl = (ImageView) login_dialog.findViewById(R.id.imgMsg);
                ImageLoader.getInstance().displayImage(showMessageModel.image, imgUrl, banner_options);
                ImageView imgClose = (ImageView) login_dialog.findViewById(R.id.imgClose);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login_dialog.dismiss();
                        try {
                            if (!PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin") && !showMessageModel.device_status) {
                                if (login_dialog != null) {
                                    login_dialog.dismiss();
                                }
                                Show_login_dialog();

                            }
                        } catch (NullPointerException mNullPointer) {

                        }
                    }
                });
                login_dialog.findViewById(R.id.txtSubmit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        login_dialog.dismiss();
                        try {
                            if (!PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin") && !showMessageModel.device_status) {
                                if (login_dialog != null) {
                                    login_dialog.dismiss();
                                }
                                Show_login_dialog();

                            }
                        } catch (NullPointerException mNullPointer) {

                        }

                    }
                });
            } catch (NullPointerException mNullPointer) {

            }
        }
    }
    /**
     * Prefills the email with the first Google account's name when it matches the email pattern,
     * and leaves it blank otherwise. Submit validates on a worker thread and sends email and
     * mobile through saveDetailsUseCase. The answer arrives in onFinishSaveDetails.
     */
    void Show_login_dialog() {

        if (isAdded()) {
            try {
                if (login_dialog != null) {
                    login_dialog.dismiss();
                }
                String strEmail = "";
                Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                AccountManager accMgr = null;
                accMgr = AccountManager.get(getActivity());
                Account[] accounts = accMgr.getAccountsByType("com.google");
                if (accounts.length > 0) {
                    if (emailPattern.matcher(accounts[0].name).matches())
                        strEmail = accounts[0].name;
                    else
                        strEmail = "";
                }

                login_dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                login_dialog.setCancelable(false);
                login_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                login_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getColor(getActivity(), R.color.black_transparent)));
                login_dialog.setContentView(R.layout.dashboard_login_layout_popup);
                login_dialog.show();
                edtEmail = (EditText) login_dialog.findViewById(R.id.edtEmailId);
                edtMobileNo = (EditText) login_dialog.findViewById(R.id.edtMobileNo);
                edtEmail.setText(strEmail);
                login_dialog.findViewById(R.id.txtSkipThis).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        login_dialog.dismiss();

                    }
                });
                login_dialog.findViewById(R.id.txtSubmit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilities.hideKeyboard(getActivity());
                        if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
                            Thread loginThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The email is checked first. Then the trimmed mobile text
                                    // must be exactly 10 characters; any characters pass, so 9 or
                                    // 11 get the mobile prompt.
                                    if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString().trim()).matches()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "Please enter valid email address", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    } else if (!TextUtils.isEmpty(edtMobileNo.getText().toString().trim()) && edtMobileNo.getText().toString().trim().length() == 10) {

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isAdded()) {
                                                    pDialog.show();
                                                }
                                            }
                                        });

                                        // Kept for the OTP login request and saved to preferences
                                        // after a successful login. This copy is trimmed, like
                                        // the value that was checked.
                                        mobile_number = edtMobileNo.getText().toString().trim();
                                        JSONObject jsonObject=new JSONObject();
                                        try{
                                            // The email is sent as typed, while the check above
                                            // used the trimmed text.
                                            jsonObject.put("email",edtEmail.getText().toString());
                                            jsonObject.put("mobile_number",mobile_number);
                                            saveDetailsUseCase.getSaveDetails(jsonObject.toString());
                                        }catch (JSONException je){je.printStackTrace();}

                                    } else {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "Please enter mobile number", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }
                            });
                            loginThread.start();
                        }

                    }
                });
            } catch (NullPointerException mNullPointer) {

            }
        }
    }

    private boolean isValidate() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
                    edtEmail.requestFocus();
                    edtEmail.setError("Please enter valid email address");
                    isValidate = false;
                } else if (edtMobileNo.getText().toString().trim().equalsIgnoreCase("")) {
                    edtMobileNo.requestFocus();
                    edtMobileNo.setError("Please enter mobile number");
                    isValidate = false;
                }
            }
        });
        if (!isValidate) {
            return isValidate;
        } else {
            return true;
        }
    }

    /**
     * Reuses the shared dialog with the version layout and relabels its button OK. A back key
     * release finishes the activity.
     */
    private void Show_AlertDialog() {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.updateappversion);
        dialog.show();
        Button btnUpdate = (Button) dialog.findViewById(R.id.btnUpdate);
        btnUpdate.setText("OK");
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getActivity().finish();
                }
                return false;
            }
        });
    }

    SetFontView fonts;
    /**
     * edtEmail and edtMobileNo belong to the latest login dialog, and edtOtp to the OTP dialog.
     * SMSReceiver writes a found code into edtOtp.
     */
    EditText edtMobileNo, edtEmail,edtOtp;
    ImageView img_back_arrow, img_back_next,imgWhatsApp;

    /**
     * Submit checks the login dialog's email and mobile fields again and then builds the OTP login
     * JSON. That JSON uses the mobile_number saved at login submit, the typed OTP and the push
     * registration id, and callLoginAPI sends it on a further thread.
     */
    private void show_Otp_dialog(int otp) {
        login_dialog = new Dialog(getActivity());
        login_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        login_dialog.setContentView(R.layout.dialog_otp_layout);
        login_dialog.show();
        edtOtp = (EditText) login_dialog.findViewById(R.id.edtOtp);
        login_dialog.findViewById(R.id.txtSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.hideKeyboard(getActivity());
                if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
                    Thread otpThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Please enter valid email address", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else if (edtMobileNo.getText().toString().trim().equalsIgnoreCase("")) {

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Please enter mobile number", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded()) {
                                            pDialog.show();
                                        }
                                    }
                                });


                                JSONObject jsonObject = new JSONObject();

                                String json = JSONUtils.jsonForLoginWithOTP(mobile_number, edtOtp.getText().toString(), "", PreferenceHelper.getRegistrationId(getActivity()), getActivity());

                                callLoginAPI(json);
                            }
                        }
                    });
                    otpThread.start();
                }

            }
        });

    }

    /**
     * Sends only when a network is available. Otherwise it returns without a callback, and pDialog
     * stays as it was.
     */
    private void callLoginAPI(final String json) {
        if (HttpManager.IsNetAvailable(getActivity())) {
            Thread callThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    loginUseCase.doLogin(json);
                }
            });
            callThread.start();
        }

    }

    /**
     * Shows the message with an empty title. Ok only closes the alert.
     */
    private void showAlertDialog(String msg) {
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("");
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).create().show();
    }

    @Override
    public void onStartLogin() {

    }

    /**
     * On success it saves the login details, the loggedin flag, the mobile number from the login
     * prompt, first and last name, and email to preferences. Otherwise it toasts the server's
     * message. Both paths first close the progress and OTP dialogs.
     */
    @Override
    public void onFinishLogin(com.bradenor.tokri.commons.Result result) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    pDialog.dismiss();
                }
                login_dialog.dismiss();
                LoginResponseModel loginModel = (LoginResponseModel) result.getExtras("ExtraParamsResult");
                if (loginModel.isStatus()) {
                    Utilities.makeToast(getActivity(), "Login Success");
                    PreferenceHelper.setLoginDetails(getActivity(), loginModel.loginData);


                    PreferenceHelper.setPreferenceValue(getActivity(), "loggedin", true);
                    PreferenceHelper.setPreferenceValue(getActivity(), "mobile_number", mobile_number);

                    PreferenceHelper.setPreferenceAddFirstNameValue(getActivity(), "frist_name", loginModel.loginData.getFirstname());
                    PreferenceHelper.setPreferenceAddLastNameValue(getActivity(), "last_name", loginModel.loginData.getLastname());
                    PreferenceHelper.setPreferenceEmailFirstNameValue(getActivity(), "email", loginModel.loginData.getEmail());

                } else {
                    Utilities.makeToast(getActivity(), "" + loginModel.getMessage());
                }
            }
        });
    }

    @Override
    public void onFinishInvalidLogin(com.bradenor.tokri.commons.Result result) {

    }

    @Override
    public void onStartGetBannerImage() {

    }

    /**
     * A good result is cached in SplashScreen.bannerModel and drawn. The message chain continues
     * only when no forced update is pending, a network is up and the version is unchecked. A false
     * status goes straight to getSpecialMessage.
     */
    @Override
    public void onFinishSuccessBannerImage(com.bradenor.tokri.commons.Result result) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded())
                    pDialog.dismiss();
                bannerModel = (BannerModel) result.getExtras("ExtraParamsResult");
                if (bannerModel != null) {
                    if (bannerModel.status) {
                        SplashScreen.bannerModel = bannerModel;
                        setBannerData(bannerModel);
                        if ((!isForceFully) && (HttpManager.IsNetAvailable(getActivity()) && !SplashScreen.isFristTimeCheckVersion)) {
                            if(login_dialog != null){
                                login_dialog.dismiss();
                            }
                            getSpecialMessage();
                        }

                    }else{
                        getSpecialMessage();
                    }

                }
            }

        });
    }
    /**
     * Only closes the progress dialog, so the message and version chain does not start.
     */
    @Override
    public void onFinishInvalidBannerImage(com.bradenor.tokri.commons.Result result) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded())
                        pDialog.dismiss();

                }
            });
        } catch (NullPointerException mNullPOint) {
        }
    }
    /**
     * Set in onAttach and used where getActivity() is not called, such as in setBannerData, the
     * options menu and sendEmail.
     */
    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Log.e("app", "context initialize");
    }

    /**
     * Posts location, login data and device id to the cart service. On success it parses the reply
     * with Gson and inserts each item's SKUs into CartData, then redraws the menu so the cart
     * badge shows the new count.
     */
    private class GetCartAsync extends AsyncTask<String, String, com.bradenor.tokri.commons.Result> {

        public GetCartAsync() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Any exception while building or posting becomes a failed Result that carries the
         * exception message, so onPostExecute sees isTrue() false and leaves the cart alone.
         */
        @Override
        protected com.bradenor.tokri.commons.Result doInBackground(String... params) {
            com.bradenor.tokri.commons.Result result = new com.bradenor.tokri.commons.Result();
            try {
                String url = "";
                String json = "";
                url = HttpManager.buildURL("cart_service", "getCartAndroid");
                json = JSONUtils.jsonToGetCartForAndroid(location_id, loginResponseData, Utilities.getDeviceId(getActivity()));
                Log.e("getCart", url);
                Log.e("json", json);
                Log.e("JsonGetCart", json);
                result = HttpManager.executePost(url, json);
            } catch (Exception e) {
                result.setStatus(false);
                result.setMessage("" + e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(com.bradenor.tokri.commons.Result result) {
            super.onPostExecute(result);
            try {
                if (result.isTrue()) {

                    String jsonString = (String) result.getExtras("JsonString");

                    Gson gson = new Gson();
                    GetCartItems getCartModel = gson.fromJson(jsonString, GetCartItems.class);
                    ArrayList<ProductData> cartList = getCartModel.cartItemList;
                    for (int i = 0; i < cartList.size(); i++) {

                        // The category id doubles as restaurant or bakery id and is stored in
                        // preferences, so the last such item wins. A non-numeric id throws in
                        // parseInt and stops the remaining items through the outer catch.
                        if (cartList.get(i).is_resstaurant) {
                            cartList.get(i).restaurant_id = cartList.get(i).getCategory_id();
                            PreferenceHelper.setPreferenceValue(getActivity(), "getRestaurant_id", Integer.parseInt(cartList.get(i).getCategory_id()));

                        }
                        if (cartList.get(i).isBakery) {
                            cartList.get(i).bakeryid = cartList.get(i).getCategory_id();
                            PreferenceHelper.setPreferenceValue(getActivity(), "getBakery_id", Integer.parseInt(cartList.get(i).getCategory_id()));
                        }
                        // Inserts one cart row per SKU. For example, a product with 3 SKUs is
                        // inserted 3 times with j of 0, 1 and 2, and selectedSku is set before
                        // each insert.
                        for (int j = 0; j < cartList.get(i).sku_details.size(); j++) {
                            cartList.get(i).selectedSku = cartList.get(i).sku_details.get(j);
                            CartData.Instance.I1.Init().insertItemIntoCartFromCartListOffline(cartList.get(i), j);
                        }
                    }
                    try {
                        getActivity().supportInvalidateOptionsMenu();
                    } catch (NullPointerException mNullPointcartData) {
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Uploads a captured or picked photo as multipart fields fileUpload, user_id and token, with
     * the progress bar shown. A reply whose status is true shows the order confirmation; anything
     * else toasts "Please try again".
     */
    public class PostMultiPart extends AsyncTask<Void, Void, Void> {

        private HttpEntity resEntity;
        private ProgressDialog pr;
        private String respnceData = null;
        private String mFilePath;
        String urlString;

        public PostMultiPart(String filePath) {

            this.mFilePath = filePath;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... aParams) {

            doFileUpload(mFilePath);

            return null;

        }

        /**
         * Any exception is dropped and leaves respnceData null, which onPostExecute reports. The
         * connection manager is shut down in finally on every path.
         */
        private void doFileUpload(String mFilePath) {
            urlString = HttpManager.buildURL("user_service", "uploadImage");
            HttpClient client = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost(urlString);

                MultipartEntity reqEntity = new MultipartEntity();

                // A null path sends only the user id and token.
                if (mFilePath != null) {
                    File file1 = new File(mFilePath);
                    FileBody bin1 = new FileBody(file1);
                    reqEntity.addPart("fileUpload", bin1);
                }

                // The login details are read as they stand now: the user may have signed in
                // after this screen was built.
                loginResponseData = PreferenceHelper.getLoginDetails(getActivity());
                reqEntity.addPart("user_id", new StringBody(loginResponseData.getUser_id()));
                reqEntity.addPart("token", new StringBody(loginResponseData.getToken()));

                post.setEntity(reqEntity);

                HttpResponse response = client.execute(post);
                resEntity = response.getEntity();

                // A null entity makes EntityUtils.toString throw, and the catch leaves respnceData
                // null.
                String response_str = EntityUtils.toString(resEntity);

                if (resEntity != null) {

                    respnceData = response_str;

                }

            } catch (Exception ex) {

            } finally {
                client.getConnectionManager().shutdown();
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hideProgressDialog();
            super.onPostExecute(aVoid);

            try {
                if (respnceData != null) {
                    // The reply must hold a boolean "status". A missing key or invalid JSON throws
                    // JSONException, which is only printed, with no toast.
                    JSONObject object = new JSONObject(respnceData);
                    Boolean status = object.getBoolean("status");
                    if (status) {

                        try {
                            Show_Alert_Dialog();

                        } catch (Exception e) {

                        }
                    } else {
                        Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Confirms the photo order. Ok only closes the alert.
     */
    private void Show_Alert_Dialog() throws Exception {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle("Click and order")
                .setMessage("We have received your order. We will call you once to confirm the same.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Stops the banner rotation before the view goes away and resets the flag, so the next view's
     * setBannerData starts a new rotation.
     */
    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacks(Update);
        }
        isBannerRunning = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refreshes the dashboard's search icon, trying the online dashboard first and falling back to
     * the offline one when the cast fails. It registers both receivers again, re-runs the version
     * check while a forced update is pending, and redraws the cart badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            ((NewDashboardActivity) getActivity()).changeSearchImage();
        }catch (Exception e){
            ((OfflineDashBoardActivity) getActivity()).changeSearchImage();
        }
        location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");
        // Passing BROADCAST_SMS as the permission means only senders holding it, the system, can
        // deliver SMS broadcasts to this receiver.
        getActivity().registerReceiver(this.SMSReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), Manifest.permission.BROADCAST_SMS, null);

        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("internet_status"));
        Log.i("Search Fragment", "onResume()");
        actionMenu.setVisibility(View.VISIBLE);
        // Lets a user coming back from the store listing have the version checked again. The stale
        // update dialog is closed first.
        if(isForceFully && !SplashScreen.isFristTimeCheckVersion) {
            if(login_dialog != null){
                login_dialog.dismiss();
            }
            new GetLatestAppVersion().execute();
        }

        if (productSimilarItemAdapter != null) {
            productSimilarItemAdapter.notifyDataSetChanged();
            productSimilarItemAdapter.notifyDataSetChanged();
        }
        getActivity().supportInvalidateOptionsMenu();
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.i("Search Fragment", "onStop()");

    }

    /**
     * Ok stores the new mode in the global flag, clears the cart, and restarts
     * NewDashboardActivity in a new task, with FLAG_ACTIVITY_CLEAR_TASK dropping the old back
     * stack.
     */
    public void showChangeModeDialog(boolean status){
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
                PreferenceHelper.is_online = status;
                CartData.Instance.I1.Init().clearCartList();
                Intent onlineIntent = new Intent(getActivity(), NewDashboardActivity.class);
                onlineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(onlineIntent);
            }
        });
        alert.show();
    }

    /**
     * The camera branch uploads mFileTemp; a null file after the process is recreated shows a
     * retry toast. The gallery branch copies the picked content into mFileTemp before uploading,
     * and logs any failure. The speech branch searches for the first result, trimmed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PICTURE:
                try {
                    String filename = mFileTemp.getPath().substring(mFileTemp.getPath().lastIndexOf("/") + 1);
                    Log.e("file path", ": " + mFileTemp.getPath());
                    PostMultiPart postform = new PostMultiPart(mFileTemp.getPath().toString());
                    postform.execute();
                } catch (NullPointerException m_e) {
                    Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_CODE_GALLERY:

                try {

                    // Try-with-resources closes both streams before PostMultiPart reads the file,
                    // so the upload sees the full copy.
                    try (InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                        copyStream(inputStream, fileOutputStream);
                    }
                    String filename = mFileTemp.getPath().substring(mFileTemp.getPath().lastIndexOf("/") + 1);
                    Log.e("file path", ": " + filename);
                    PostMultiPart postform = new PostMultiPart(mFileTemp.getPath().toString());
                    postform.execute();


                } catch (Exception e) {

                    Log.e("hj", "Error while creating temp file", e);
                }

                break;
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    replaceFragment(result.get(0).trim());
                }
                break;
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. For example, 2500 bytes are written as
     * 1024, 1024 and 452. It leaves both streams open for the caller to close.
     */
    public static void copyStream( InputStream input, OutputStream output ) throws IOException
    {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }

    /*ItemView Click listener implementation*/
    @Override
    public void onClick(View v) {
        // Handles clicks passed to this fragment as listener. Checklist and map go to the
        // checklist and past-order screens for logged-in users. The background toggles the combo
        // panel, and the profile opens the account screen or the OTP screen. Other ids do nothing.
        switch (v.getId()) {
            case R.id.imgChecklist:
                if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
                    final boolean isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin");
                    if (isLoggedIn) {
                        startActivity(new Intent(getActivity(), CheckListOrderActivity.class));
                    } else {
                        Toast.makeText(getActivity(), "Please login with account", Toast.LENGTH_LONG).show();
                    }
                } else {
                    AlertDialogUtils.showOKDialog(getActivity(), getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));
                }

                break;
            case R.id.imgBackground:
                showViews();
                break;


            case R.id.imgMap:
                actionMenu.collapse();
                if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
                    final boolean isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin");
                    if (isLoggedIn) {
                        startActivity(new Intent(getActivity(), UniqueOrderAct.class));
                    } else {
                        Toast.makeText(getActivity(), "Please login with account", Toast.LENGTH_LONG).show();
                    }
                } else {
                    AlertDialogUtils.showOKDialog(getActivity(), getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));
                }
                break;
            case R.id.img_profile:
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
            default:
                break;
        }
    }

    /**
     * Asks for both contact permissions, but only when READ_CONTACTS is missing.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have contacts read permission
        int readPermission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_CONTACTS);

        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_CONTACTS,
                    REQUEST_READ_CONTACTS
            );
        }
    }

    /**
     * Asks for both storage permissions only when read access is missing. With read granted and
     * write denied, it does not ask.
     */
    public void verifyStoragePermissionss(Activity activity) {
        // Check if we have storage read permission
        int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_READ_CONTACTS
            );
        }
    }


    /**
     * Replaces the list reference, which the search list's item click then reads.
     */
    @Override
    public void onChangeSearchList(ArrayList<ProductData> searchList) {
        this.searchList = searchList;
    }

    /**
     * Sets the chosen SKU's cart quantity on the combo at that position and redraws the menu
     * badge. An index outside comboDatas throws.
     */
    @Override
    public void changeDataSet(int posiiton, int skuPosition, int skuQuantity) {
        comboDatas.get(posiiton).getSku_details().get(skuPosition).setCart_quantity(skuQuantity);
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Like changeDataSet, but it skips an empty list, catches index errors and does not redraw the
     * menu.
     */
    @Override
    public void changeDataSetCart(int posiiton, int skuPosition, int skuQuantity, ArrayList<ProductData> cartList) {
        if (comboDatas != null) {
            try {
                if (comboDatas != null && comboDatas.size() > 0) {

                    comboDatas.get(posiiton).getSku_details().get(skuPosition).setCart_quantity(skuQuantity);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the cart icon with a badge drawable showing CartData's count. Any failure is
     * swallowed and leaves the plain icon.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        try {
            inflater.inflate(R.menu.newsearchfragment, menu);
            final MenuItem cartCountMenu = menu.findItem(R.id.action_cart);

            cartCountMenu.setIcon(buildCounterDrawable(CartData.Instance.I1.Init().getCartCount(), R.drawable.app_icon));
        } catch (Exception m_e) {

        }

    }

    /**
     * Draws the badge layout off screen. At count 0 the counter panel is hidden. It measures with
     * no size limits, lays out at the measured size, and copies the drawing cache into a new
     * bitmap before turning the cache off, so the drawable keeps the image.
     */
    private Drawable buildCounterDrawable(int count, int backgroundImageId) throws Exception {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.menu_cart_count_layout, null);
        view.setBackgroundResource(backgroundImageId);
        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.count);
            textView.setText("" + count);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Search opens the product list with an empty keyword, and in online mode needs a network
     * first. Cart opens the online or offline cart screen. Login opens the account screen or OTP
     * screen. Returning false leaves the selection unconsumed for other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                if (PreferenceHelper.is_online) {

                    if (HttpManager.IsNetAvailable(context)) {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.container, ProductListFragment.newInstance("", -1, -1, "", false, true))
                                .commit();
                    } else {
                        AlertDialogUtils.showOKDialog(context,"Check internet connection","Looks like a connectivity problem. Please check your internet settings.");
                    }
                } else {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, ProductListFragment.newInstance("", -1, -1, "", false, true))
                            .commit();
                }
                break;
            case R.id.action_cart:
                if (PreferenceHelper.is_online) {

                    if (HttpManager.IsNetAvailable(getActivity())) {

                        Intent cartIntent = new Intent(getActivity(), CartActivity.class);
                        startActivity(cartIntent);
                    } else {
                        AlertDialogUtils.showOKDialog(context,"Check internet connection","Looks like a connectivity problem. Please check your internet settings.");

                    }
                }else {
                    Intent cartIntentOffline = new Intent(getActivity(), CartActivityOffline.class);
                    startActivity(cartIntentOffline);
                }
                break;
            case R.id.action_login:
                if (PreferenceHelper.is_online) {
                    if (HttpManager.IsNetAvailable(getActivity())) {
                        isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin");
                        if (isLoggedIn) {
                            Intent intent = new Intent(getActivity(), MyAccountDetails.class);

                            startActivity(intent);

                        } else {

                            Intent intent = new Intent(getActivity(), OTPActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        AlertDialogUtils.showOKDialog(context,"Check internet connection","Looks like a connectivity problem. Please check your internet settings.");

                    }
                } else {
                    AlertDialogUtils.showOKDialog(getActivity(), getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));
                }
                break;

        }
        return false;
    }

    @Override
    public void onStartGetAllComboProduct() {

    }

    /**
     * Hides the empty view and appends the combos on the UI thread. Each callback appends again,
     * so a repeated result adds the same combos twice.
     */
    @Override
    public void onFinishGetAllComboProduct(final com.bradenor.tokri.commons.Result result) {

        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        emptyOffers.setVisibility(View.GONE);
                        comboProductsModel = (ComboProductsModel) result.getExtras("ExtraParamsResult");
                        setDataToCombolist();

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the empty view and sets it as the offers list's empty view. Any exception, such as a
     * detached activity, is ignored.
     */
    @Override
    public void onFinishInvalidGetAllComboProduct(com.bradenor.tokri.commons.Result result) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyOffers.setVisibility(View.VISIBLE);
                    listOffers.setEmptyView(emptyOffers);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Shows the progress bar on the UI thread while products load.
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
     * Stores the product response and fills the search list in online mode (isOffline false).
     */
    @Override
    public void onFinishProducts(final com.bradenor.tokri.commons.Result result) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    responseModel = (ProductResponse) result.getExtras("ExtraParamsResult");
                    setDataToSearchlist(false);
                }
            });
        }
    }

    /**
     * Empties the search list, hides the list view and toasts that no product is available.
     */
    @Override
    public void onFinishInvalidProducts(final com.bradenor.tokri.commons.Result result) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    searchList.clear();
                    lvSearch.setVisibility(View.INVISIBLE);
                    Utilities.makeToast(getActivity(), "Product Not Available ");
                }
            });
        }
    }

    /**
     * Shows the progress bar, not a dialog. Exceptions such as a missing activity are ignored, and
     * hideProgressDialog below follows the same rule.
     */
    private void showProgressDialog() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {

        }
    }

    private void hideProgressDialog() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Opens the messaging app through the older mms-sms type with the support number as address
     * and an empty body.
     */
    private void sendSMS() {

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.putExtra("address", "9999999999");
        sendIntent.putExtra("sms_body", "");
        startActivity(sendIntent);

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * CALL_PHONE permission is needed.
     */
    private void contactUs() {

        String number = "9999999999";
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        getActivity().startActivity(callIntent);
    }

    /**
     * In online mode with a network, it adds a "Support" contact when the number is not in
     * contacts yet. If the contact then exists, it opens a chat with that number in the chat app.
     * getPackageInfo tests for the app and throws NameNotFoundException when it is absent, which
     * gives the toast.
     */
    private void whatsAppUs() {
        if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
            PackageManager pm = getActivity().getPackageManager();
            String numberInter = "9999999999";

            if (!contactExists(numberInter)) {

                addContact("Support", numberInter);

            }
            if (contactExists(numberInter)) {
                try {

                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    Intent mIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + "+" + numberInter));
                    mIntent.setPackage("com.whatsapp");
                    mIntent.putExtra("chat", true);

                    getActivity().startActivity(mIntent);
                } catch (PackageManager.NameNotFoundException e) {
                    //whatsapp is not installed
                    Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            AlertDialogUtils.showOKDialog(getActivity(), getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));
        }
    }

    /**
     * Adds the floating menu layout to rlParent, filling it to the left of the side list and
     * aligned to the bottom, then wires the buttons.
     */
    private void addFloatingMenu() {
        View itemView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_floating_menu_test, null);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rlSideList);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlParent.addView(itemView, relativeLayoutParams);
        initFloatingMenu(getActivity(), rlParent, itemView);
    }

    /**
     * Every action starts hidden and is hidden again on collapse. Expanding shows the buttons with
     * the ids action_whatsapp, action_customer_care_call and action_camera, while SMS and chat
     * stay hidden. The action_whatsapp button opens the email chooser.
     */
    private void initFloatingMenu(final Activity context, RelativeLayout rlParent, View view) {
        actionMenu = (FloatingActionsMenu) view.findViewById(R.id.multiple_actions);
        rlParentHome = (RelativeLayout) view.findViewById(R.id.relllayHome);
        FloatingActionButton actionChat = (FloatingActionButton) view.findViewById(R.id.action_chat);
        FloatingActionButton actionSms = (FloatingActionButton) view.findViewById(R.id.action_sms);
        FloatingActionButton actionWhatsApp = (FloatingActionButton) view.findViewById(R.id.action_whatsapp);
        FloatingActionButton actionCustomerCareCall = (FloatingActionButton) view.findViewById(R.id.action_customer_care_call);
        FloatingActionButton actionCamera = (FloatingActionButton) view.findViewById(R.id.action_camera);
        actionChat.setVisibility(View.GONE);
        actionSms.setVisibility(View.GONE);
        actionWhatsApp.setVisibility(View.GONE);
        actionCustomerCareCall.setVisibility(View.GONE);
        actionCamera.setVisibility(View.GONE);
        actionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View.GONE is the int 8, taken here as the color 0x00000008. Its alpha is zero,
                // so the overlay becomes transparent.
                rlParentHome.setBackgroundColor(View.GONE);
                actionMenu.collapse();
            }
        });
        actionChat.setVisibility(View.GONE);
        actionSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above API 21 it sends an smsto: URI with ACTION_SENDTO. Older versions use the
                // mms-sms type with an address extra. Either path toasts when no app can handle
                // it.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    try
                    {
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                        sendIntent.setData(Uri.parse("smsto:" + Uri.encode("9999999999")));
                        startActivity(sendIntent);
                    }
                    catch (ActivityNotFoundException m_e)
                    {
                        Toast.makeText(getActivity(),"Unable to find sms app. install sms app",Toast.LENGTH_LONG).show();
                    }
                } else {
                    try
                    {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        sendIntent.putExtra("address", "9999999999");
                        sendIntent.putExtra("sms_body", "");
                        context.startActivity(sendIntent);}
                    catch (ActivityNotFoundException m_e)
                    {
                        Toast.makeText(getActivity(),"Unable to find sms app. install sms app",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        actionWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceHelper.is_online) {
                    if (HttpManager.IsNetAvailable(getActivity())) {
                        sendEmail();
                    } else {
                        AlertDialogUtils.showOKDialog(getActivity(), "Check internet connection", "Looks like a connectivity problem. Please check your internet settings.");
                    }
                } else {
                    AlertDialogUtils.showOKDialog(getActivity(), getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));
                }
            }
        });
        actionCustomerCareCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String number = "9999999999";
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                context.startActivity(callIntent);
            }
        });
        // Requires online mode, a network and login. With both storage permissions granted it
        // prepares the photo file and opens the camera; otherwise it asks for storage permission,
        // and the user taps again after granting.
        actionCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceHelper.is_online) {
                    if (HttpManager.IsNetAvailable(getActivity())) {
                        final boolean isLoggedIn = PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin");
                        if (isLoggedIn) {
                            int readPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                            int writePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED)
                                openDialog(getActivity());
                            else
                                verifyStoragePermissionss(getActivity());
                        } else {
                            Toast.makeText(getActivity(), "Please login with account", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        AlertDialogUtils.showOKDialog(getActivity(), "Check internet connection", "Looks like a connectivity problem. Please check your internet settings.");
                    }
                } else {
                    AlertDialogUtils.showOKDialog(getActivity(), getString(R.string.alert_title_offline_mode), getString(R.string.alert_title_offline_msg));
                }
            }
        });
        // Expanding sets the background to the translucent overlay color. The earlier
        // setBackgroundColor(0) is replaced at once by the second call.
        actionMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {

                rlParentHome.setBackgroundColor(0);
                rlParentHome.setBackgroundColor(getActivity().getResources().getColor(R.color.color_transparant));

                actionSms.setVisibility(View.GONE);
                actionWhatsApp.setVisibility(View.VISIBLE);
                actionCustomerCareCall.setVisibility(View.VISIBLE);
                actionCamera.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                rlParentHome.setBackgroundColor(View.GONE);
                actionChat.setVisibility(View.GONE);
                actionSms.setVisibility(View.GONE);
                actionWhatsApp.setVisibility(View.GONE);
                actionCustomerCareCall.setVisibility(View.GONE);
                actionCamera.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rotates 0 to 45 degrees about the view's center over 500 ms and holds the final angle.
     * closeRotation reverses it from 45 to 0.
     */
    private void openRotation() {
        rotateOpenAnimation = new RotateAnimation(0f, 45f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateOpenAnimation.setFillAfter(true);
        rotateOpenAnimation.setFillEnabled(true);
        rotateOpenAnimation.setDuration(500);
    }

    private void closeRotation() {
        rotateCloseAnimation = new RotateAnimation(45f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateCloseAnimation.setFillAfter(true);
        rotateCloseAnimation.setFillEnabled(true);
        rotateCloseAnimation.setDuration(500);
    }

    /**
     * The later setType("message/rfc822") replaces text/plain, which narrows the chooser to mail
     * apps. No such app toasts a message instead of throwing.
     */
    private void sendEmail() {
        String[] TO = {"help@support.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        emailIntent.setType("message/rfc822");


        try {
            startActivity(Intent.createChooser(emailIntent, "Choose an Email client"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Looks the number up through PhoneLookup's filter URI. It returns true when at least one
     * contact row matches, and closes the cursor in finally.
     */
    public boolean contactExists(String number) {
        boolean exist;
        /// number is the phone number
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] mPhoneNumberProjection = {
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
        };

        Cursor cur = getActivity().getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
        try {
            if (cur.moveToFirst()) {
                exist = true;
            } else {
                exist = false;
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return exist;
    }

    /**
     * Uses the older Contacts.People provider. It first inserts a person with name, label and
     * custom type, then inserts a mobile phone row under that person's phones directory.
     */
    private void addContact(String name, String phone) {
        ContentValues values = new ContentValues();
        values.put(android.provider.Contacts.People.NUMBER, phone);
        values.put(android.provider.Contacts.People.TYPE,
                Contacts.People.Phones.TYPE_CUSTOM);
        values.put(android.provider.Contacts.People.LABEL, name);
        values.put(android.provider.Contacts.People.NAME, name);
        Uri dataUri = getActivity().getContentResolver().insert(android.provider.Contacts.People.CONTENT_URI, values);
        Uri updateUri = Uri.withAppendedPath(dataUri, android.provider.Contacts.People.Phones.CONTENT_DIRECTORY);
        values.clear();
        values.put(android.provider.Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_MOBILE);
        values.put(android.provider.Contacts.People.NUMBER, phone);
        getActivity().getContentResolver().insert(updateUri, values);
    }

    /**
     * The file name uses the current milliseconds so each capture gets its own file. The file is
     * chosen before takePicture, which hands it to the camera.
     */
    private void openDialog(final Context context) {
        long time = System.currentTimeMillis();
        TEMP_PHOTO_FILE_NAME = "temp_photo_" + time + ".jpg";
        // the photo goes to external storage when mounted, else to the app's files directory
        String mstate = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(mstate)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(context.getFilesDir(), TEMP_PHOTO_FILE_NAME);
            // InternalStorageContentProvider serves the file under this name.
            EditProfile.TEMP_PHOTO_FILE_NAME = TEMP_PHOTO_FILE_NAME;
        }
        takePicture();
    }

    /**
     * Shows the login prompt when phone-state and account permissions are both granted. Otherwise
     * it requests them with code 4, which onRequestPermissionsResult handles as
     * MUlTIPLEPERMISSION.
     */
    private void permitPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS)
                == PackageManager.PERMISSION_GRANTED) {
            Show_login_dialog();
        } else {
            ActivityCompat.requestPermissions(getActivity(), perms, 4);
        }

    }
    String perms[] = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS};
    /**
     * Must equal the literal 4 used in permitPermission, or the permission result would not reach
     * the login prompt.
     */
    final int MUlTIPLEPERMISSION = 4;
    /**
     * Without CAMERA permission, it asks using request code REQUEST_CODE_TAKE_PICTURE, whether or
     * not a rationale is due, so onRequestPermissionsResult can start the capture.
     */
    private void takePicture() {
        try {


            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.CAMERA)) {

                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CODE_TAKE_PICTURE
                    );


                } else {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CODE_TAKE_PICTURE
                    );
                }

            } else {
                // The camera writes to the file Uri when external storage is mounted, and
                // otherwise to InternalStorageContentProvider's URI. The result returns to
                // onActivityResult under REQUEST_CODE_TAKE_PICTURE.
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                String mstate = Environment.getExternalStorageState();
                Uri mImageCaptureUri;
                if (Environment.MEDIA_MOUNTED.equals(mstate)) {
                    mImageCaptureUri = Uri.fromFile(mFileTemp);
                } else {
                    mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        mImageCaptureUri);
                intent.putExtra("return-data", true);

                startActivityForResult(intent,
                        REQUEST_CODE_TAKE_PICTURE);
            }
        } catch (ActivityNotFoundException e) {

            Log.d("TAG", "cannot take picture", e);
        }
    }

    /**
     * A camera grant starts the same capture intent that takePicture builds. For
     * MUlTIPLEPERMISSION, any non-empty result, granted or denied, opens the login prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_TAKE_PICTURE:
                if (grantResults.length > 0

                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    String mstate = Environment.getExternalStorageState();
                    Uri mImageCaptureUri;
                    if (Environment.MEDIA_MOUNTED.equals(mstate)) {
                        mImageCaptureUri = Uri.fromFile(mFileTemp);
                    } else {
                        mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            mImageCaptureUri);
                    intent.putExtra("return-data", true);

                    startActivityForResult(intent,
                            REQUEST_CODE_TAKE_PICTURE);
                }
                break;
            case MUlTIPLEPERMISSION:
                Log.e("GrantedPermission", "dhahdhakjdh");
                if (grantResults.length > 0) {
                    Show_login_dialog();
                }
                break;

        }
    }

    @Override
    public void onStartShowMsg() {

    }

    // Turns a dotted version string into a comparable number, two digits per part
    private long value(String string) {
        // For example, "1.2.3" gives value("1.2") × 100 + 3 = 10203. Strings compare correctly
        // only with the same number of parts: "1.2" gives 102 but "1.1.9" gives 10109. A part of
        // 100 or more carries into the part before it. A non-numeric or empty part makes
        // Long.valueOf throw NumberFormatException.
        string = string.trim();
        if (string.contains(".")) {
            final int index = string.lastIndexOf(".");
            return value(string.substring(0, index)) * 100
                    + value(string.substring(index + 1));
        } else {
            return Long.valueOf(string);
        }
    }

    /**
     * newVersion starts equal to curVersion, so a failed fetch leaves it there and the method
     * returns false. The method returns true only when the store's version is strictly greater
     * than the installed one.
     */
    private boolean web_update()
    {
        try
        {
            curVersion =
                    getActivity().getPackageManager().getPackageInfo("com.bradenor.tokri", 0).versionName;
            newVersion = curVersion;
            // Reads the version text from the store page, served at the app's server setting,
            // with a 30000 ms timeout. If the
            // page has no matching element, first() returns null and ownText() throws; the catch
            // below then returns false.
            newVersion =
                    Jsoup.connect(HttpManager.getServer() + "/store/apps/details?id=com.bradenor.tokri&hl=en")
                            .timeout(30000)
                            .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                            .referrer("http://www.google.com")
                            .get()
                            .select("div[itemprop=softwareVersion]")
                            .first()
                            .ownText();
            return (value(curVersion) < value(newVersion)) ? true : false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Checks the store version off the UI thread. It shows the update dialog when a newer version
     * exists and the check has not run yet; otherwise it marks the check done and shows the server
     * message or the login prompt.
     */
    private class GetLatestAppVersion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isAdded()) {
                dialog.dismiss();
                pDialog.show();

            }
        }

        /**
         * Runs the network fetch here because web_update blocks for up to the Jsoup timeout.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            isUpdateVersionApp = web_update();

            return null;
        }

        /**
         * A null showMessageModel in the else branch throws NullPointerException, which is caught,
         * so no prompt is shown.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isAdded()) {
                pDialog.dismiss();
            }
            if(isUpdateVersionApp && !SplashScreen.isFristTimeCheckVersion) {

                Show_dialog_update_version_message(SplashScreen.strVersionTitle, SplashScreen.strVersionDescription, "Update");
            }else {
                isForceFully = false;
                SplashScreen.isFristTimeCheckVersion = true;
                try {
                    if (showMessageModel != null && showMessageModel.status) {
                        Show_dialog_message(showMessageModel.title, showMessageModel.description, "Ok");
                    } else {
                        if (!PreferenceHelper.getBooleanPreferenceValue(getActivity(), "loggedin") && !showMessageModel.device_status) {

                            if (login_dialog != null) {
                                login_dialog.dismiss();
                            }
                            Show_login_dialog();

                        }
                    }
                }catch (NullPointerException m_e){}
            }
        }
    }

    /**
     * Stores the message model and runs the version check next. A true status always checks.
     * Otherwise it checks only with a network and an unchecked version. The inner runOnUiThread
     * runs at once, since this already runs on the UI thread.
     */
    @Override

    public void onFinishShowMsg(com.bradenor.tokri.commons.Result result) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (isAdded()) {
                        pDialog.dismiss();
                    }

                    mProgressBar.setVisibility(View.GONE);
                    showMessageModel = (ShowMessageModel) result.getExtras("ExtraParamsResult");
                    if (showMessageModel != null && showMessageModel.status) {
                        new GetLatestAppVersion().execute();


                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (isAdded()) {
                                    pDialog.dismiss();
                                }

                                if (HttpManager.IsNetAvailable(getActivity()) && !SplashScreen.isFristTimeCheckVersion) {

                                    try {
                                        new GetLatestAppVersion().execute();
                                    } catch (NullPointerException m_e) {

                                    }
                                }
                            }
                        });
                    }

                }
            });
        }
    }
    /**
     * Only closes the progress dialog, so neither the version check nor the message dialog
     * follows.
     */
    @Override
    public void onFinishInvalidShowMsg(com.bradenor.tokri.commons.Result result) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    if (isAdded()) {
                        pDialog.dismiss();
                    }


                }
            });
        } catch (NullPointerException m_e) {
        }
    }

    /**
     * Unregisters both receivers from onResume. IllegalArgumentException, thrown for a receiver
     * that is not registered, is caught for each one separately.
     */
    @Override
    public void onPause() {
        // unregister the receivers registered in onResume
        if (getActivity() != null) {
            try {
                getActivity().unregisterReceiver(this.SMSReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("Exception throgh", "BoradcastReceiver");
            }
            try {
                getActivity().unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("", "");
            }
        }

        super.onPause();
    }
    /**
     * Reads the "internet_status" boolean, which defaults to false, and only logs when it is
     * false.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            boolean isNetAvailable = intent.getBooleanExtra(("internet_status"), false);
            if (isNetAvailable) {

            } else {

                Log.i("Search Fragment", "on Receive");
            }

        }

    };

    // Reads the OTP out of SMS messages sent by the service
    private BroadcastReceiver SMSReceiver = new BroadcastReceiver() {

        // Each "pdus" entry becomes one SmsMessage. For senders containing ITOKRI, the pattern has
        // two groups, so groupCount() is 2 and find() runs at most twice. Only a whole match of 4
        // or 5 characters fills edtOtp. A failed find or a missing OTP field throws, and the catch
        // logs it.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Object[] pdusObj = (Object[]) bundle.get("pdus");
                    for (int i = 0; i < pdusObj.length; i++) {
                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                        String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                        String message = currentMessage.getDisplayMessageBody();
                        if (phoneNumber.contains("ITOKRI") || phoneNumber.endsWith("-ITOKRI")) {
                            Pattern p = Pattern.compile("\\w+([0-9]+)\\w+([0-9]+)");
                            Matcher m = p.matcher(message);
                            for (int i2 = 0; i2 < m.groupCount(); i2++) {
                                m.find();
                                System.out.println(m.group());
                                String group = m.group(0);
                                if (group.length() == 4 || group.length() == 5) {
                                    edtOtp.setText(group.trim());
                                }
                            }
                        }
                    }
                    Log.i("Changes", "Done");
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e("    SmsReceiver" ,""+ e.getMessage());
            }
        }
    };
    /**
     * Toggles between the combo offers panel and the floating menu. The toggle layout is shown
     * together with the panel.
     */
    private void showViews(){
        if(rlComboOffers.getVisibility()==View.VISIBLE){
            rlComboOffers.setVisibility(View.GONE);
            actionMenu.setVisibility(View.VISIBLE);
            toggleLayaout.setVisibility(View.GONE);
        }else {
            rlComboOffers.setVisibility(View.VISIBLE);
            actionMenu.setVisibility(View.GONE);
            toggleLayaout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Appends to comboDatas and the adapter together, so adapter positions match the list indexes
     * used by changeDataSet.
     */
    private void setDataToCombolist(){
        if(comboProductsModel !=null){
            comboDatas.addAll(comboProductsModel.data);
            productSimilarItemAdapter.addNewElements(comboProductsModel.data);
            Log.e("size of combo product",String.valueOf(comboDatas.size()));
        }
    }
    /**
     * Online, the list comes from the latest product response. Offline, a trimmed query of 3
     * characters or fewer runs a fresh database search, while longer queries filter the current
     * adapter. For example, "ric" queries the database and "rice" filters. A click opens the
     * product list for that product name and hides the keyboard.
     */
    private void setDataToSearchlist(boolean isOffline) {
        lvSearch.setVisibility(View.VISIBLE);

        searchList.clear();
        if (!isOffline && PreferenceHelper.is_online) {
            if (responseModel != null) {
                // The clear() above emptied the previous list object; here searchList takes the
                // response's list itself.
                searchList = responseModel.productList;
                searchAdapter = new SearchAdapter(getActivity(), searchList, this);
                lvSearch.setAdapter(searchAdapter);
            }
        } else {
            try {
                if (edtSearchOfferings.getText().toString().trim().length() <= 3) {

                    productDatas.clear();
                    productDatas = DBUtils.getSearchProducts(getActivity(), edtSearchOfferings.getText().toString().trim());
                    searchList = productDatas;
                    searchAdapter = new SearchAdapter(getActivity(), searchList, this);
                    lvSearch.setAdapter(searchAdapter);
                } else {
                    searchAdapter.getFilter().filter(edtSearchOfferings.getText().toString().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                replaceFragment(searchList.get(position).getProduct_name());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtSearchOfferings.getWindowToken(), 0);
            }
        });
    }

}
