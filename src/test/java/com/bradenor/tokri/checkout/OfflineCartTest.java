/*
 * Checks CartActivityOffline against a cart filled from JSON before each test. With three products
 * under two menu names the screen shows five rows and a grand total of 140 x 2 + 36 + 160 = 476.
 * Checkout asks for a login until the loggedin preference is set, then sends the order by SMS and
 * empties the cart. A second test removes the only product and expects the list, the total and the
 * cart to be emptied.
 */
package com.bradenor.tokri.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.CartActivityOffline;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.utils.CartData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The offline cart: grouped with its grand total, ordered by SMS once logged in. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCartTest {

    @Before
    public void fillCart() {
        // The cart is cleared first so products left by an earlier test do not add to the counts.
        CartData.Instance.I1.Init().clearCartList();
        for (String json : new String[]{
                "{'id':'1','product_name':'Classic Basmati Rice','menu_name':'Grocery','sku_details':[{'sku_id':'101','final_price':140,'cart_quantity':2}]}",
                "{'id':'12','product_name':'Banana Robusta','menu_name':'Fruits','sku_details':[{'sku_id':'120','final_price':36,'cart_quantity':1}]}",
                "{'id':'7','product_name':'Refined Sunflower Oil','menu_name':'Grocery','sku_details':[{'sku_id':'112','final_price':160,'cart_quantity':1}]}"}) {
            // Gson accepts the single-quoted JSON; the test makes the only SKU the selected one
            // before inserting.
            ProductData product = new Gson().fromJson(json, ProductData.class);
            product.selectedSku = product.sku_details.get(0);
            CartData.Instance.I1.Init().insertItemIntoCartFromCartListOffline(product, 0);
        }
    }

    private static String checkout(CartActivityOffline cart) {
        cart.findViewById(R.id.btnCheckout).performClick();
        // Confirms the checkout dialog, then idles the main looper so posted work runs and its
        // result dialog becomes the latest one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(result).getMessage().toString();
    }

    @Test
    public void theCartIsGroupedAndOrderedBySmsWhenLoggedIn() {
        CartActivityOffline cart = Robolectric.buildActivity(CartActivityOffline.class).setup().get();
        assertEquals("Grand Total : \u20B9 476.0", ((TextView) cart.findViewById(R.id.btnGrandTotal)).getText().toString());
        // Five rows match the three products plus one row for each of the two menu names, Grocery
        // and Fruits.
        assertEquals(5, ((ListView) cart.findViewById(R.id.lstOfflineCart)).getAdapter().getCount());
        assertEquals("Please Login to place order", checkout(cart));
        // A refused checkout leaves all three products in the cart.
        assertEquals(3, CartData.Instance.I1.Init().getCartList().size());

        PreferenceHelper.setPreferenceValue(cart, "loggedin", true);
        // The phone sends SMS from its SIM's subscription 1.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        assertEquals("Your order successfully placed !", checkout(cart));
        // Each product is sent as product id, SKU id and quantity joined by dashes, e.g. 1-101-2
        // for the two bags of rice, and products are joined by commas in the order they were
        // inserted.
        assertEquals("1-101-2,12-120-1,7-112-1",
                shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts().get(0));
        assertEquals(0, CartData.Instance.I1.Init().getCartList().size());
    }

    @Test
    public void removingTheLastProductEmptiesTheRowsAndTheTotal() {
        // Drops the three products added by fillCart so only one product is left.
        CartData.Instance.I1.Init().clearCartList();
        ProductData product = new Gson().fromJson("{'id':'12','product_name':'Banana Robusta','menu_name':'Fruits','sku_details':[{'sku_id':'120','final_price':36,'cart_quantity':1}]}", ProductData.class);
        product.selectedSku = product.sku_details.get(0);
        CartData.Instance.I1.Init().insertItemIntoCartFromCartListOffline(product, 0);
        CartActivityOffline cart = Robolectric.buildActivity(CartActivityOffline.class).setup().get();
        ListView rows = (ListView) cart.findViewById(R.id.lstOfflineCart);
        // Two rows: the menu row and the one product.
        assertEquals(2, rows.getAdapter().getCount());

        // The product row's remove button is expected to empty the cart, show the empty-cart
        // alert, drop the list's adapter and set the total to zero.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.imgRemoveCount).performClick();
        assertEquals(0, CartData.Instance.I1.Init().getCartList().size());
        assertEquals("Please add product into cart", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(rows.getAdapter());
        assertEquals("Grand Total : \u20B9 0.0", ((TextView) cart.findViewById(R.id.btnGrandTotal)).getText().toString());
    }
}
