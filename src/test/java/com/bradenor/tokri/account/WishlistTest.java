/*
 * Tests the wishlist screens with a signed-in user at the location set by StandIn.atKothrud. The
 * first test works the WishesActivity grid: it waits for the existing "Monthly Groceries" tile,
 * then creates a wishlist through the menu dialog, opens it and deletes it, finding tiles by name
 * with tile each time. The second test creates its wishlist and adds one product directly over
 * HTTP. It then opens WishlistProductsActivity on that wishlist to change the product's cart count
 * and remove the product.
 */
package com.bradenor.tokri.account;

import static com.bradenor.tokri.account.Screens.confirm;
import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.WishesActivity;
import com.bradenor.tokri.activity.WishlistProductsActivity;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.wishlist.GetWishlistData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.support.StandIn;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.JSONUtils;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wishlists (wishlist_service): list, create, open and delete them; a wishlist's products into the cart or out of it. */
@RunWith(RobolectricTestRunner.class)
public class WishlistTest {
    /**
     * The application context holds the preferences that StandIn.login fills and that both tests
     * read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        StandIn.login(context);
        StandIn.atKothrud(context);
    }

    /** The grid position of the wishlist tile with this name, or -1. */
    private static int tile(GridView grid, String name) {
        // Builds a fresh view for each position and compares its name text. A grid with no adapter
        // yet counts as having no tiles, so the grid can be polled before it has loaded.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
            if (((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_wishlist_name)).getText().toString().equals(name))
                return i;
        return -1;
    }

    @Test
    public void createsOpensAndDeletesAWishlist() throws Exception {
        WishesActivity activity = Robolectric.buildActivity(WishesActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridview_wishlist);
        // "Monthly Groceries" is a wishlist the account already has; seeing its tile shows the
        // first load is done.
        waitFor(() -> tile(grid, "Monthly Groceries") >= 0);

        // Makes a name unique to the run, with digits turned into 'x': nanoTime 100 is "2s" in
        // base 36, giving "Party xs".
        String name = "Party " + Long.toString(System.nanoTime(), 36).replaceAll("\\d", "x");
        shadowOf(activity).clickMenuItem(R.id.action_create);
        // The create dialog is the latest dialog shown after the menu item is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_create_wishlist)).setText(name);
        dialog.findViewById(R.id.txt_create_wishlist).performClick();
        waitFor(() -> tile(grid, name) >= 0);

        int position = tile(grid, name);
        // No view is passed; the grid's click listener opens the wishlist by position.
        grid.performItemClick(null, position, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WishlistProductsActivity.class.getName(), opened.getComponent().getClassName());
        // The opened screen receives the whole GetWishlistData under "ExtraParamsResult", checked
        // here by its name.
        assertEquals(name, ((GetWishlistData) opened.getSerializableExtra("ExtraParamsResult")).getName());

        // The remove button is clicked on a view freshly built for that position, not on the one
        // on screen. confirm then presses the positive button of the question it raises.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.btnRemoveFromwishlist).performClick();
        confirm();
        // Requiring the older tile to still be present shows that the grid was reloaded without
        // the new tile, not simply emptied.
        waitFor(() -> tile(grid, "Monthly Groceries") >= 0 && tile(grid, name) < 0);
    }

    @Test
    public void putsAWishlistProductIntoTheCartAndRemovesItFromTheWishlist() throws Exception {
        LoginResponseData login = PreferenceHelper.getLoginDetails(context);
        // Creates the wishlist over HTTP for location "21" and reads back the JSON text of the
        // reply, found under "JsonString".
        String created = (String) HttpManager.executePost(HttpManager.buildURL("wishlist_service", "createWishlist"),
                JSONUtils.jsonToCreateWishlist("21", login.getUser_id(), "Weekend " + Long.toString(System.nanoTime(), 36)
                        .replaceAll("\\d", "x"), login.getToken())).getExtras("JsonString");
        // Only the reply's "data" object becomes GetWishlistData, which is what the products
        // screen takes as its extra.
        GetWishlistData wishlist = new com.google.gson.Gson().fromJson(
                JsonParser.parseString(created).getAsJsonObject().get("data"), GetWishlistData.class);
        // Adds the pair "1", "102" to the new wishlist; the cart check below reads the same pair.
        HttpManager.executePost(HttpManager.buildURL("wishlist_service", "addProductToWishlist"),
                JSONUtils.jsonToAddProductIntoWishlist(login, "21", "" + wishlist.getId(), "1", "102"));
        // The cart is reached through CartData.Instance and persists across tests, so it is
        // emptied before counting.
        CartData.Instance.I1.Init().clearCartList();

        WishlistProductsActivity activity = Robolectric.buildActivity(WishlistProductsActivity.class,
                new Intent(context, WishlistProductsActivity.class).putExtra("ExtraParamsResult", wishlist)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview_wishlist_products);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Classic Basmati Rice", ((TextView) row.findViewById(R.id.txtProductName)).getText().toString());
        // Plus, plus, minus leaves 1 in the cart for that pair.
        row.findViewById(R.id.imgAddCount).performClick();
        row.findViewById(R.id.imgAddCount).performClick();
        row.findViewById(R.id.imgRemoveCount).performClick();
        assertEquals(1, CartData.Instance.I1.Init().getCart("1", "102"));

        row.findViewById(R.id.imgRemove).performClick();
        confirm();
        // Removing the only product empties the list, and the screen reports this with the toast.
        // The removal toast is checked afterwards with showedToast because it is no longer the
        // latest.
        waitFor(() -> "Products Not Available".equals(Screens.toast()));
        assertTrue(ShadowToast.showedToast("Product removed from " + wishlist.getName()));
    }
}
