/*
 * Turns GCM intents into notifications on the IntentService worker thread, then releases the
 * intent's wake lock. Send-error and deleted types post the Bundle's text, while regular messages
 * split the "message" extra on "~". With three or more parts, a separate thread reports the third
 * part, the registration id and a timestamp through CallReceiveNotificationUseCase, whose
 * callbacks here do nothing. Exactly three parts with "http:" in the second, plus a network, start
 * an AsyncTask that downloads that image for a big-picture notification; other shapes post the
 * first part as text. Both posting paths share the static NOTIFICATION_ID counter.
 */
package com.bradenor.tokri.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.SendReceiveNotificationListner;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.usecases.CallReceiveNotificationUseCase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GCMNotificationIntentService extends IntentService implements SendReceiveNotificationListner {

    /**
     * Set when the instance is built; the worker thread and the report thread use it for
     * preferences, the network check and resources.
     */
    private Context context = this;
    /**
     * Key of the extra that carries the notification id on the intent opening
     * NewDashboardActivity; PUSH_CONTENT is the key for the message text.
     */
    public static final String NOTIFICATION = "notification_id";
    /**
     * Fetched again on every plain-text post, not at creation.
     */
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    /**
     * Static, so it keeps counting across intents for the life of the process. Each post
     * increments it first, so starting from 1 the first notification gets id 2 and the next gets
     * 3, and none replaces an earlier one.
     */
    public static int NOTIFICATION_ID = 1;
    /**
     * Replaced with a new instance for each handled intent.
     */
    CallReceiveNotificationUseCase callReceiveNotificationUseCase;
    public static final String TAG = "GCMNotificationIntentService";
    public static final String PUSH_CONTENT = "push_msg";

    /**
     * IntentService uses this name for its worker thread.
     */
    public GCMNotificationIntentService() {
        super("GCMNotificationIntentService");
    }

    /**
     * IntentService calls this on its single worker thread, one intent at a time. If the extras
     * are empty, the only step taken is releasing the wake lock.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // This service is the listener, but its three callbacks below are empty, so the outcome of
        // the report is ignored.
        callReceiveNotificationUseCase = new CallReceiveNotificationUseCase();
        callReceiveNotificationUseCase.setListener(this);

        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle

            /*
             * Filter messages based on message type. Since it is likely that
			 * GCM will be extended in the future with new message types, just
			 * ignore any message types you're not interested in, or that you
			 * don't recognize.
			 */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                // The title is the Bundle's text form, which lists the raw extras.
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                sendNotification("Deleted messages on server: "
                        + extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {

                // The expected form is text~imageUrl~id. For "Hello~none~42", the thread reports
                // 42, and because "none" lacks "http:", "Hello" is posted as a plain-text title.
                String msg = (String) extras.get("message");
                if (msg != null) {
                    try {
                        // String.split drops trailing empty parts: "A~B~" gives two parts, so
                        // nothing is reported, while "A~~42" keeps three.
                        final String[] str_msg = msg.split("~");
                        // This thread is not joined, so the notification and the wake lock release
                        // below do not wait for the report.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // the third part carries the id to acknowledge
                                if (str_msg.length < 3) {
                                    // With fewer parts the report is skipped, but the notification
                                    // below is still posted.
                                    return;
                                }
                                // The timestamp uses the device's default time zone and is precise
                                // to the second.
                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss");
                                Date date = new Date();
                                String strDate = dateFormat.format(date);
                                // Passes the stored registration id, the timestamp and the third
                                // part.
                                callReceiveNotificationUseCase.sendReceiveNotification(PreferenceHelper.getRegistrationId(context), strDate, str_msg[2]);
                            }
                        }).start();

                        // Four or more parts fall through to the plain-text branch; for example,
                        // "A~B~C~D" posts only "A".
                        if (str_msg.length == 3 && str_msg[1].contains("http:")) {
                            // Without a network this message gets no notification at all, though
                            // the report thread still runs.
                            if (HttpManager.IsNetAvailable(context)) {
                                try {
                                    try {
                                        // The first part becomes the title, and the second is the
                                        // image address that the task downloads.
                                        if (str_msg[1].contains("http:"))
                                            new sendNotification(context, str_msg[0].replace("&nbsp;", ""),
                                                    str_msg[1]).execute();

                                        else
                                            sendNotification(str_msg[0].replace("&nbsp;", ""));

                                    } catch (ArrayIndexOutOfBoundsException e) {

                                    }
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            // Only the first part is shown; "&nbsp;" is removed, not turned into a
                            // space, so "A&nbsp;B" becomes "AB".
                            sendNotification(str_msg[0].replace("&nbsp;", ""));
                        }
                    } catch (NullPointerException e) {

                    }
                }
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);

    }

    @Override
    public void onStartSuccessReceiveNotification() {

    }

    @Override
    public void onFinishReceiveNotification(Result result) {

    }

    @Override
    public void onFinishInvalidReceiveNotification(Result result) {

    }


    // Downloads the image and posts it as a big picture notification.
    private class sendNotification extends AsyncTask<String, Void, Bitmap> {

        /**
         * Filled by the constructor. execute() is called with no arguments, so doInBackground
         * reads these fields instead of its params.
         */
        Context ctx;
        String message;
        String imageUrl;

        public sendNotification(Context context, String msg, String ImageUrl) {
            super();
            // store parameters
            this.ctx = context;
            this.message = msg;
            this.imageUrl = ImageUrl;
        }

        /**
         * Runs on a background thread. It returns null if the URL is malformed, if connecting or
         * reading throws IOException, or if BitmapFactory cannot decode the stream.
         */
        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // The stream is closed before the outer finally disconnects.
                    in.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is still null when the URL is malformed, hence this check.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after the download; a null bitmap still produces a notification.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            CustomNotification(message, result);
        }
    }


    /**
     * Posts a big-picture notification with msg as both title and summary and bitmap as the
     * picture. Tapping it opens NewDashboardActivity once, carrying the id and the message.
     */
    public void CustomNotification(String msg, Bitmap bitmap) {

        NOTIFICATION_ID++;
        // The bitmap is null when the download failed.
        NotificationCompat.BigPictureStyle inboxStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
        Intent notificationIntent = new Intent(this, NewDashboardActivity.class);
        // With CLEAR_TOP, an existing NewDashboardActivity in the task is brought forward and the
        // activities above it are removed.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra(NOTIFICATION, NOTIFICATION_ID);
        notificationIntent.putExtra(PUSH_CONTENT, msg);
        // The notification id is the request code, so each notification gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT overwrites its extras with this call's values.
        PendingIntent pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // Priority 2 equals NotificationCompat.PRIORITY_MAX.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon_new)
                .setContentText("")
                .setContentTitle(msg)

                .setTicker("Tokri")
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setStyle(inboxStyle)
                .setPriority(2);
        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
        // The builder holds this same style object, so a summary set after setStyle still appears
        // when build() runs.
        inboxStyle.setSummaryText(msg);
        NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted under the freshly incremented id, so it appears beside earlier notifications.
        mgr.notify(NOTIFICATION_ID, mBuilder.build());

    }




    // Put the message into a notification and post it.
    private void sendNotification(String msg) {

        // Plain variant: msg is the only text, with no body or style, the app_icon drawable and an
        // accent color from orange_navigation.
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same shared counter as CustomNotification, so both kinds take ids from one
        // sequence.
        NOTIFICATION_ID++;

        Intent notificationIntent = new Intent(this, NewDashboardActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra(NOTIFICATION, NOTIFICATION_ID);
        notificationIntent.putExtra(PUSH_CONTENT, msg);
        // As in CustomNotification, the id is the request code, which gives each notification its
        // own one-shot PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this).setSmallIcon(R.drawable.app_icon)
                .setColor(context.getResources().getColor(R.color.orange_navigation))
                .setContentTitle(msg)
                .setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * For API 23 colors
     */
    public static final int getColor(Context context, int id) {
        // Uses ContextCompat.getColor on SDK 23 and later and the Resources call on older
        // versions; both return a color int.
        final int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

}
