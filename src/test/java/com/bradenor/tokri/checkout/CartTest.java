/*
 * Fills the local cart with Checkout.fillCart, opens the cart screen and waits for the
 * server-priced grand total text to appear. One test checks the totals and a summary row, then
 * adds and removes through row buttons and waits each time for the recomputed total. Another
 * checks the dialog shown for an empty cart. The last goes from checkout to the special offer
 * screen, checks its selection limit and the cart amount it passes on. Each test logs in first
 * through the @Before method.
 */
package com.bradenor.tokri.checkout;

import static com.bradenor.tokri.checkout.Checkout.next;
import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.CartActivity;
import com.bradenor.tokri.activity.MainActivity;
import com.bradenor.tokri.activity.SpecialProductOfferActivity;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.models.cart.TotalCountModel;
import com.bradenor.tokri.utils.CartData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The online cart and the special offer, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Runs before every test, so each cart request has a logged-in user and location.
     */
    @Before
    public void login() {
        Checkout.login(RuntimeEnvironment.getApplication());
    }

    private static CartActivity openCart(String expectedTotal) throws Exception {
        return waitTotal(Robolectric.buildActivity(CartActivity.class).setup().get(), expectedTotal);
    }

    /**
     * Matches only the grand total line up to its newline, in the form "Grand Total : ₹ 476.0";
     * the Saved line after it is free to differ.
     */
    private static CartActivity waitTotal(CartActivity cart, final String expectedTotal) throws Exception {
        final TextView total = (TextView) cart.findViewById(R.id.btnGrandTotal);
        waitFor(() -> total.getText().toString().startsWith("Grand Total : \u20B9 " + expectedTotal + "\n"));
        return cart;
    }

    /**
     * getView with a null convertView inflates a new row each call, so each click goes through
     * that row's own listener.
     */
    private static void click(CartActivity cart, int row, int button) {
        ListView list = (ListView) cart.findViewById(R.id.lstOfflineCart);
        list.getAdapter().getView(row, null, list).findViewById(button).performClick();
    }

    @Test
    public void theCartIsPricedByOfferingAndChangesAreRecomputed() throws Exception {
        // Each argument is productId:skuId:quantity; "1:101:2" puts two of sku 101 into the cart.
        Checkout.fillCart("1:101:2", "7:112:1", "12:120:1");
        CartActivity cart = openCart("476.0");
        assertEquals("Grand Total : \u20B9 476.0\nSaved : \u20B9 64.0", ((TextView) cart.findViewById(R.id.btnGrandTotal)).getText().toString());
        ListAdapter rows = ((ListView) cart.findViewById(R.id.lstOfflineCart)).getAdapter();
        // The seven adapter rows include summary rows as well as product rows. Row 3 holds a
        // TotalCountModel whose 440 cash and 60 saved are part of the overall 476 and 64.
        assertEquals(7, rows.getCount());
        TotalCountModel grocery = (TotalCountModel) rows.getItem(3);
        assertEquals(440.0, grocery.getTotal_cash(), 0);
        assertEquals(60.0, grocery.getYou_saved(), 0);

        // Adding one on row 1 raises the total from 476.0 to 616.0 (+140), and removing on row 2
        // lowers it to 456.0 (−160).
        click(cart, 1, R.id.imgAddCount);
        waitTotal(cart, "616.0");
        click(cart, 2, R.id.imgRemoveCount);
        waitTotal(cart, "456.0");
        // Three products went in and two remain, so the removal dropped one product from the local
        // cart entirely.
        assertEquals(2, CartData.Instance.I1.Init().getCartList().size());
    }

    @Test
    public void anEmptyCartSaysSo() {
        // The dialog is shown during setup itself, so no wait is needed before reading it.
        CartData.Instance.I1.Init().clearCartList();
        Robolectric.buildActivity(CartActivity.class).setup();
        assertEquals("Please add product into cart", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aSpecialOfferTakesUpToItsCountOfProducts() throws Exception {
        Checkout.fillCart("4:108:1");
        final CartActivity cart = openCart("450.0");
        cart.findViewById(R.id.btnCheckout).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        final SpecialProductOfferActivity offer = next(cart, SpecialProductOfferActivity.class);
        ListView list = (ListView) offer.findViewById(R.id.listOfferScreen);
        // This cart offers four candidate products on the offer screen.
        assertEquals(4, list.getAdapter().getCount());
        // Three clicks go past the limit of two: the third is refused with a toast, and
        // isChecked[2] stays false.
        for (int row = 0; row < 3; row++)
            list.getAdapter().getView(row, null, list).findViewById(R.id.imgChecklist).performClick();
        assertEquals("You can select 2 products", ShadowToast.getTextOfLatestToast());
        assertFalse(SpecialProductOfferActivity.isChecked[2]);

        offer.findViewById(R.id.txtNext).performClick();
        waitFor(() -> shadowOf(offer).peekNextStartedActivity() != null);
        // The next screen gets the updated CartModel under "ExtraParamsResult"; its amount is 450
        // + 49 + 60 = 559.
        CartModel withOffer = (CartModel) next(offer, MainActivity.class).getIntent().getSerializableExtra("ExtraParamsResult");
        assertEquals(450 + 49 + 60, withOffer.getTotal_cart_amount(), 0);
        // temp_product is a static list kept across screens, so it is only checked for a lower
        // bound.
        assertTrue(CartActivity.temp_product.size() >= 3);
        // Runs the main looper's queued tasks so work posted by these screens finishes before the
        // next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
