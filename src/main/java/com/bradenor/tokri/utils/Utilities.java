package com.bradenor.tokri.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bradenor.tokri.preferences.PreferenceHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Small static helpers shared by the screens: toasts, the device id, mobile number check,
 * keyboard hiding, image loader options and date text.
 */
public class Utilities {

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The ANDROID_ID of the device. The payment fragments call this from their constructors,
     * before they are attached, with a null context; they get null and ask again once attached.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean validateMobile(String mobileNumber) {
        return PreferenceHelper.MOBILE_VALIDATION_PATTERN.matcher(mobileNumber).matches();
    }

    /**
     * Hides the soft keyboard of the view that has the focus, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Options for product images in lists: cached in memory and on disk, RGB_565 to halve memory.
     */
    public static DisplayImageOptions initImageLoader() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Options for large pictures such as the server message image: scaled to the view, in full colour.
     */
    public static DisplayImageOptions initBannerImageLoader() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    /**
     * Options for the category tiles of the dashboard, kept in full colour.
     */
    public static DisplayImageOptions initOfferingImageLoader() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    /**
     * A subscription date as shown to the user; see ChangeDateFormat.
     */
    public static String subscriptionDateFormat(String date) {
        return ChangeDateFormat.changeDateFormat(date);
    }
}
