/*
 * Keeps app-wide settings in one private SharedPreferences file and in static fields, and holds
 * key strings, web service method names, formats and validation patterns shared by the rest of the
 * app. OnCreate copies the login, device, location, city and help values from the file into static
 * fields. Code then reads and changes those fields directly, and saveAll, also run by OnTerminate,
 * writes them back and then deletes the cache directory. OnReset clears login state, prunes the
 * cache and removes cookies. The typed setters and getters read and write any key directly with
 * commit, bypassing the static fields, and login details are kept as one JSON string.
 */
package com.bradenor.tokri.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.Gson;
import com.bradenor.tokri.models.LoginResponseData;

import java.io.File;
import java.util.Date;
import java.util.regex.Pattern;

/**
* This will help to maintain application preferences .
*/
 
public class PreferenceHelper {
 
    /**
     * Log tag used by clearCache and clearCacheFolder.
     */
    static final String TAG = "PreferencesHelper";
    /**
     * Every method here opens this one file in MODE_PRIVATE, so all keys share one namespace and
     * each key must keep one value type; SharedPreferences throws ClassCastException when a key is
     * read with a getter of another type.
     */
    public static final String PREFERENCESNAME = "TokriApp";
    /**
     * OnCreate loads these keys into USERID_VAL, PASSWORD_VAL and LOGGED_IN_VAL, and saveAll and
     * OnReset write them back; changing a key string loses the value already stored under it.
     */
    public static final String USERIDKEY = "userid";
    public static final String PASSWORDKEY = "password";
    public static final String LOGGEDINVALKEY = "loggedin";
    /**
     * These flags live only in memory: saveAll never writes them, so they return to these initial
     * values whenever the process restarts.
     */
    public static boolean DISPLAY_OVERLAY_IMAGES_MY_MOS = true;
    public static boolean child_click = false;

    public static boolean canGetLocationWithGPS =false;
    public static boolean canGetLocationWithNetwork =false;

    /**
     * The stored key strings, not the constant names, find the values on disk, so the strings must
     * stay as they are once data has been saved under them.
     */
    public static final String FIRST_NAME ="frist_name";
    public static final String LAST_NAME ="last_name";
    public static final String EMAIL ="email";
    public static final String MOBILE_NUMBER ="mobile_number";

    public static final String HTTP_USER_AGENT = "Tokri";
    /**
     * OnCreate and saveAll keep this key in step with IS_DEVICE_REGISTERED_VAL.
     */
    public static final String IS_DEVICE_REGISTERED = "isDeviceRegistered";
    public static final String DB_LAST_UPDATED_DATE = "db_updated_date";
    /**
     * Key for LOCATION_ID_VAL, read by OnCreate and written by saveAll.
     */
    public static final String LOCATION_ID = "location_id";



    public static final String RESTAURANT_ID = "getRestaurant_id";
    public static final String WISHLIST_BAKERY_ID = "getBakeryid";
    public static final String BAKERY_ID = "getBakery_id";
    /**
     * Key for CITY_ID_VAL; OnCreate and saveAll use it, and OnReset writes back the field's
     * current value unchanged.
     */
    public static final String CITY_ID = "city_id";
    /**
     * setLoginDetails stores the Gson JSON of the login response under this key, and
     * getLoginDetails parses it back.
     */
    public static final String LOGIN_DETAILS = "login_details";
    public static final String APISERVERHOST_VAL = "www.shop.example";
    public static final String APIHTTP_VAL = "http://";
    public static final String BANNER_URL = "http://shop.example/banner_service/viewBanner";

    public static final String TOKRI_BASE_BTWOBAID_URL = "b2b.example";

    public static final String TOKRI_BASE_URL_TESTING = "203.0.113.10/~shop/testing";

    public static final String TOKRI_BASE_URL_PRODUCTION = "www.shop.example";

    /**
     * Intent extra keys; the sending and receiving code must use the same constant for a value to
     * arrive.
     */
    public static final String EXTRA_PARAMS_ORDER_KEY = "OrderDetails";

    public static final String EXTRA_PARAMS_RESULT_KEY = "ExtraParamsResult";

    public static final String EXTRA_PARAMS_GIFT_DATA = "gift_data";

    public static final String EXTRA_PARAMS_TOKRI_CASH_USED = "tokri_cash_used";

    public static final String RESULT_JSON_STRING_KEY = "JsonString";

    public static final String EXTRA_PARAMS_IS_FROM_SEARCH = "is_from_search";

    public static final String EXTRA_PARAMS_OFFER_DATA = "offer_data";

    public static final String EXTRA_PARAMS_ADDRESS = "Address";

    public static final String EXTRA_PARAMS_ADDRESS_ACTIVITY = "AddressActivity";

    public static final String EXTRA_PARAMS_COUPONS = "Applied_coupons";

    public static final String EXTRA_PARAMS_TIME_SLOTS = "time_slots";

    public static final String EXTRA_PARAMS_WISHLIST_PRODUCT_ID ="product_id";

    public static final String EXTRA_PARAMS_WISHLIST_SKU_ID ="sku_id";

    public static final String PAYMENT_TYPE_COD = "COD";
    public static final String PAYMENT_TYPE_ONLINE = "online";

    public static final String PAYMENT_METHOD_CASH = "CASH";
    public static final String PAYMENT_METHOD_CARD = "CARD";
    public static final String PAYMENT_METHOD_ONLINE = "ONLINE";

    /**
     * Patterns in java.text.SimpleDateFormat letters: MM is month and mm is minute, HH is a 0-23
     * hour, hh a 12-hour hour, and a or aa is the AM/PM marker.
     */
    public static final String DATE_FORMAT_SEPERATOR_SLASH_VAL = "MM/dd/yyyy";
    public static final String DATE_FORMAT_WITHOUTTIMEZONE_VAL = "yyyy-MM-dd";
    public static final String DATE_FORMAT_WITH_TIMEZONE_VAL = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String TIME_FORMAT_IN_12_HR_VAL = "hh:mm aa";
    public static final String DATE_FORMAT_SEPERATOR_CHAT = "yyyy_MM_dd-hh_mm";
    public static final int PRODUCT_LIMIT = 10;

    public static final String TIME_FORMAT = "hh:mm aaa";


    public static final int LAUNCH_ADDRESS_ACTIVITY = 100;
    public static final int LOGIN_REQUEST_CODE = 1000;

    public static final String DATE_FORMAT_WITH_TIME_VAL = "yyyy-MM-dd HH:mm:ss";

    public static final Pattern EMAIL_VALIDATION_PATTERN = Pattern
            .compile("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$");
    /**
     * Exactly ten digits with a nonzero first digit: "9876543210" matches, while "0123456789" and
     * a nine-digit number do not.
     */
    public static final Pattern MOBILE_VALIDATION_PATTERN = Pattern
            .compile("^[1-9][0-9]{9}$");


    public static final String ADDRES_MODE = "AddressMode";
    public static final String SPECIAL_REQUEST = "special_request";
    public static final String COMBO_PRODUCT_SERVICES = "combo_product_service";
    public static final String CART_SERVICES = "cart_service";
    public static final String USER_SERVICES = "user_service";
    public static final String ORDER_SERVICES = "order_service";
    public static final String BACKUPORDERSERVICES = "backup_order";
    public static final String PRODUCT_SERVICES = "product_service";
    public static final String SUBSCRIPTION_SERVICES = "subscription_service";
    public static final String WISH_LIST_SERVICES = "wishlist_service";
    public static final String OFFER_SERVICES = "offer_service";


    public static final String LOCAL_DATA = "local_data";
    public static final String LOCATION_SELECTED = "location_selected";



    /**
     * Held in memory only; saveAll does not persist it.
     */
    public static boolean is_online = false;


    /**
     * Cached copies of stored values: OnCreate fills them, callers change them in place, and only
     * saveAll or OnReset writes them to disk, so any change made after the last save is lost if
     * the process ends before the next one.
     */
    public static String USERID_VAL = "";
    public static String PASSWORD_VAL = "";
    public static boolean LOGGED_IN_VAL = false;
    public static boolean IS_DEVICE_REGISTERED_VAL = false;
    /**
     * No preference key stores this value: OnReset clears it, while OnCreate and saveAll never
     * touch it.
     */
    public static String DEVICE_ID_VAL = "";


    public static final String CITY = "city";
    public static final String LOCATION = "location";

    /**
     * Holds the same string as EXTRA_PARAMS_IS_FROM_SEARCH, so an extra put under either constant
     * is read under the other.
     */
    public static final String SPECIAL_PRODUCT_ID = "is_from_search";

    public static final String TOKRI_NUMBER = "5550100100";


    /**
     * OnCreate and saveAll load and save SHOW_HELP under IS_SHOW_HELP, which is not final;
     * assigning it a new string at runtime would send both to a different key.
     */
    public static boolean SHOW_HELP = false;
    public static String IS_SHOW_HELP = "show_help";
    /**
     * LOCATION_ID_VAL and CITY_ID_VAL start empty and are loaded by OnCreate; LATITUDE_VAL and
     * LONGITUDE_VAL start null and are never loaded or saved here.
     */
    public static String LOCATION_ID_VAL = "";
    public static String CITY_ID_VAL = "";
    public static String LATITUDE_VAL ;
    public static String LONGITUDE_VAL;
    public static final String APICANCELSUBSCRIPTION = "cancelSubscription";
    public static final String APIPLACEORDER = "placeOrder";
    public static final String CHECKUSERTIMERESTRICTION = "check_user_time_restriction";
    public static final String API_UPLOAD_IMAGE = "uploadImage";
    public static String API_DELETE_USER_PROFILEIMAGE = "deleteProfilePic";
    public static final String API_UPDATE_PERSONAL_DETAILS = "updatePersonalDetails";
    // PAYTM
    public static final String PAYTM_MERCHANT_ID = "YOUR_PAYTM_MERCHANT_ID";
    /**
     * Payment gateway settings; each constant has a _TEST twin with the same role, so moving
     * between environments means swapping the whole set together, checksum URLs included.
     */
    public static final String PAYTM_INDUSTRY_TYPE_ID = "Retail110";
    public static final String PAYTM_WEBSITE = "ORANGEWAP";
    public static final String PAYTM_CHANNEL_ID = "WAP";
    public static final String PAYTM_CHECKSUM_GENERATION_URL = "https://shop.example/paytm/android/generateChecksum.php";
    public static final String PAYTM_CHECKSUM_VERIFY_URL = "https://shop.example/paytm/android/verifyChecksum.php";
    public static final String PAYTM_MERCHANT_ID_TEST = "YOUR_PAYTM_TEST_MERCHANT_ID";
    public static final String PAYTM_INDUSTRY_TYPE_ID_TEST = "Retail";
    public static final String PAYTM_WEBSITE_TEST = "ORANGEWAP";
    public static final String PAYTM_CHANNEL_ID_TEST = "WAP";
    public static final String PAYTM_CHECKSUM_GENERATION_URL_TEST = "https://studio.example/demo/shop/paytm/generateChecksum.php";
    public static final String PAYTM_CHECKSUM_VERIFY_URL_TEST = "https://studio.example/demo/shop/paytm/verifyChecksum.php";
    // WEB SERVICE METHOD
    public static final String API_TO_GET_UNIQUE_PRODUCT_LIST = "getuniqueproductsoffering";


    public static final String API_UPDATE_SUBSCRIPTION_ORDERS = "modifySubscriptionDetails";
    public static final String API_UPDATE_SUBSCRIPTION_ORDER = "updateSubscriptionOrder";

    public static final String API_GET_PERSONAL_DETAILS = "getPersonalDetails";

    public static final String API_LOGIN = "checkLogin";
    public static final String API_OFFERINGS = "getAllOfferings";

    public static final String API_UPDATE_PRIMARY_DETAILS = "updatePrimaryDetails";
    public static final String API_OFFERS = "getPaymentMethodOffers";
    public static final String API_SUBSCRIPTION_MSG  = "subscriptionPopupMessage";
    public static final String API_UPDATE_FAMILY_DETAILS = "updateFamilyDetails";
    public static final String API_STOP_SUBSCRIPTION = "stopSubscription";


    public static final String API_GENERATE_OTP = "sendOtp";
    public static final String SAVEDETAILS = "saveUserDetails";

    public static final String API_PRODUCTS = "getAllProducts";
    public static final String API_PRODUCT_DETAIL = "getProductDetails";
    public static final String API_GET_TOKRI_CASH = " getTokriCash";

    public static final String API_GET_CART_ANDROID = "getCartAndroid";
    public static final String API_GET_CART = "getCart";
    public static final String API_ADD_TO_CART_BULK = "addToCartBulk";
    public static final String API_ADD_TO_CART = "addToCart";
    public static final String API_EMPTY_CART = "clearCart";

    public static final String API_GET_STATES = "getAllState";
    public static final String API_GET_CITY = "getAllCity";
    public static final String API_ADD_ADDRESS = "addDeliveryAddress";
    public static final String API_EDIT_ADDRESS = "editDeliveryAddress";
    public static final String API_DELETE_ADDRESS = "deleteDeliveryAddress";
    public static final String API_GET_ADDRESS = "getDeliveryAddress";

    public static final String API_CANCEL_ORDER = "cancel_order";


    public static final String API_GET_SLOT_DETAILS = "getDeliverySlot";
    public static final String API_ORDER_PLACE = "createOrder";
    public static final String API_RESUME_SUBSCRIPTION = "resumeSubscription";
    public static final String API_GET_ORDER_SUMMARY = "getOrderSummary";
    public static final String API_GET_DELIVERY_SLOTS = " getDeliverySlot";
    public static final String API_GET_SPECIAL_OFFER = "getSpecialOffer";
    public static final String API_GET_COMBO_PRODUCT ="getAllComboProducts";
    public static final String API_GET_CITY_STATEWISE = "getAllCityStateWise";
    /**
     * Same method name as API_GET_STATES, so both constants name one service.
     */
    public static final String API_GET_ALL_STATE = "getAllState";
    public static final String API_GET_ALL_LOCATIONS = "getAllLocations";

    public static final String API_GET_BRANDS = "getAllFilters";
    /**
     * Same method name as API_GET_ALL_LOCATIONS, so both constants name one service.
     */
    public static final String API_GET_AREA = "getAllLocations";
    public static final String API_GET_ALL_WISH_LIST = "getAllWishlists";
    public static final String API_GET_WISH_LIST_PRODUCTS = "getWishListProducts";
    public static final String API_REMOVE_WISH_LIST_PRODUCTS = "deleteWishlistProduct";
    public static final String API_ADD_TO_WISH_LIST = "addProductToWishlist";
    public static final String API_DELETE_WISH_LIST = "deleteWishlist";
    public static final String API_TO_CREATE_WISH_LIST = "createWishlist";
    public static final String API_GET_ACCOUNT_DETAILS = "getMyAccount";
    public static final String API_GET_ALL_SUBSCRIPTION = "getAllSubscription";

    public static final String API_GET_ALL_CITYLOCATIONS = "getAllCityLocations";
    public static final String API_GET_ALL_REFERRED_FRIEND = "getAllReferral";
    public static final String API_ADD_REFER_FRIEND = "addReferFriend";
    public static final String API_ADD_FEEDBACK = "addFeedback";
    public static final String API_CHANGE_POFILE_PICTURE = "changeProfilePic";
    public static final String API_APPLY_DISCOUNT_COUPON = "getCouponDiscount";
    public static final String API_WRITE_PRODUCT_REVIEW = "addProductReview";
    public static final String API_GET_ALL_USER_SUBSCRIPTIONS = "getAllUserSubscriptions";
    public static final String API_CHECK_OUT_OF_PRODUCT = "check_cart_stock";
    public static final String API_DELETE_PRODUCT_FROM_CART = "deleteFromCart";

    public static final String API_GET_SPECIAL_PRODUCT_OFFER = "get_special_products";

    public static final String API_SAVE_SCRIPTION_DETAILS = "saveSubscriptionDetails";

    public static final String API_GET_ALL_CURRENT_ORDERS = "get_all_current_orders";
    public static final String API_GET_ALL_ORDERS = "getAllOrders";


    public static final String API_REMOVE_FROM_CART = "removeFromCart";

    public static final String API_GET_VERSION = "get_tokri_version";
    public static final String IS_UPDATE_VERSION = "isUpdatedVersion";
    public static final String ONLINE_STATUS = "online_status";
    public static final String SHOW_NORMAL_MESSAGE = "get_user_message1";
    public static final String SHOW_FLAG_OFFER = "showflagoffer";
    public static final String BROADCAST_INTERNET_FILTER = "internet_status";
    public static final String API_SEND_RECEIVE_NOTIFICATION = "get_notification_date";
    public static final String API_UPDATE_LOCAL_DATA = "getAllLocalData";

    /**
     * Settings for a second payment gateway, grouped by their shared prefix, with the payment
     * endpoint and a status-check URL beside them.
     */
    public static final String PAYU_MONEY_KEY = "YOUR_PAYU_MONEY_KEY";
    public static final String PAYU_MONEY_SALT = "YOUR_PAYU_MONEY_SALT";
    public static final String PAYU_MONEY_SUCCESS_URL = "https://www.google.co.in/";
    public static final String PAYU_MONEY_FAIL_URL = "http://www.flipkart.com/";
    public static final String PAYU_MONEY_BASE_URL="https://secure.payu.in/_payment";
    public static final String RECALLAPI_PAYU="https://www.payumoney.com/payment/payment/chkMerchantTxnStatus?";
    public static final String PAYU_MONEY_MERCHANT_ID="YOUR_PAYU_MONEY_MERCHANT_ID";

    /**
     * Private, so storeRegistrationId and getRegistrationId are the only way this class reads or
     * writes the registration id.
     */
    private static String GCM_REG_ID_KEY = "regId";

    public static String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";


    /**
     * Must run before any of the cached static fields are read; until then they hold their initial
     * values. A missing key yields "" for strings and false for flags, so a fresh install reads as
     * logged out with no location or city.
     */
    public static void OnCreate(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);
        USERID_VAL = settings.getString(USERIDKEY, "");
        PASSWORD_VAL = settings.getString(PASSWORDKEY, "");
        LOGGED_IN_VAL = settings.getBoolean(LOGGEDINVALKEY, false);
        IS_DEVICE_REGISTERED_VAL = settings.getBoolean(IS_DEVICE_REGISTERED, false);

        LOCATION_ID_VAL = settings.getString(LOCATION_ID, "");
        CITY_ID_VAL = settings.getString(CITY_ID, "");

        SHOW_HELP=settings.getBoolean(IS_SHOW_HELP,false);
    }

    /**
     * Only delegates to saveAll, which ends by deleting the cache directory, so terminating also
     * empties the cache.
     */
    public static void OnTerminate(Context ctx) {
        saveAll(ctx);
    }

    /**
     * commit blocks until the write reaches disk and returns whether it worked; that result is
     * ignored. Any key can be written here, including those saveAll manages, and the next saveAll
     * overwrites those with the static field values.
     */
    public static void setPreferenceValue(Context ctx, String key, String value) {

        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The whole object becomes one JSON string under LOGIN_DETAILS, replacing any earlier one.
     * Passing null stores the text "null", which getLoginDetails then reads back as null.
     */
    public static void setLoginDetails(Context ctx, LoginResponseData loginDetails) {

        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();

        String json = gson.toJson(loginDetails);
        editor.putString(LOGIN_DETAILS, json);
        editor.commit();
    }

    /**
     * Returns null in three cases: nothing was ever stored, since the "" default parses to null in
     * Gson; a null was stored; or the JSON cannot be parsed, in which case the exception is
     * printed and swallowed. Callers must check for null.
     */
    public static LoginResponseData getLoginDetails(Context ctx) {

        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);
        LoginResponseData obj = null;
        try {
            Gson gson = new Gson();

            String json = settings.getString(LOGIN_DETAILS, "");
            obj = gson.fromJson(json, LoginResponseData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Same flow as the String overload, using putInt.
     */
    public static void setPreferenceValue(Context ctx, String key, int value) {

        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();

    }

    public static void setPreferenceValue(Context ctx, String key,
                                          boolean value) {

        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    /**
     * Returns "" when the key is missing, so a stored empty string looks the same as no value.
     */
    public static String getStringPreferenceValue(Context ctx, String key) {

        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);

        return settings.getString(key, "");
    }

    /**
     * Returns -1 when the key is missing, so a stored -1 cannot be told apart from an absent key.
     */
    public static int getIntPreferenceValue(Context ctx, String key) {

        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);

        return settings.getInt(key, -1);
    }

    /**
     * Returns false when the key is missing, so a stored false looks the same as no value.
     */
    public static boolean getBooleanPreferenceValue(Context ctx, String key) {

        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);

        return settings.getBoolean(key, false);
    }

    /**
     * Overwrites any earlier id and writes it synchronously with commit.
     */
    public static void storeRegistrationId(final Context context, String regId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCESNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GCM_REG_ID_KEY, regId);
        editor.commit();
    }

    public static String getRegistrationId(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCESNAME, Context.MODE_PRIVATE);
        String registrarionId = sharedPreferences.getString(GCM_REG_ID_KEY, "");
        // An empty stored value and a missing key both count as not registered; the method logs
        // this and returns "".
        if (registrarionId.isEmpty()) {
            Log.i("RegId", "Registration not found.");
            return "";
        }
        return registrarionId;

    }







    /**
     * Writes every cached field back, so a field still at its initial value overwrites what was
     * stored. SharedPreferences files are kept outside getCacheDir, so the cache deletion after
     * the commit leaves them in place.
     */
    public static void saveAll(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USERIDKEY, USERID_VAL);
        editor.putString(PASSWORDKEY, PASSWORD_VAL);
        editor.putBoolean(LOGGEDINVALKEY, LOGGED_IN_VAL);
        editor.putBoolean(IS_DEVICE_REGISTERED, IS_DEVICE_REGISTERED_VAL);

        editor.putString(LOCATION_ID, LOCATION_ID_VAL);
        editor.putString(CITY_ID,CITY_ID_VAL);
        editor.putBoolean(IS_SHOW_HELP,SHOW_HELP);
        editor.commit();

        // Runs only after the commit has written the values, so a failed deletion cannot lose
        // them; DeleteCache also swallows its own errors.
        DeleteCache(ctx);
    }


    /**
     * Clears the user id, password, login flag, device id and location id in memory, then writes
     * the first three and the city id.
     */
    public static void OnReset(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        PASSWORD_VAL = "";
        USERID_VAL = "";
        LOGGED_IN_VAL = false;
        DEVICE_ID_VAL = "";
        // Cleared only in memory here; the stored location id stays on disk until the next
        // saveAll.
        LOCATION_ID_VAL = "";

        editor.putString(USERIDKEY, USERID_VAL);
        editor.putString(PASSWORDKEY, PASSWORD_VAL);
        editor.putBoolean(LOGGEDINVALKEY, LOGGED_IN_VAL);
        // CITY_ID_VAL is not reset above, so this writes its current value back.
        editor.putString(CITY_ID, CITY_ID_VAL);
        editor.commit();

        // With numDays 0 the cutoff is the current moment, so nearly every cache entry qualifies
        // for deletion; cookies are removed too.
        clearCache(ctx, 0);
    }

    /**
     * Erase the contents of the given context application cache by deleting files that not used in the last <b>n</b> days.
     *
     * @param ctx        application context.
     * @param numDays    number of days to keep the cache.
     */
    public static void clearCache(final Context ctx, int numDays) {
        Log.i(TAG, String.format("Starting cache prune, deleting files older than %d days", numDays));
        int numDeletedFiles = clearCacheFolder(ctx.getCacheDir(), numDays);
        Log.i(TAG, String.format("Cache pruning completed, %d files deleted", numDeletedFiles));
        // The CookieSyncManager instance is created before CookieManager is used, which older
        // Android releases need; removeAllCookie then drops every WebView cookie, ending web
        // sessions.
        CookieSyncManager.createInstance(ctx);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Deletes the whole cache directory, the directory included, and silently ignores any
     * exception and the boolean result.
     */
    public static void DeleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                DeleteDirectories(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first: children go before their parent because only an empty directory can be deleted.
     * It stops at the first failed child and returns false, leaving that child's later siblings in
     * place. A plain file skips the loop and is deleted directly. Expects a non-null dir.
     */
    public static boolean DeleteDirectories(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = DeleteDirectories(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // True only when this file or now-empty directory was removed.
        return dir.delete();
    }


    /**
     * Returns how many files and directories were deleted at every depth. A directory is pruned
     * first, then deleted only if it ended up empty and is itself older than the cutoff; otherwise
     * its delete fails and is not counted.
     */
    static int clearCacheFolder(final File dir, final int numDays) {

        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {

                    //first delete subdirectories recursively
                    if (child.isDirectory()) {
                        // Adds the subtree's deletions to this level's count.
                        deletedFiles += clearCacheFolder(child, numDays);
                    }

                    //then delete the files and subdirectories in this dir
                    //only empty directories can be deleted, so subdirs have been done first
                    if (child.lastModified() < new Date().getTime() - numDays * DateUtils.DAY_IN_MILLIS) {
                        // numDays * DAY_IN_MILLIS is long arithmetic, so large day counts do not
                        // overflow int. Example: numDays 2 puts the cutoff 172,800,000 ms before
                        // now, so a file last modified three days ago is deleted and one from
                        // yesterday is kept. The current time is read again for each child.
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from a directory that cannot be listed, ends the
                // loop at this level; the count so far is still returned.
                Log.e(TAG, String.format("Failed to clean the cache, error %s", e.getMessage()));
            }
        }
        // Zero when dir is null, not a directory, or held nothing old enough.
        return deletedFiles;
    }

    /**
     * Same as setPreferenceValue for strings: the key comes from the caller and is not fixed to
     * FIRST_NAME.
     */
    public static void setPreferenceAddFirstNameValue(Context ctx, String key, String value) {

        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Same as setPreferenceValue for strings; any caller-supplied key is written.
     */
    public static void setPreferenceAddLastNameValue(Context ctx, String key, String value) {

        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Writes any caller-supplied key exactly as setPreferenceValue for strings does.
     */
    public static void setPreferenceEmailFirstNameValue(Context ctx, String key, String value) {

        SharedPreferences settings = ctx.getSharedPreferences(
                PREFERENCESNAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
