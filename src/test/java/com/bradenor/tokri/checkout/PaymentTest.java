/*
 * Exercises the offer screen and OrderInfoActivity after a login before each test. The payment
 * helper fills the cart, opens the screen and waits until its pager has an adapter. toPay reads
 * the amount due, dialog waits for the next real alert and returns its title and message, and
 * applyCoupon types a code and presses apply. The tests check offer rows against the order total,
 * coupon errors and discounts with tokri cash on and off, an out-of-stock refusal on cash on
 * delivery, and that a failed online payment adds no order.
 */
package com.bradenor.tokri.checkout;

import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.CartActivity;
import com.bradenor.tokri.activity.OrderInfoActivity;
import com.bradenor.tokri.activity.SabseBadaRupaiyaActivity;
import com.bradenor.tokri.models.SpecialOfferModel;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.preferences.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Re 1 offer and the payment screen: coupons, tokri cash, the checks before an order, unpaid payments. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Before
    public void login() {
        Checkout.login(RuntimeEnvironment.getApplication());
    }

    private static OrderInfoActivity payment(String... cart) throws Exception {
        Checkout.fillCart(cart);
        final OrderInfoActivity payment = Robolectric.buildActivity(OrderInfoActivity.class,
                Checkout.orderIntent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)).setup().get();
        // Tests wait for the pager's adapter to be set before touching the screen.
        waitFor(() -> ((ViewPager) payment.findViewById(R.id.pager)).getAdapter() != null);
        return payment;
    }

    private static String toPay(OrderInfoActivity payment) {
        // The greedy pattern drops everything up to the last space, e.g. "To pay 450.0" becomes
        // "450.0".
        return ((TextView) payment.findViewById(R.id.txtTotalAmount)).getText().toString().replaceAll(".* ", "");
    }

    private static String dialog(OrderInfoActivity payment) throws Exception {
        final AlertDialog[] shown = new AlertDialog[1];
        // ProgressDialog extends AlertDialog, so a loading dialog is skipped; only a showing alert
        // counts.
        waitFor(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && shown[0].isShowing()
                && !(shown[0] instanceof ProgressDialog));
        // Dismissing it makes the next call wait for a newer dialog rather than return this one
        // again.
        shown[0].dismiss();
        return shadowOf(shown[0]).getTitle() + ": " + shadowOf(shown[0]).getMessage();
    }

    private static void applyCoupon(OrderInfoActivity payment, String code) {
        ((EditText) payment.findViewById(R.id.edtCouponCode)).setText(code);
        payment.findViewById(R.id.btnApplyCoupon).performClick();
    }

    @Test
    public void theReOneOfferRowsOfTheTierArePickedAndPaymentOpens() {
        // cartModel is static, so a fresh model keeps state from earlier tests out of this one.
        CartActivity.cartModel = new CartModel();
        SabseBadaRupaiyaActivity offers = Robolectric.buildActivity(SabseBadaRupaiyaActivity.class,
                new Intent().putExtra("Total amount", 750.0)).setup().get();
        ListView rows = (ListView) offers.findViewById(R.id.listOfferScreen);
        // An order total of 750 is expected to list three offer rows.
        assertEquals(3, rows.getAdapter().getCount());
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.imgChecklist).performClick();
        // Checking row 1 stores its product id, 12, in the is_from_search preference.
        assertEquals("12", PreferenceHelper.getStringPreferenceValue(offers, "is_from_search"));
        offers.findViewById(R.id.txtNext).performClick();
        assertTrue(shadowOf(offers).getNextStartedActivity().getSerializableExtra("ExtraParamsResult") != null);
        SabseBadaRupaiyaActivity big = Robolectric.buildActivity(SabseBadaRupaiyaActivity.class,
                new Intent().putExtra("Total amount", 1200.0)).setup().get();
        // A total of 1200 is expected to put product 16 first.
        assertEquals("16", ((SpecialOfferModel) ((ListView) big.findViewById(R.id.listOfferScreen))
                .getAdapter().getItem(0)).product_id);
    }

    @Test
    public void couponsAreCheckedAndTheirTypesApplied() throws Exception {
        OrderInfoActivity payment = payment("1:101:3");
        // Three of SKU 101 are expected to cost 450.0.
        assertEquals("450.0", toPay(payment));
        applyCoupon(payment, "");
        assertEquals("Alert: Please enter coupon code", dialog(payment));
        applyCoupon(payment, "BOGUS1");
        assertEquals("Invalid Coupon: Invalid coupon code", dialog(payment));
        applyCoupon(payment, "NEWYEAR20");
        assertEquals("Invalid Coupon: This coupon has expired", dialog(payment));
        applyCoupon(payment, "CASH10");
        // CASH10 is accepted, hiding the coupon panel, yet leaves the amount due at 450.0.
        waitFor(() -> payment.findViewById(R.id.rlApplyCoupon).getVisibility() == View.GONE);
        assertEquals("450.0", toPay(payment));

        OrderInfoActivity other = payment("1:101:3");
        applyCoupon(other, "SAVE50");
        // SAVE50 on the same 450.0 is expected to bring it to 400.0.
        waitFor(() -> toPay(other).equals("400.0"));
        ((CheckBox) other.findViewById(R.id.chkTokriCash)).setChecked(true);
        // Tokri cash takes 42 off, giving 358.0, and unchecking it restores 400.0.
        assertEquals(400.0 - 42, Double.parseDouble(toPay(other)), 0);
        ((CheckBox) other.findViewById(R.id.chkTokriCash)).setChecked(false);
        assertEquals("400.0", toPay(other));
    }

    @Test
    public void anOutOfStockProductIsRefusedAndAnUnpaidPaymentPlacesNoOrder() throws Exception {
        int before = Checkout.orders(RuntimeEnvironment.getApplication());
        OrderInfoActivity payment = payment("1:101:1", "6:111:1");
        ViewPager pages = (ViewPager) payment.findViewById(R.id.pager);
        // The cash-on-delivery button is on page 2 of the pager; idling lets the page change
        // finish.
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        payment.findViewById(R.id.btn_PayCOD).performClick();
        assertEquals("Error: Chakki Fresh Atta is out of stock, please remove from the cart", dialog(payment));

        OrderInfoActivity online = payment("1:101:1");
        ListView offers = (ListView) online.findViewById(R.id.listOrder);
        offers.performItemClick(null, 0, 0);
        assertEquals("Error: Payment failed, your order is not placed: payment service not available", dialog(online));
        // The order count read at the start must be unchanged after the failed payment.
        assertEquals(before, Checkout.orders(RuntimeEnvironment.getApplication()));
    }
}
