/*
 * Listens for broadcasts, checks whether the device has an active network and, on the first event
 * or when connectivity differs from the last event, may send its own "internet_status" intent. The
 * static previousState holds the last result across receiver instances: -1 before any event, 1 for
 * connected, 0 for disconnected. sendBroadcast sends only for a disconnected state, and only when
 * the top running task shows one of three listed activity classes. onReceive stores the Context in
 * a field first, because the other methods read it from there.
 */
package com.bradenor.tokri.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.List;

public class NetworkStatusReceiver extends BroadcastReceiver {
    /**
     * Static, so the last seen state survives between receiver instances in the same process; -1
     * makes the first event always go to sendBroadcast.
     */
    public static int previousState = -1;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must be assigned before IsNetAvailable and sendBroadcast run, since both read this field
        // rather than the parameter.
        this.context = context;
        boolean isConnected = IsNetAvailable();

        if (previousState == -1) {
            sendBroadcast(isConnected);
        } else {
            // only notify when the connection state has changed
            if ((previousState == 1 && isConnected) || (previousState == 0 && !isConnected)) {
            } else {
                sendBroadcast(isConnected);
            }
        }

        // Recorded after the decision, so the next event is compared against this one; for example
        // connected then disconnected gives 1 then a send attempt.
        if (isConnected) {
            previousState = 1;
        } else {
            previousState = 0;
        }

        Log.i("Network Receiver", "Network Receiver");
    }

    private void sendBroadcast(boolean isConnected) {
        if (context == null)
            return;
        // A change to connected only updates previousState; an intent is built only when the
        // network is lost.
        if (!isConnected) {
            if (getCurrentActivity()) {
                Intent broadcstIntent = new Intent("internet_status");
                broadcstIntent.putExtra("internet_status", isConnected);
                context.sendBroadcast(broadcstIntent);
            }
        }
    }

    /**
     * Returns false when there is no active network or when any exception is thrown; a connecting
     * network counts as available.
     */
    public boolean IsNetAvailable() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null) {
                status = cm.getActiveNetworkInfo().isConnectedOrConnecting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public boolean getCurrentActivity() {
        ActivityManager am = (ActivityManager) context.getSystemService(this.context.ACTIVITY_SERVICE);
        // Asks for a single task, so only the most recent task's top activity is checked.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo == null || taskInfo.isEmpty() || taskInfo.get(0).topActivity == null)
            return false;
        Log.d("topActivity",
                "CURRENT Activity ::"
                        + taskInfo.get(0).topActivity.getClassName());
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        String activityName = componentInfo.getClassName();

        // Case-insensitive match on fully qualified class names; any other top activity suppresses
        // the broadcast.
        return activityName.equalsIgnoreCase("com.bradenor.tokri.sidemenu.NewDashboardActivity") ||
                activityName.equalsIgnoreCase("com.bradenor.tokri.activity.CartActivity") ||
                activityName.equalsIgnoreCase("com.bradenor.tokri.activity.WishlistProductsActivity");
    }
}
