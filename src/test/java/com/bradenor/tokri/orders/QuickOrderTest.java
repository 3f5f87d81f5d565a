/*
 * Walks the quick-order screen, UniqueOrderAct, from an empty cart while logged in, at Kothrud and
 * online. The test waits for the menu list, which is the navigation drawer fragment's view, and
 * for the product list. It picks the Grocery & Staples menu and adds Classic Basmati Rice once,
 * then picks the same menu again and adds rice a second time. Finally it checks out. Between steps
 * it waits for products and for the static UniqueOrderAct.stat to be false, and it reads
 * quantities from the shared CartData singleton.
 */
package com.bradenor.tokri.orders;

import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.MainActivity;
import com.bradenor.tokri.activity.SpecialProductOfferActivity;
import com.bradenor.tokri.activity.UniqueOrderAct;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.support.StandIn;
import com.bradenor.tokri.utils.CartData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quick order: the menus and products ordered before, into the cart, then checkout. */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderTest {

    @Test
    public void ordersAgainFromAMenuOfProductsOrderedBefore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandIn.login(context);
        StandIn.atKothrud(context);
        // is_online is a static flag, set by hand so the screen loads from the server.
        PreferenceHelper.is_online = true;
        // The cart is emptied so the quantities asserted below start from zero.
        CartData.Instance.I1.Init().clearCartList();

        final UniqueOrderAct activity = Robolectric.buildActivity(UniqueOrderAct.class).setup().get();
        final ListView products = (ListView) activity.findViewById(R.id.productList);
        // The drawer fragment's root view is the ListView of menus.
        final ListView menus = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        waitFor(() -> menus.getAdapter() != null && products.getAdapter() != null && products.getAdapter().getCount() > 0);

        int grocery = -1;
        // The last matching index is kept; with no match grocery stays -1 and getView below fails.
        for (int i = 0; i < menus.getAdapter().getCount(); i++)
            if (menus.getAdapter().getItem(i).equals("Grocery & Staples"))
                grocery = i;
        menus.getAdapter().getView(grocery, null, menus).findViewById(R.id.par).performClick();
        // The products are read only once stat is false and the list is filled again.
        waitFor(() -> products.getAdapter().getCount() > 0 && !UniqueOrderAct.stat);
        String names = "";
        int rice = -1;
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            String name = ((ProductData) products.getAdapter().getItem(i)).getProduct_name();
            names += name + ";";
            if (name.equals("Classic Basmati Rice"))
                rice = i;
        }
        // The joined names serve as the failure message; the menu holds rice but not the mango,
        // which belongs elsewhere.
        assertTrue(names, rice >= 0 && !names.contains("Alphonso Mango"));
        assertEquals("Grocery & Staples", ((android.widget.TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        products.getAdapter().getView(rice, null, products).findViewById(R.id.imgAddCount).performClick();
        ProductData added = (ProductData) products.getAdapter().getItem(rice);
        // Quantity is counted per product and its first SKU, so one tap gives 1.
        assertEquals(1, CartData.Instance.I1.Init().getCartQuantity(added, added.getSku_details().get(0)));

        // Picked again, the menu loads its products afresh; adding rice again raises its count.
        menus.getAdapter().getView(grocery, null, menus).findViewById(R.id.par).performClick();
        waitFor(() -> products.getAdapter().getCount() > 0 && !UniqueOrderAct.stat);
        products.getAdapter().getView(rice, null, products).findViewById(R.id.imgAddCount).performClick();
        added = (ProductData) products.getAdapter().getItem(rice);
        // The second tap adds to the first though the list was reloaded, so the count is 2.
        assertEquals(2, CartData.Instance.I1.Init().getCartQuantity(added, added.getSku_details().get(0)));

        activity.findViewById(R.id.checkout).performClick();
        final Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the started intent, since getNextStartedActivity
        // hands each intent out once.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        String screen = next[0].getComponent().getClassName();
        // Checkout may lead to either the main screen or the special offer screen, and both are
        // accepted.
        assertTrue(screen, screen.equals(MainActivity.class.getName()) || screen.equals(SpecialProductOfferActivity.class.getName()));
    }
}
