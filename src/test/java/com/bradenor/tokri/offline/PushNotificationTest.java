/*
 * Checks push handling from delivery to acknowledgement: each test builds a message whose parts
 * are split on "~" as text, picture URL and id, and receive hands it to GCM and then runs the
 * intent service that the app's receiver started. The @Before step starts StandIn, turns the
 * network on through Offline.network and stores a registration id, which must later come back as
 * the receipt's device_id. posted reads everything the shadow NotificationManager holds. The
 * assertions fix three rules: "&nbsp;" is dropped from the title, a failed picture leaves the
 * notification without one, and with the network off nothing new is posted.
 */
package com.bradenor.tokri.offline;

import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bradenor.tokri.gcm.GCMNotificationIntentService;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.support.StandIn;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.NotificationService;

/** Push messages "text~imageUrl~id": delivered by GCM to the app's receiver, shown, acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void registered() throws Exception {
        StandIn.start();
        Offline.network(context, true);
        // The id returned by register is stored so that getRegistrationId can later be compared
        // with the device_id the acknowledgement carries.
        PreferenceHelper.storeRegistrationId(context, GoogleCloudMessaging.getInstance(context).register(PreferenceHelper.GOOGLE_PROJECT_ID));
    }

    /** GCM delivers the message; the platform runs the service that the app's receiver starts. */
    private void receive(String message) {
        Bundle extras = new Bundle();
        extras.putString("message", message);
        GoogleCloudMessaging.deliver(context, extras);
        // Idling the main looper runs the delivered broadcast, so the receiver has started the
        // service before getNextStartedService is read; without it started would be null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so the notification path has
        // been entered by the time receive returns.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, started).create().handleIntent();
    }

    private List<Notification> posted() {
        // The list is in posting order, which the tests rely on when they index into it.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String title(Notification notification) {
        // A notification without EXTRA_TITLE makes toString throw here, which fails the test.
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void aPictureMessageIsShownOpensTheDashboardAndIsAcknowledged() throws Exception {
        // NotificationService receipts pile up across tests, so before marks the index where this
        // test's acknowledgement will land.
        int before = NotificationService.receipts().size();
        receive("Fresh mangoes are in~" + HttpManager.getServer() + "/images/mangoes.png~42");
        waitFor(() -> posted().size() == 1);
        Notification notification = posted().get(0);
        assertEquals("Fresh mangoes are in", title(notification));
        // The picture is fetched from the server's /images path, and the test expects the decoded
        // bitmap to be 120 pixels wide.
        assertEquals(120, ((android.graphics.Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());

        // Sending the content intent is what a tap does, so the next started activity must be the
        // dashboard.
        notification.contentIntent.send();
        assertEquals(NewDashboardActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

        // The acknowledgement arrives asynchronously after the tap, so the test polls until a
        // receipt past before exists.
        waitFor(() -> NotificationService.receipts().size() > before);
        JsonObject receipt = NotificationService.receipts().get(before).getAsJsonObject();
        // The message's third part, 42, comes back under start_date.
        assertEquals("42", receipt.get("start_date").getAsString());
        assertEquals(PreferenceHelper.getRegistrationId(context), receipt.get("device_id").getAsString());
    }

    @Test
    public void theMessagesPartsChooseTheNotification() throws Exception {
        receive("Weekend&nbsp;offers~https://img.example/w.png~7");
        receive("Plain text only");
        assertEquals(2, posted().size());
        assertEquals("Weekendoffers", title(posted().get(0)));
        // This message has all three parts, yet no picture is attached, since its URL does not
        // load.
        assertNull(posted().get(0).extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Plain text only", title(posted().get(1)));

        // With the network off, the third message posts nothing and the count stays at 2.
        Offline.network(context, false);
        receive("Fresh mangoes are in~http://img.example/m.png~8");
        assertEquals(2, posted().size());
    }

    /** Each notification keeps its own tap target: opening one leaves the others working, with their own message. */
    @Test
    public void eachNotificationOpensTheDashboardWithItsOwnMessage() throws Exception {
        receive("First offer");
        receive("Second offer");
        assertEquals(2, posted().size());

        // The second notification is opened first, so one tap target cannot hide another; each
        // started activity must carry its own message in PUSH_CONTENT.
        posted().get(1).contentIntent.send();
        assertEquals("Second offer", shadowOf(context).getNextStartedActivity().getStringExtra(GCMNotificationIntentService.PUSH_CONTENT));
        posted().get(0).contentIntent.send();
        assertEquals("First offer", shadowOf(context).getNextStartedActivity().getStringExtra(GCMNotificationIntentService.PUSH_CONTENT));
    }
}
