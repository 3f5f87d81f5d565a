package com.bradenor.tokri.citrus;

import android.content.Context;
import android.widget.Toast;

/**
 * Helpers of the Citrus wallet screens.
 */
public class Utils {

    /**
     * The kind of Citrus payment in progress.
     */
    public enum PaymentType {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
