/*
 * Drives the app's launch path under Robolectric: the splash screen's hand-off to location choice
 * or the dashboard, the location picker's validation and saved preferences, and the dashboard's
 * banners, tiles, drawer levels and login menu item. Each test starts with StandIn.start() and
 * uses one application context for preferences and the database path. Asynchronous work is awaited
 * by polling with waitFor, while dialog taps drain the main looper directly. The helpers
 * nextScreen, pick, text and dashboardAtKothrud package these steps so each test reads as one user
 * path.
 */
package com.bradenor.tokri.start;

import static com.bradenor.tokri.support.Waiting.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.LocationActivity;
import com.bradenor.tokri.activity.MyAccountDetails;
import com.bradenor.tokri.activity.OTPActivity;
import com.bradenor.tokri.activity.SplashScreen;
import com.bradenor.tokri.activity.Subscription_activity;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.support.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The start path: splash, location choice and the dashboard with its drawer, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The Robolectric application, used for preference reads and writes and for the database path;
     * JUnit makes a new test instance per test, so it is fetched again each time.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * JUnit runs this before every test method, so StandIn.start() has run before any activity
     * below is built.
     */
    @Before
    public void startServer() {
        StandIn.start();
    }


    /**
     * Polls until the activity has started another one and returns that intent.
     * getNextStartedActivity removes the intent it returns, so the one-slot array keeps the first
     * non-null result instead of calling it again and getting nothing. If nothing is ever started,
     * waitFor decides how long this lasts.
     */
    private static Intent nextScreen(Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void launchCopiesTheDatabaseAndReachesLocationChoice() {
        // setup() runs create, start and resume, but the splash moves on asynchronously, which is
        // why the next screen is awaited rather than read at once.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = nextScreen(splash);
        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
        // File.length() is 0 for a missing file, so this fails both when no database file was
        // written and when an empty one was.
        assertTrue(context.getDatabasePath("tokri.sqlite").length() > 0);
        assertTrue(PreferenceHelper.getRegistrationId(context).length() > 0);
    }

    @Test
    public void aLaunchWhoseRegistrationKeepsFailingStillCopiesTheDatabaseAndOpensTheSavedLocation() {
        // GOOGLE_PROJECT_ID is a mutable static seen by every later test in the same JVM, so the
        // original is saved here and restored in finally even when an assertion throws.
        String projectId = PreferenceHelper.GOOGLE_PROJECT_ID;
        PreferenceHelper.GOOGLE_PROJECT_ID = ""; // the GCM stand-in refuses an empty sender id
        try {
            StandIn.atKothrud(context);
            // With location_selected set, the splash must route to the dashboard rather than
            // LocationActivity, even though registration never succeeds.
            PreferenceHelper.setPreferenceValue(context, "location_selected", true);
            Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertEquals(NewDashboardActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
            assertTrue(context.getDatabasePath("tokri.sqlite").length() > 0);
        } finally {
            PreferenceHelper.GOOGLE_PROJECT_ID = projectId;
        }
    }

    @Test
    public void aSavedLocationGoesStraightToTheDashboardWhichShowsTheServersMessage() {
        StandIn.atKothrud(context);
        PreferenceHelper.setPreferenceValue(context, "location_selected", true);
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = nextScreen(splash);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());

        // The dashboard is built from the splash's own intent, so it receives the same extras the
        // real hand-off carries.
        Robolectric.buildActivity(NewDashboardActivity.class, next).setup();
        waitFor(() -> SplashScreen.isFristTimeCheckVersion); // this launch's version check has run
        // Read only after the wait above, so the latest dialog is the one raised once the version
        // check has run.
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Welcome to Tokri", ((TextView) message.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void choosingACityAndAnAreaSavesThemAndOpensTheDashboard() {
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        EditText city = location.findViewById(R.id.medtActLocationCity);
        EditText area = location.findViewById(R.id.medtActLocationArea);
        // The city field is filled asynchronously; pressing Done before this would test an empty
        // city instead of an empty area.
        waitFor(() -> city.getText().toString().equals("Pune"));

        // With a city but no area, Done must set an error on the area field and start nothing.
        location.findViewById(R.id.mBtnDone).performClick();
        assertNotNull(area.getError());
        assertNull(shadowOf(location).getNextStartedActivity());

        city.performClick();
        // Row 0 of the city list and row 1 of the area list give Mumbai and Bandra, whose ids are
        // checked in the preferences below.
        pick(0);
        assertEquals("Mumbai", city.getText().toString());
        area.performClick();
        pick(1);
        assertEquals("Bandra", area.getText().toString());
        location.findViewById(R.id.mBtnDone).performClick();

        assertEquals(NewDashboardActivity.class.getName(), shadowOf(location).getNextStartedActivity().getComponent().getClassName());
        // Done stores the area's id as location_id and the city's id as city_id, plus the
        // location_selected flag that the splash tests above depend on.
        assertEquals("12", PreferenceHelper.getStringPreferenceValue(context, "location_id"));
        assertEquals("1", PreferenceHelper.getStringPreferenceValue(context, "city_id"));
        assertTrue(PreferenceHelper.getBooleanPreferenceValue(context, "location_selected"));
    }

    /** Taps a row of the city or area dialog that is showing. */
    private static void pick(int row) {
        // performItemClick needs a row view, so the adapter builds one; idling the main looper
        // afterwards runs the posted work, such as updating the field, before the caller asserts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.spnlistview);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row from the adapter instead of reading the ListView's children, which need not
     * be laid out, and returns its drawer-name label.
     */
    private static String text(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.item_drawer_name)).getText().toString();
    }

    /**
     * Saves location Pune and city Kothrud, then returns only once the first drawer level holds at
     * least one offering, so callers can index rows without racing the load.
     */
    private NewDashboardActivity dashboardAtKothrud() {
        StandIn.atKothrud(context);
        PreferenceHelper.setPreferenceValue(context, "location", "Pune");
        PreferenceHelper.setPreferenceValue(context, "city", "Kothrud");
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        ListView offerings = (ListView) dashboard.findViewById(R.id.first_level_listview);
        waitFor(() -> offerings.getAdapter() != null && offerings.getAdapter().getCount() > 0);
        return dashboard;
    }

    @Test
    public void theHomeScreenShowsBannersAndTilesThatOpenTheDrawerAtTheirOffering() {
        NewDashboardActivity dashboard = dashboardAtKothrud();
        ViewPager banners = (ViewPager) dashboard.findViewById(R.id.view_pager);
        // The banner adapter is set after the data arrives, so its count is checked only once it
        // exists.
        waitFor(() -> banners.getAdapter() != null);
        assertTrue(banners.getAdapter().getCount() > 0);
        // The tiles sit in the first child of horizontal_categories; tile 0 carries the same title
        // as drawer offering 0.
        ViewGroup tiles = (ViewGroup) ((ViewGroup) dashboard.findViewById(R.id.horizontal_categories)).getChildAt(0);
        assertEquals("Grocery & Staples", ((TextView) tiles.getChildAt(0).findViewById(R.id.txt_catagory_name)).getText().toString());

        // Tapping tile 1 opens the drawer directly at that offering's categories, so the second
        // level is visible and its header names the offering.
        tiles.getChildAt(1).performClick();
        ListView categories = (ListView) dashboard.findViewById(R.id.second_level_listview);
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals("Fruits & Vegetables", ((TextView) dashboard.findViewById(R.id.tv_selected_categoty)).getText().toString());
    }

    @Test
    public void theLoginItemOpensSignInOrElseTheAccount() {
        NewDashboardActivity dashboard = dashboardAtKothrud();
        // The same dashboard opens OTPActivity before StandIn.login and MyAccountDetails after it,
        // so the target is chosen when the item is clicked.
        shadowOf(dashboard).clickMenuItem(R.id.action_login);
        assertEquals(OTPActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        StandIn.login(context);
        shadowOf(dashboard).clickMenuItem(R.id.action_login);
        assertEquals(MyAccountDetails.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawerWalksOfferingsCategoriesAndSubcategoriesAndBack() {
        NewDashboardActivity dashboard = dashboardAtKothrud();
        ListView offerings = (ListView) dashboard.findViewById(R.id.first_level_listview);
        ListView categories = (ListView) dashboard.findViewById(R.id.second_level_listview);
        ListView subcategories = (ListView) dashboard.findViewById(R.id.third_level_listview);
        // The label joins the two saved values as city, then " , ", then location.
        assertEquals("Kothrud , Pune", ((TextView) dashboard.findViewById(R.id.txtLocation)).getText().toString());
        assertEquals("Grocery & Staples", text(offerings, 0));

        // Each row tap shows the next level with at least one entry; each btn_back press then
        // steps back exactly one level.
        offerings.performItemClick(offerings.getAdapter().getView(0, null, offerings), 0, 0);
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertTrue(categories.getAdapter().getCount() > 0);
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        assertEquals(View.VISIBLE, subcategories.getVisibility());
        assertTrue(subcategories.getAdapter().getCount() > 0);

        dashboard.findViewById(R.id.btn_back).performClick();
        assertEquals(View.VISIBLE, categories.getVisibility());
        dashboard.findViewById(R.id.btn_back).performClick();
        assertEquals(View.VISIBLE, offerings.getVisibility());

        // Offering row 4 opens no category level; it starts Subscription_activity with the plans
        // as a serializable extra, which arrives asynchronously and so is awaited.
        offerings.performItemClick(offerings.getAdapter().getView(4, null, offerings), 4, 4);
        Intent plans = nextScreen(dashboard);
        assertEquals(Subscription_activity.class.getName(), plans.getComponent().getClassName());
        assertNotNull(plans.getSerializableExtra("Subscription_Data"));

        // The drawer's bottom area leads back to LocationActivity so the saved location can be
        // changed.
        dashboard.findViewById(R.id.llDrawerBottom).performClick();
        assertEquals(LocationActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
