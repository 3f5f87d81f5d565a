/*
 * Browses the catalogue with the network down after copying the bundled database, and checks what
 * the dashboard shows. openProducts builds NewDashboardActivity and taps the three drawer lists in
 * turn until a product list appears; list and product read those lists. The tests check the drawer
 * rows, a product's name and price, the offline banner adapter and alert after going back, and a
 * keyword search in ProductListFragment. They also check that a refresh from MyAccountDetails
 * while online gives each offering in the drawer the server's categories.
 */
package com.bradenor.tokri.offline;

import static com.bradenor.tokri.offline.Offline.row;
import static com.bradenor.tokri.offline.Offline.tap;
import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.MyAccountDetails;
import com.bradenor.tokri.activity.SplashScreen;
import com.bradenor.tokri.adapters.PagerAdapterOffline;
import com.bradenor.tokri.fragments.ProductListFragment;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.SKUDetails;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.support.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Offline browsing: the drawer, the product lists and search read the local database. */
@RunWith(RobolectricTestRunner.class)
public class OfflineBrowseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by each test when it builds the dashboard; list and product read views from it, so it
     * must be set before they are called.
     */
    private NewDashboardActivity dashboard;

    @Before
    public void offline() throws Exception {
        Offline.goOffline(context);
        SplashScreen.bannerModel = null; // no banners fetched yet in this run of the app
    }

    private ListView list(int id) {
        return (ListView) dashboard.findViewById(id);
    }

    private String product(int row) {
        // Rows hold ProductData, so the item is cast to read its name.
        return ((ProductData) list(R.id.mProductList).getAdapter().getItem(row)).getProduct_name();
    }

    /** Opens the dashboard and walks the drawer down to the products of one subcategory. */
    private void openProducts(int offering, int category, int subcategory) {
        dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // The first tap waits until the drawer's first list has an adapter.
        waitFor(() -> list(R.id.first_level_listview).getAdapter() != null);
        tap(list(R.id.first_level_listview), offering);
        tap(list(R.id.second_level_listview), category);
        tap(list(R.id.third_level_listview), subcategory);
        // The product list view may not exist until the fragment is shown, hence the null check
        // before the adapter check.
        waitFor(() -> list(R.id.mProductList) != null && list(R.id.mProductList).getAdapter() != null);
    }

    @Test
    public void theDrawerAndProductListsComeFromTheLocalDatabase() {
        // Offering 1, then the first category and subcategory: Fruits & Vegetables, Fresh Fruits,
        // Seasonal Fruits.
        openProducts(1, 0, 0);
        assertFalse(PreferenceHelper.is_online);
        ListView offerings = list(R.id.first_level_listview);
        assertEquals(2, offerings.getAdapter().getCount());
        assertEquals("Grocery & Staples", row(offerings, 0));
        assertEquals("Fruits & Vegetables", row(offerings, 1));
        assertEquals(1, list(R.id.second_level_listview).getAdapter().getCount());
        assertEquals("Fresh Fruits", row(list(R.id.second_level_listview), 0));
        assertEquals(1, list(R.id.third_level_listview).getAdapter().getCount());
        assertEquals("Seasonal Fruits", row(list(R.id.third_level_listview), 0));
        assertEquals(1, list(R.id.mProductList).getAdapter().getCount());
        assertEquals("Alphonso Mango", product(0));
        SKUDetails sku = (SKUDetails) ((ProductData) list(R.id.mProductList).getAdapter().getItem(0)).getSku_details().get(0);
        // The offer price is kept as a string.
        assertEquals("220", sku.getOffer_price());

        // Going back is expected to show the home page, whose banner pager gets the offline
        // adapter since no banners were fetched.
        dashboard.onBackPressed();
        waitFor(() -> dashboard.findViewById(R.id.view_pager) != null);
        ViewPager banners = (ViewPager) dashboard.findViewById(R.id.view_pager);
        waitFor(() -> banners.getAdapter() != null);
        assertEquals(PagerAdapterOffline.class, banners.getAdapter().getClass());
        assertEquals(View.GONE, dashboard.findViewById(R.id.txtShopByCat).getVisibility());

        // The drawer's bottom row is expected to answer with the offline-mode alert.
        dashboard.findViewById(R.id.llDrawerBottom).performClick();
        assertEquals(context.getString(R.string.alert_title_offline_mode),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** A search opens the product list with its keyword, as the home screen's search list does. */
    @Test
    public void searchFindsProductsByNameInTheLocalDatabase() {
        dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // commitNow adds the fragment at once, so its list can be read right after.
        dashboard.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ProductListFragment.newInstance("rice", -1, -1, "", false, true)).commitNow();
        assertEquals(1, list(R.id.mProductList).getAdapter().getCount());
        assertEquals("Classic Basmati Rice", product(0));
    }

    @Test
    public void afterTheAccountRefreshEachOfflineOfferingListsOnlyTheServersCategories() throws Exception {
        StandIn.login(context);
        // The network is up only for the refresh.
        Offline.network(context, true);
        MyAccountDetails account = Robolectric.buildActivity(MyAccountDetails.class).setup().get();
        shadowOf(account).clickMenuItem(R.id.action_refresh);
        // Confirming the dialog starts the refresh; the toast marks its end.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Database Updated Successfully...!".equals(ShadowToast.getTextOfLatestToast()));

        // Back offline, so the new dashboard reads the refreshed database.
        Offline.network(context, false);
        dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        waitFor(() -> list(R.id.first_level_listview).getAdapter() != null);
        StringBuilder drawer = new StringBuilder();
        for (int offering = 0; offering < list(R.id.first_level_listview).getAdapter().getCount(); offering++) {
            // Tapping an offering fills the second list with its categories before they are read.
            tap(list(R.id.first_level_listview), offering);
            drawer.append(row(list(R.id.first_level_listview), offering)).append(':');
            for (int category = 0; category < list(R.id.second_level_listview).getAdapter().getCount(); category++)
                drawer.append(' ').append(row(list(R.id.second_level_listview), category));
            drawer.append('\n');
        }
        // Each line is an offering name, a colon, and its categories each after a space.
        assertEquals("Grocery & Staples: Rice & Grains Edible Oils\nFruits & Vegetables: Fresh Fruits Fresh Vegetables\n"
                + "Restaurants: Spice Garden Green Leaf\nBakery: Daily Bread Bakery\n", drawer.toString());

        // Rice & Grains was already in the bundled database; the refresh adds its Wheat Flour
        tap(list(R.id.first_level_listview), 0);
        tap(list(R.id.second_level_listview), 0);
        // Both subcategories are listed, the bundled one first.
        assertEquals(2, list(R.id.third_level_listview).getAdapter().getCount());
        assertEquals("Basmati Rice", row(list(R.id.third_level_listview), 0));
        assertEquals("Wheat Flour", row(list(R.id.third_level_listview), 1));
        tap(list(R.id.third_level_listview), 1);
        waitFor(() -> list(R.id.mProductList) != null && list(R.id.mProductList).getAdapter() != null);
        // Tapping Wheat Flour is expected to list its one product.
        assertEquals("Whole Wheat Atta", product(0));
    }
}
