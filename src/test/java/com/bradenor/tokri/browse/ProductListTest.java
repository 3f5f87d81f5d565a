/*
 * Opens product lists on NewDashboardActivity the way the drawer does, after setting the location
 * and emptying the cart, and drives the list fragment's rows against the service. The dashboard,
 * built by open or by a test, is kept in a field, and list looks the product ListView up in it on
 * each call. Paging is triggered by scrollToEnd, which calls the list's scroll listener. Rows are
 * found by product name, and pack sizes are picked through the spinner dialog. Sort, filter and
 * the wishlist heart go through the dashboard's own dialogs and FilterByActivity.
 */
package com.bradenor.tokri.browse;

import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.FilterByActivity;
import com.bradenor.tokri.models.wishlist.GetWishlistData;
import com.bradenor.tokri.fragments.ProductListFragment;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.support.StandIn;
import com.bradenor.tokri.utils.CartData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Product lists opened from the dashboard: paging, the cart's + and -, search, sort, filter and the wishlist heart. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    private Context context;
    /**
     * Set by open or by the test itself; list, sortBy and filter all read it, so one of these must
     * be set up first.
     */
    private NewDashboardActivity dashboard;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        StandIn.start();
        StandIn.atKothrud(context);
        PreferenceHelper.is_online = true;
        CartData.Instance.I1.Init().clearCartList();
    }

    /** Opens a subcategory's products as the drawer does, and waits for the first page. */
    private ListView open(String subcategory, final int rows) throws Exception {
        dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        dashboard.openDrawerProduct(subcategory, -1, -1);
        // list may be null until the product fragment is in place, and the adapter null until the
        // first page loads. rows is the size of that first page: 10 for subcategory "2001" and 3
        // for "1001".
        waitFor(() -> list() != null && list().getAdapter() != null && list().getAdapter().getCount() == rows);
        return list();
    }

    /**
     * Looked up on each call, so it returns the list the dashboard holds at that moment.
     */
    private ListView list() {
        return (ListView) dashboard.findViewById(R.id.mProductList);
    }

    private static void scrollToEnd(ListView list) {
        // Selecting the last row and laying the list out at 480x800 makes the list end at that
        // row. The list's own scroll listener is then called with SCROLL_STATE_IDLE, as at the end
        // of a real scroll.
        list.setSelection(list.getAdapter().getCount() - 1);
        list.layout(0, 0, 480, 800);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Fails the test when no row has that name.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((ProductData) list.getAdapter().getItem(i)).getProduct_name().equals(name))
                return i;
        throw new AssertionError("no row " + name);
    }

    /**
     * Builds the row's view fresh from the adapter for that position, so each call reflects the
     * row's current state.
     */
    private static View row(ListView list, String name) {
        return list.getAdapter().getView(position(list, name), null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesTheSubcategoryTenAtATimeUpToItsTotal() throws Exception {
        // Subcategory "2001" has 12 products: 10 on the first page and 2 on the next.
        final ListView list = open("2001", 10);
        View mango = row(list, "Alphonso Mango");
        assertEquals("Farm Fresh", text(mango, R.id.txtProductDesc));
        assertEquals("500  g", text(mango, R.id.spinner));
        assertEquals("Rs.250", text(mango, R.id.txtOrignalPrice));
        assertEquals("Rs.220", text(mango, R.id.txtOfferPrice));
        // From Rs.250 to Rs.220 is 30/250 = 12% off.
        assertEquals("12%", text(mango, R.id.txtOfferValue));

        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // The mango's 1 kg pack is picked; past the last page no more is asked for, so the pick stays.
        row(list, "Alphonso Mango").findViewById(R.id.spinner).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinlist)).performItemClick(null, 1, 1);
        scrollToEnd(list);
        // Ten rounds of 50 ms with the main looper idled give any further page request time to
        // arrive. None must arrive, so the count stays 12 and the 1 kg pick is kept.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("1  kg", text(row(list, "Alphonso Mango"), R.id.spinner));
    }

    @Test
    public void aPackSizePickedOnTheFirstPageStaysWhenTheNextPageLoads() throws Exception {
        final ListView list = open("2001", 10);
        // Position 1 in the pack dialog picks the mango's 1 kg pack.
        row(list, "Alphonso Mango").findViewById(R.id.spinner).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinlist)).performItemClick(null, 1, 1);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 12);
        View mango = row(list, "Alphonso Mango");
        assertEquals("1  kg", text(mango, R.id.spinner));
        // The kept pick brings its own price, Rs.480, not the Rs.250 of the 500 g pack.
        assertEquals("Rs.480", text(mango, R.id.txtOrignalPrice));
    }

    @Test
    public void plusAndMinusChangeTheCartForThePickedPackSize() throws Exception {
        ListView list = open("1001", 3);
        View rice = row(list, "Everyday Basmati Rice");
        ProductData product = (ProductData) list.getAdapter().getItem(position(list, "Everyday Basmati Rice"));
        rice.findViewById(R.id.imgAddCount).performClick();
        rice.findViewById(R.id.imgAddCount).performClick();
        assertEquals("2", text(rice, R.id.txtProductQuantity));
        // While the product is in the cart, its heart is hidden.
        assertEquals(View.INVISIBLE, rice.findViewById(R.id.imgFavourite).getVisibility());
        assertEquals(2, CartData.Instance.I1.Init().getCartQuantity(product, product.sku_details.get(0)));

        // The 5 kg pack counts on its own.
        rice.findViewById(R.id.spinner).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinlist)).performItemClick(null, 1, 1);
        rice.findViewById(R.id.imgAddCount).performClick();
        assertEquals(1, CartData.Instance.I1.Init().getCartQuantity(product, product.sku_details.get(1)));
        // Two cart entries: 2 of the first pack and 1 of the 5 kg pack.
        assertEquals(2, CartData.Instance.I1.Init().getCartCount());

        // Down to zero the pack leaves the cart and the heart comes back.
        rice.findViewById(R.id.imgRemoveCount).performClick();
        assertEquals(0, CartData.Instance.I1.Init().getCartQuantity(product, product.sku_details.get(1)));
        assertEquals(View.VISIBLE, rice.findViewById(R.id.imgFavourite).getVisibility());
        // Only the first pack's entry is left.
        assertEquals(1, CartData.Instance.I1.Init().getCartCount());
    }

    @Test
    public void theSearchBoxListsMatchingProductsAPageAtATime() throws Exception {
        dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        shadowOf(dashboard).clickMenuItem(R.id.action_search);
        waitFor(() -> dashboard.findViewById(R.id.search_src_text) != null && list() != null);
        ((EditText) dashboard.findViewById(R.id.search_src_text)).setText("fresh");
        // "fresh" matches 12 products: the first page of 10 starts with "Chakki Fresh Atta", and
        // the next page brings the total to 12.
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() == 10);
        assertEquals("Chakki Fresh Atta", ((ProductData) list().getAdapter().getItem(0)).getProduct_name());
        scrollToEnd(list());
        waitFor(() -> list().getAdapter().getCount() == 12);
    }

    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.append(((ProductData) list.getAdapter().getItem(i)).getProduct_name()).append(", ");
        // Each name is followed by ", ", including the last, and the expected strings match this.
        return names.toString();
    }

    /**
     * position picks the sort in the dialog list: 0 and 1 order by price both ways, and 2 puts
     * "Classic Basmati Rice" first, as the sort test shows.
     */
    private void sortBy(int position) {
        dashboard.findViewById(R.id.rl_sort).performClick();
        ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spnlistview)).performItemClick(null, position, position);
    }

    @Test
    public void sortsByPriceBothWaysAndByDiscount() throws Exception {
        open("1001", 3);
        sortBy(0);
        assertEquals("Brown Basmati Rice, Classic Basmati Rice, Everyday Basmati Rice, ", names(list()));
        sortBy(1);
        assertEquals("Everyday Basmati Rice, Classic Basmati Rice, Brown Basmati Rice, ", names(list()));
        sortBy(2);
        assertEquals("Classic Basmati Rice", ((ProductData) list().getAdapter().getItem(0)).getProduct_name());
    }

    /** Opens the list's filter screen, ticks a brand and a pack size (-1 for none), applies, and hands the result back; with nothing ticked Apply is refused. */
    private void filter(int brand, int pack) throws Exception {
        // The filter button starts an intent, and FilterByActivity is built from it.
        dashboard.findViewById(R.id.rl_filter).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        FilterByActivity screen = Robolectric.buildActivity(FilterByActivity.class, intent).setup().get();
        final ListView brands = (ListView) screen.findViewById(R.id.listview_filter);
        final ListView packs = (ListView) screen.findViewById(R.id.listview_filter_packsize);
        // Both lists load their options; ticking waits until both have adapters.
        waitFor(() -> brands.getAdapter() != null && packs.getAdapter() != null);
        // Ticks a box, by index, on a view built for that position.
        if (brand >= 0)
            brands.getAdapter().getView(brand, null, brands).findViewById(R.id.cb_filter).performClick();
        if (pack >= 0)
            packs.getAdapter().getView(pack, null, packs).findViewById(R.id.cb_filter).performClick();
        screen.findViewById(R.id.tv_apply).performClick();
        // With nothing ticked, Apply shows this alert and keeps the screen open, and no result is
        // handed back.
        if (brand < 0 && pack < 0) {
            assertEquals("Please Select Brands or Pack size", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertEquals(false, screen.isFinishing());
            return;
        }
        // Feeds the screen's result back to the dashboard as onActivityResult would receive it,
        // with the original request intent.
        shadowOf(dashboard).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    @Test
    public void aFilterReloadsTheListWithTheStandInsChoiceAndReplacesTheLastFilter() throws Exception {
        open("1001", 3);
        // The empty filter is refused first and leaves the list as it was.
        filter(-1, -1);
        // Pack option 1 gives Classic and Everyday, with Classic shown at its 5 kg pack.
        filter(-1, 1);
        waitFor(() -> names(list()).equals("Classic Basmati Rice, Everyday Basmati Rice, "));
        assertEquals("5  kg", text(row(list(), "Classic Basmati Rice"), R.id.spinner));
        // Brand option 0 alone then brings Classic and Brown, with Classic back at 1 kg, so the
        // earlier pack filter no longer applies.
        filter(0, -1);
        waitFor(() -> names(list()).equals("Classic Basmati Rice, Brown Basmati Rice, "));
        assertEquals("1  kg", text(row(list(), "Classic Basmati Rice"), R.id.spinner));
    }

    @Test
    public void theHeartOfALoggedOutUserAsksForALogin() throws Exception {
        open("1001", 3);
        row(list(), "Brown Basmati Rice").findViewById(R.id.imgFavourite).performClick();
        // While logged out, the heart shows this alert instead of the wishlist dialog.
        assertEquals("Please login to add Product into wish list", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theHeartCreatesAWishlistAndAddsTheProductToIt() throws Exception {
        StandIn.login(context);
        open("1001", 3);
        row(list(), "Brown Basmati Rice").findViewById(R.id.imgFavourite).performClick();
        // The heart's dialog offers create; clicking it opens the create dialog, which is the
        // latest dialog from then on.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_create_wishlist).performClick();
        final Dialog create = ShadowDialog.getLatestDialog();
        final String name = "Rice " + System.nanoTime();
        ((EditText) create.findViewById(R.id.edt_create_wishlist)).setText(name);
        create.findViewById(R.id.txt_create_wishlist).performClick();
        // The wishlists are loaded again and the add dialog opens with the new one.
        waitFor(() -> ShadowDialog.getLatestDialog() != create && ShadowDialog.getLatestDialog().findViewById(R.id.medtWishlist) != null
                && CartData.Instance.I1.Init().getWishList().size() >= 2);
        // The add dialog's wishlist field opens an alert listing the wishlists. The new wishlist
        // is found by name and picked, and then add sends the product.
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.medtWishlist).performClick();
        ListView wishlists = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spnlistview);
        int index = 0;
        while (!((GetWishlistData) wishlists.getAdapter().getItem(index)).getName().equals(name))
            index++;
        wishlists.performItemClick(null, index, index);
        add.findViewById(R.id.txt_add_wishlist).performClick();
        // The toast names the wishlist the product went into.
        waitFor(() -> ("Product added to " + name).equals(ShadowToast.getTextOfLatestToast()));
    }
}
