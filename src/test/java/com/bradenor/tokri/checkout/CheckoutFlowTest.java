/*
 * Walks one order from start to finish. It goes through the priced cart, the special offer screen
 * and the slot screen, where each page's date and time are picked through its own dialogs. Then
 * come the Re 1 offer list, the payment pager with cash on delivery and the confirmation. Last,
 * the orders list's product dialog must show the Re 1 pick. Each step opens the next activity with
 * Checkout.next, mostly after waiting for the click to start it, since many clicks wait on network
 * replies. pickSlot and choose go through the fragments' dialogs rather than setting model fields,
 * and idle the main looper so those dialogs open and close.
 */
package com.bradenor.tokri.checkout;

import static com.bradenor.tokri.checkout.Checkout.next;
import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.ActivityMyOrders;
import com.bradenor.tokri.activity.CartActivity;
import com.bradenor.tokri.activity.MainActivity;
import com.bradenor.tokri.activity.OrderConfirmationActivity;
import com.bradenor.tokri.activity.OrderInfoActivity;
import com.bradenor.tokri.activity.SabseBadaRupaiyaActivity;
import com.bradenor.tokri.activity.SpecialProductOfferActivity;
import com.bradenor.tokri.fragments.DemoFragment;
import com.bradenor.tokri.models.MyOrdersListingData;
import com.bradenor.tokri.models.StandardDeliveryModel;
import com.bradenor.tokri.models.TimeSlots.DatewiseSlots;
import com.bradenor.tokri.utils.CartData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** From a filled cart with a Re 1 pick to a cash-on-delivery order, screen by screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFlowTest {

    /** Picks, through the page's own dialogs, the first open date after today and its first open time. */
    static void pickSlot(DemoFragment page) throws Exception {
        // The page's StandardDeliveryModel comes from its arguments. Date 0 is skipped, and a date
        // is searched only when isCheck_date_restrictiion is true. The first available time picks
        // both positions: if date 1 is closed and date 2's time 1 is open, the calls are
        // choose(d=2) then choose(t=1).
        StandardDeliveryModel model = (StandardDeliveryModel) page.getArguments().get("ExtraParamsResult");
        for (int d = 1; d < model.datewise_slot.size(); d++) {
            DatewiseSlots date = model.datewise_slot.get(d);
            for (int t = 0; date.isCheck_date_restrictiion() && t < date.slots_data.size(); t++) {
                if (date.slots_data.get(t).isAvailabilty()) {
                    choose(page, R.id.edtdate, d);
                    choose(page, R.id.edttime, t);
                    return;
                }
            }
        }
        // A page with no open slot fails the test rather than moving on unset.
        throw new AssertionError("no open slot");
    }

    /**
     * The click opens a selection dialog, and idling lets it show. The newest dialog's list item
     * at the given position is then clicked, and a second idle runs the work that selection posts.
     */
    static void choose(DemoFragment page, int field, int position) {
        page.getView().findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spnlistview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFilledCartWithAReOnePickIsOrderedCashOnDelivery() throws Exception {
        Checkout.login(RuntimeEnvironment.getApplication());
        Checkout.fillCart("1:101:4", "12:120:1");
        // Four of product 1 and one of product 12 must price to 596.0 with 84.0 saved.
        final CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        final TextView total = (TextView) cart.findViewById(R.id.btnGrandTotal);
        // Waits for any text first, then checks the exact string.
        waitFor(() -> total.getText().length() > 0);
        assertEquals("Grand Total : \u20B9 596.0\nSaved : \u20B9 84.0", total.getText().toString());

        cart.findViewById(R.id.btnCheckout).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        final SpecialProductOfferActivity special = next(cart, SpecialProductOfferActivity.class);
        special.findViewById(R.id.txtNext).performClick();
        waitFor(() -> shadowOf(special).peekNextStartedActivity() != null);
        final MainActivity slots = next(special, MainActivity.class);
        // Both slot pages and the address containing 12 Paud Road must have loaded before slots
        // are picked.
        waitFor(() -> Checkout.pages(slots).size() == 2 && ((TextView) slots.findViewById(R.id.txtDeliveryAddress)).getText().toString().contains("12 Paud Road"));
        for (DemoFragment page : Checkout.pages(slots))
            pickSlot(page);
        slots.findViewById(R.id.btnNext).performClick();

        // No wait comes before this next() call, so the intent must already be recorded when the
        // Next click returns.
        SabseBadaRupaiyaActivity offers = next(slots, SabseBadaRupaiyaActivity.class);
        ListView rows = (ListView) offers.findViewById(R.id.listOfferScreen);
        // Row 2 is the Re 1 pick checked here. Once the pager adapter is set, the to-pay amount
        // must read 626.0.
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.imgChecklist).performClick();
        offers.findViewById(R.id.txtNext).performClick();
        final OrderInfoActivity payment = next(offers, OrderInfoActivity.class);
        final ViewPager pages = (ViewPager) payment.findViewById(R.id.pager);
        waitFor(() -> pages.getAdapter() != null);
        assertEquals("To pay : " + payment.getString(R.string.Rs) + " 626.0", ((TextView) payment.findViewById(R.id.txtTotalAmount)).getText().toString());

        // Switches to pager page 2 and idles so its page is laid out before the cash-on-delivery
        // button is clicked.
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        payment.findViewById(R.id.btn_PayCOD).performClick();
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        OrderConfirmationActivity confirmation = next(payment, OrderConfirmationActivity.class);
        // The confirmation gets the order id string under "ExtraParamsResult" and shows it, and
        // placing the order has emptied the local cart.
        String orderId = confirmation.getIntent().getStringExtra("ExtraParamsResult");
        assertEquals("Order Id : " + orderId, ((TextView) confirmation.findViewById(R.id.txtOrderdId)).getText().toString());
        assertEquals(0, CartData.Instance.I1.Init().getCartList().size());

        ActivityMyOrders myOrders = Robolectric.buildActivity(ActivityMyOrders.class).setup().get();
        ListView list = (ListView) myOrders.findViewById(R.id.listMyOrders);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Opens the product list of the row whose order_id matches. If no row matches, no dialog
        // opens and the lookup below fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (orderId.equals(((MyOrdersListingData) list.getAdapter().getItem(i)).order_id))
                list.getAdapter().getView(i, null, list).findViewById(R.id.txtViewProduct).performClick();
        ListView products = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // The order's dialog lists three products; row 1 is the Re 1 pick, Pav, at a total of Rs
        // 1.
        assertEquals(3, products.getAdapter().getCount());
        View pick = products.getAdapter().getView(1, null, products);
        assertEquals("Pav", ((TextView) pick.findViewById(R.id.txtProductName)).getText().toString());
        assertEquals("Total Amount: Rs 1", ((TextView) pick.findViewById(R.id.txtTotalAmount)).getText().toString());
    }
}
