/*
 * Drives NetworkStatusReceiver with connectivity broadcasts while a chosen activity is on top of
 * the task list. Each test starts online with the receiver's static previousState at 1.
 * connectivityChange sets the top activity and the network, sends CONNECTIVITY_ACTION and idles
 * the looper to deliver it; statusBroadcasts counts the internet_status broadcasts sent since the
 * test began. The tests expect a broadcast only when the network goes down with a listening screen
 * on top, a notice on the wishlist screen, and nothing when no task is running.
 */
package com.bradenor.tokri.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bradenor.tokri.activity.LocationActivity;
import com.bradenor.tokri.activity.WishlistProductsActivity;
import com.bradenor.tokri.models.wishlist.GetWishlistData;
import com.bradenor.tokri.receiver.NetworkStatusReceiver;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.support.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The network status receiver tells the dashboard, cart and wishlist screens when the device goes offline. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void online() {
        Offline.network(context, true);
        // previousState is static and outlives each test, so it is reset to match the network
        // brought up above.
        NetworkStatusReceiver.previousState = 1;
    }

    /** The platform's connectivity broadcast, with this screen on top of the app's task. */
    private void connectivityChange(Class<?> top, boolean up) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, top);
        // A single task whose top activity is the screen under test.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Offline.network(context, up);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast and runs whatever the receiver posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int statusBroadcasts() {
        // Broadcasts are kept for the whole test, so the count is cumulative; the
        // CONNECTIVITY_ACTION intents sent by the test itself are skipped by the action check.
        int n = 0;
        for (Intent intent : shadowOf(context).getBroadcastIntents())
            if (intent.getAction().equals("internet_status")) {
                // Every status broadcast expected here reports the network as down.
                assertFalse(intent.getBooleanExtra("internet_status", true));
                n++;
            }
        return n;
    }

    @Test
    public void goingOfflineOnTheWishlistScreenShowsItsNotice() {
        StandIn.login(context);
        GetWishlistData monthly = new GetWishlistData();
        monthly.id = 1;
        Robolectric.buildActivity(WishlistProductsActivity.class,
                new Intent(context, WishlistProductsActivity.class).putExtra("ExtraParamsResult", monthly)).setup();
        connectivityChange(WishlistProductsActivity.class, false);
        assertEquals("Check internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void onlyAChangeToOfflineWithAListeningScreenOnTopIsPassedOn() {
        // LocationActivity on top passes nothing on, and going online passes nothing; the first
        // drop with the dashboard on top sends one broadcast, and a second drop with no change
        // between them sends none, so the total stays at 1.
        connectivityChange(LocationActivity.class, false);
        assertEquals(0, statusBroadcasts());
        connectivityChange(NewDashboardActivity.class, true);
        assertEquals(0, statusBroadcasts());
        connectivityChange(NewDashboardActivity.class, false);
        assertEquals(1, statusBroadcasts());
        connectivityChange(NewDashboardActivity.class, false);
        assertEquals(1, statusBroadcasts());
    }

    /** The app's process runs with no task of its own, e.g. only a service: losing the network is not passed on. */
    @Test
    public void goingOfflineWithNoScreenOfTheAppIsIgnored() {
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        Offline.network(context, false);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, statusBroadcasts());
        // previousState still moves to 0 even though nothing is passed on.
        assertEquals(0, NetworkStatusReceiver.previousState);
    }
}
