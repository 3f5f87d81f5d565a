/*
 * Robolectric tests of referring friends. A ContentProvider under the contacts authority answers
 * the picker's data URIs, so picking contact n adds a row whose number and name are built from n.
 * The tests check that an empty list is refused and that the friends left after one is removed are
 * sent and then listed by AlreadyReferredFriend. They also check that a refused contacts
 * permission is asked for again before the picker opens.
 */
package com.bradenor.tokri.account;

import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.AlreadyReferredFriend;
import com.bradenor.tokri.activity.ReferFriend;
import com.bradenor.tokri.models.GetContentReferredFriendModel;
import com.bradenor.tokri.support.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Referring friends picked from the contacts (user_service/addReferFriend) and the list of them (getAllReferral). */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    /** The phone numbers the contacts picker hands back: content://com.android.contacts/data/<n>. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true makes the provider usable once registered.
         */
        public boolean onCreate() { return true; }
        /**
         * Ignores the selection and returns one row whose values fill the asked columns in order:
         * number, name, then 2. The query must therefore ask for exactly three columns, or addRow
         * throws. For n = 2 it gives "98220 55552" and "Friend C".
         */
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            int n = Integer.parseInt(uri.getLastPathSegment());
            cursor.addRow(new Object[]{"98220 5555" + n, "Friend " + (char) ('A' + n), 2});
            return cursor;
        }
        /**
         * The remaining operations do nothing, because the screen only queries.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Built in open() before every test, after the provider and permission are set up.
     */
    private ReferFriend activity;

    @Before
    public void open() {
        StandIn.login(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // Granted before setup, so a click on add opens the picker with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity = Robolectric.buildActivity(ReferFriend.class).setup().get();
    }

    /**
     * The add control is found as the second child of layAddProfile's parent, so this depends on
     * the layout's child order.
     */
    private void pickContact(int n) {
        ((ViewGroup) activity.findViewById(R.id.layAddProfile).getParent()).getChildAt(1).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("vnd.android.cursor.dir/phone_v2", picker.getType());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/" + n)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusesToSendAnEmptyList() {
        // With no rows added, sending must show a toast and keep the screen open.
        activity.findViewById(R.id.txtSend).performClick();
        assertEquals("Please Add Friend Profile", Screens.toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sendsThePickedFriendsLeftAfterRemovingAndListsThem() throws Exception {
        // Contacts 1, 2 and 3 become rows 0, 1 and 2, with numbers ending 51, 52 and 53 and names
        // Friend B, C and D.
        for (int n = 1; n <= 3; n++)
            pickContact(n);
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.layAddProfile);
        // Row 1 holds contact 2, so its number ends in 52.
        assertEquals("98220 55552", ((EditText) rows.getChildAt(1).findViewById(R.id.edtMobileNo)).getText().toString());
        ((EditText) rows.getChildAt(2).findViewById(R.id.edtFullName)).setText("Friend Z");
        // The remove control of row 0 is reached by position and given a raw ACTION_DOWN at 0,0.
        // Row 0 holds contact 1, whose number the list must later lack.
        long now = SystemClock.uptimeMillis();
        ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.findViewById(R.id.txtSend).performClick();
        waitFor(activity::isFinishing);
        assertEquals("You have referred friends successfully.", Screens.toast());

        // A separate list screen; the wait covers the time until its adapter is set.
        AlreadyReferredFriend list = Robolectric.buildActivity(AlreadyReferredFriend.class).setup().get();
        ListView friends = (ListView) list.findViewById(R.id.listReffferedFriend);
        waitFor(() -> friends.getAdapter() != null);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            GetContentReferredFriendModel friend = (GetContentReferredFriendModel) friends.getAdapter().getItem(i);
            shown.append(friend.name).append(' ').append(friend.mobile_number).append(';');
        }
        // The listed numbers are expected without the space the picker gave, and Friend C must
        // come directly before Friend Z. The shown text is the failure message.
        assertTrue(shown.toString(), shown.toString().contains("Friend C 9822055552;Friend Z 9822055553;"));
        assertFalse(shown.toString().contains("9822055551"));
        assertTrue(list.getSupportActionBar().getTitle().toString().startsWith("You Referred "));
    }

    @Test
    public void asksAgainForTheContactsAfterOneRefusalAndThenOpensThePicker() {
        // Denying the permission with the rationale flag set makes the app look as if the user has
        // refused once before.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        ((ViewGroup) activity.findViewById(R.id.layAddProfile).getParent()).getChildAt(1).performClick();
        // null means the click opened the picker or did nothing, instead of asking.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue("no permission request", request != null);
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The result callback is called directly with a grant, after which the picker must open
        // with the phone_v2 type.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("vnd.android.cursor.dir/phone_v2", shadowOf(activity).getNextStartedActivityForResult().intent.getType());
    }
}
