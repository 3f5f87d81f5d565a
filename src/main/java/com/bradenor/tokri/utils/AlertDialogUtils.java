package com.bradenor.tokri.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain alert dialogs shared by the screens.
 */
public class AlertDialogUtils {

    public static void showOKDialog(Context context, String title, String message) {
        showOKDialog(context, title, message, true);
    }

    /**
     * A dialog with a single OK button that closes it; cancelable says whether Back closes it too.
     */
    public static void showOKDialog(Context context, String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        show(builder);
    }

    public static void show(AlertDialog.Builder builder) {
        builder.create().show();
    }

    /**
     * Tells the user that there is no internet connection. Callers on worker threads may use it:
     * the dialog is shown on the UI thread.
     */
    public static void showAlertDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOKDialog(activity, "Check internet connection",
                        "Looks like a connectivity problem. Please check your internet settings.");
            }
        });
    }

    public static void createNetDialog(Context context, String title, String message) {
        showOKDialog(context, title, message);
    }

    /**
     * Shows the Tokri cash information.
     */
    public static void createTokriCash(Context context, String title, String message) {
        showOKDialog(context, title, message);
    }
}
