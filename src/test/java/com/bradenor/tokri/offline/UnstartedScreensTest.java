/*
 * Starts four screens directly with Robolectric and drives each through its views: the offline
 * dashboard fed by the local database, the same dashboard online after StandIn.atKothrud, a
 * floating action menu, and the Citrus sign-in screen. Offline.row and Offline.tap read and click
 * list rows. waitFor polls until an asynchronous load has filled an adapter or a layout. The
 * dashboard goes three list levels deep before its product list exists, so each flow taps the
 * first row of every level in turn.
 */
package com.bradenor.tokri.offline;

import static com.bradenor.tokri.offline.Offline.row;
import static com.bradenor.tokri.offline.Offline.tap;
import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.CitrusSignInActivity;
import com.bradenor.tokri.activity.FloatingMenuTestActivity;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.OfflineDashBoardActivity;
import com.bradenor.tokri.support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens that nothing in the app starts work when started. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theOfflineDashboardBrowsesTheLocalDatabase() throws Exception {
        // goOffline runs before the activity is built, so the dashboard reads the local database
        // from its first load.
        Offline.goOffline(context);
        OfflineDashBoardActivity dashboard = Robolectric.buildActivity(OfflineDashBoardActivity.class).setup().get();
        ListView offerings = (ListView) dashboard.findViewById(R.id.first_level_listview);
        // The adapter is set only once loading ends; reading a row before that would fail on a
        // null adapter.
        waitFor(() -> offerings.getAdapter() != null);
        assertEquals("Grocery & Staples", row(offerings, 0));
        tap(offerings, 0);
        tap((ListView) dashboard.findViewById(R.id.second_level_listview), 0);
        tap((ListView) dashboard.findViewById(R.id.third_level_listview), 0);
        // mProductList appears only once the product view is inflated, so the null check comes
        // before the cast and the adapter check.
        waitFor(() -> dashboard.findViewById(R.id.mProductList) != null
                && ((ListView) dashboard.findViewById(R.id.mProductList)).getAdapter() != null);
        ListView products = (ListView) dashboard.findViewById(R.id.mProductList);
        assertEquals("Classic Basmati Rice", ((ProductData) products.getAdapter().getItem(0)).getProduct_name());
    }

    /** Online, its home tiles are the stand-in's offerings, and a tile's subcategory opens its products. */
    @Test
    public void theOfflineDashboardsTileOpensTheProductsOfASubcategory() {
        // Here the context is placed at Kothrud instead of going offline, so the tiles come from
        // the server.
        StandIn.atKothrud(context);
        OfflineDashBoardActivity dashboard = Robolectric.buildActivity(OfflineDashBoardActivity.class).setup().get();
        ViewGroup row = (ViewGroup) dashboard.findViewById(R.id.horizontal_categories);
        // Tiles sit inside the first child of horizontal_categories, so the wait needs that inner
        // group to hold a child as well.
        waitFor(() -> row.getChildCount() > 0 && ((ViewGroup) row.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        tap((ListView) dashboard.findViewById(R.id.second_level_listview), 0);
        tap((ListView) dashboard.findViewById(R.id.third_level_listview), 0);
        waitFor(() -> dashboard.findViewById(R.id.mProductList) != null
                && ((ListView) dashboard.findViewById(R.id.mProductList)).getAdapter() != null
                && ((ListView) dashboard.findViewById(R.id.mProductList)).getAdapter().getCount() > 0);
        ListView products = (ListView) dashboard.findViewById(R.id.mProductList);
        // A subcategory_id of 1001 on the first product shows the list belongs to the tapped
        // subcategory.
        assertEquals("1001", ((ProductData) products.getAdapter().getItem(0)).getSubcategory_id());
    }

    @Test
    public void theFloatingMenuShowsItsButtonsWhenExpanded() {
        FloatingMenuTestActivity activity = Robolectric.buildActivity(FloatingMenuTestActivity.class).setup().get();
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.multiple_actions);
        View chat = activity.findViewById(R.id.action_chat);
        assertEquals(View.GONE, chat.getVisibility());
        // The menu's last child is clicked as the toggle: the first click expands and shows the
        // chat button, and the same click later collapses it.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertEquals("Action Expanded", ShadowToast.getTextOfLatestToast());
        chat.performClick();
        // Clicking the chat button sets its content description, which is what the test reads
        // back.
        assertEquals("Action A clicked", chat.getContentDescription());
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertEquals(View.GONE, chat.getVisibility());
    }

    @Test
    public void citrusSignInShowsTheRefusalOfTheWalletService() {
        // The stored email preference is what the sign-in screen shows in txtEmail.
        PreferenceHelper.setPreferenceValue(context, "email", "asha@example.com");
        CitrusSignInActivity activity = Robolectric.buildActivity(CitrusSignInActivity.class).setup().get();
        assertEquals("asha@example.com", ((TextView) activity.findViewById(R.id.txtEmail)).getText().toString());
        ((EditText) activity.findViewById(R.id.edtpassword)).setText("secret");
        activity.findViewById(R.id.txtNext).performClick();
        // Next with this password ends in the wallet service's refusal, shown as a toast.
        assertEquals("incorrect password", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.txtForgotPassword).performClick();
        // Forgot password also ends in a toast, saying the service is not available.
        assertEquals("Citrus service not available", ShadowToast.getTextOfLatestToast());
    }
}
