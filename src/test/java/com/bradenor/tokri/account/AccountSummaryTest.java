/*
 * Robolectric tests of the account summary screen. Each test logs in with StandIn.login, builds
 * MyAccountDetails and waits until the mobile number has loaded. It then checks the values shown,
 * that each row starts its screen, logout, and the refresh that writes server products into the
 * local SQLite database. Logout and refresh are each followed by confirm(). waitFor polls wherever
 * the result arrives after the triggering call returns.
 */
package com.bradenor.tokri.account;

import static com.bradenor.tokri.account.Screens.confirm;
import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.ActivityMyOrders;
import com.bradenor.tokri.activity.ActivitySubscriptionOrder;
import com.bradenor.tokri.activity.EditProfile;
import com.bradenor.tokri.activity.FamilyDetails;
import com.bradenor.tokri.activity.FeedbackActivtiy;
import com.bradenor.tokri.activity.MyAccountDetails;
import com.bradenor.tokri.activity.ReferFriend;
import com.bradenor.tokri.activity.WishesActivity;
import com.bradenor.tokri.database.DBUtils;
import com.bradenor.tokri.database.SQLiteDBHelper;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.support.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account summary: user_service/getMyAccount, its rows, logout and the offline data sync. */
@RunWith(RobolectricTestRunner.class)
public class AccountSummaryTest {
    /**
     * Built afresh in openAccount before every test, so no test sees another's screen state.
     */
    private MyAccountDetails activity;

    @Before
    public void openAccount() throws Exception {
        // Runs before the activity is built, so the login details that the tests read back through
        // PreferenceHelper already exist when the screen starts.
        StandIn.login(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MyAccountDetails.class).setup().get();
        // setup() returns before the account data is shown. A non-empty mobile number is taken as
        // the sign it has arrived, so every test starts from a filled screen.
        waitFor(() -> text(R.id.mobileNumber).length() > 0);
    }

    /**
     * The cast fails with ClassCastException if the id belongs to a view that is not a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndOpensItsScreens() {
        // The expected name is first name, one space, last name, built from the stored login
        // rather than written as a fixed string.
        LoginResponseData login = PreferenceHelper.getLoginDetails(activity);
        TextView name = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.profile_name);
        assertEquals(login.getFirstname() + " " + login.getLastname(), name.getText().toString());
        assertEquals(login.getEmail(), text(R.id.email_id));
        assertEquals(StandIn.MOBILE, text(R.id.mobileNumber));
        // Pune, 120 and 40 are fixed expectations for the account behind StandIn's login. Total
        // orders only has to parse as a positive integer.
        assertEquals("Pune", text(R.id.city_name));
        assertEquals("120", text(R.id.cash_amt));
        assertEquals("40", text(R.id.mycash_amt));
        assertTrue(Integer.parseInt(text(R.id.totalorders_amt)) > 0);

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i]. Adding a
        // row means adding its screen at the same index.
        int[] rows = {R.id.edit_profile, R.id.rlMyOrder, R.id.rlFamilyDetails, R.id.rlRefereFriend, R.id.rlWishList,
                R.id.rlBudgetManagement, R.id.rlFeedBack};
        Class<?>[] screens = {EditProfile.class, ActivityMyOrders.class, FamilyDetails.class, ReferFriend.class,
                WishesActivity.class, ActivitySubscriptionOrder.class, FeedbackActivtiy.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's intent is
            // checked on its own and not confused with an earlier one.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToTheDashboard() {
        // Picks the logout entry from the options menu; the confirm() after it answers the prompt
        // that follows.
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        confirm();
        assertFalse(PreferenceHelper.getBooleanPreferenceValue(activity, "loggedin"));
        Intent dashboard = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // The flag is tested by bitmask, so other flags on the intent do not matter.
        assertTrue((dashboard.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshWritesTheServersProductsIntoTheLocalDatabase() throws Exception {
        new SQLiteDBHelper(activity).CopyDataBaseFromAsset(); // the offline database, as the splash screen installs it
        // Product 29 must be absent before the refresh, or the presence check after it would prove
        // nothing.
        assertFalse(DBUtils.isProductPresent(activity, "29"));
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        confirm();
        // The database is checked only after the success toast appears, because the sync finishes
        // after the menu click returns.
        waitFor(() -> "Database Updated Successfully...!".equals(Screens.toast()));
        assertTrue(DBUtils.isProductPresent(activity, "29"));
        assertTrue(DBUtils.isOfferingsPresent(activity, "4"));
    }
}
