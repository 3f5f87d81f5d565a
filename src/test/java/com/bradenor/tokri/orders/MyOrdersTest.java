/*
 * Checks the my-orders screen, logged in and placed at Kothrud, by finding rows through their
 * order code. The row helper builds a fresh view through the adapter, and the order helper returns
 * the bound MyOrdersListingData. By the assertions, TK1001 is delivered, TK1003 cancelled and
 * TK1004 initiated. Tests cover the action each status offers, cancelling after confirmation,
 * CancelOrderUseCase called directly, the details screen, the products dialog and invoice link,
 * and repeating an order into the CartData cart. Because helpers rebuild rows on demand, a row
 * read after a change shows the item's new state.
 */
package com.bradenor.tokri.orders;

import static com.bradenor.tokri.support.Waiting.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.ActivityMyOrders;
import com.bradenor.tokri.activity.CartActivity;
import com.bradenor.tokri.activity.EditNRepeatOrderActivity;
import com.bradenor.tokri.activity.OrderDetailsActivity;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CancelOrderUseCaseListner;
import com.bradenor.tokri.models.MyOrdersListingData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.support.StandIn;
import com.bradenor.tokri.usecases.CancelOrderUseCase;
import com.bradenor.tokri.utils.CartData;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My orders against the stand-in: the list and its actions by status, cancel, details, products, invoice, repeat. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    private Context context;

    @Before
    public void logIn() {
        context = RuntimeEnvironment.getApplication();
        StandIn.login(context);
        StandIn.atKothrud(context);
    }


    /**
     * The wait guarantees at least one loaded row, which every row or order lookup assumes.
     */
    private ActivityMyOrders myOrders() throws Exception {
        final ActivityMyOrders activity = Robolectric.buildActivity(ActivityMyOrders.class).setup().get();
        waitFor(() -> list(activity).getAdapter().getCount() > 0);
        return activity;
    }

    private static ListView list(ActivityMyOrders activity) {
        return (ListView) activity.findViewById(R.id.listMyOrders);
    }

    /** The row of the order with this code, bound by the screen's adapter. */
    private static View row(ActivityMyOrders activity, String code) {
        ListAdapter adapter = list(activity).getAdapter();
        // This is a linear search that returns the first order with a matching code; no match
        // throws an AssertionError naming the code.
        for (int i = 0; i < adapter.getCount(); i++)
            if (code.equals(((MyOrdersListingData) adapter.getItem(i)).order_code))
                return adapter.getView(i, null, list(activity));
        throw new AssertionError("no order " + code);
    }

    private static MyOrdersListingData order(ActivityMyOrders activity, String code) {
        ListAdapter adapter = list(activity).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (code.equals(((MyOrdersListingData) adapter.getItem(i)).order_code))
                return (MyOrdersListingData) adapter.getItem(i);
        throw new AssertionError("no order " + code);
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void listsTheOrdersWithTheActionsOfTheirStatus() throws Exception {
        ActivityMyOrders activity = myOrders();

        View delivered = row(activity, "TK1001");
        // The order date is shown as day, short month and year, for example 02 Mar, 2024.
        assertEquals("02 Mar, 2024", text(delivered, R.id.txt_OrderedOn).getText().toString());
        // A delivered order offers its invoice, while the cancelled order below hides it.
        assertEquals(View.VISIBLE, text(delivered, R.id.txtInvoice).getVisibility());
        assertEquals(activity.getString(R.string.lbl_edit_and_repeat_order), text(delivered, R.id.txtEditRepeatOrder).getText().toString());
        View cancelled = row(activity, "TK1003");
        assertEquals(View.GONE, text(cancelled, R.id.txtInvoice).getVisibility());
        assertEquals(activity.getString(R.string.lbl_edit_and_repeat_order), text(cancelled, R.id.txtEditRepeatOrder).getText().toString());

        // For a cancelled order, the action starts EditNRepeatOrderActivity with the order passed
        // as the Serializable extra ExtraParamsResult.
        text(cancelled, R.id.txtEditRepeatOrder).performClick();
        Intent repeat = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditNRepeatOrderActivity.class.getName(), repeat.getComponent().getClassName());
        assertEquals("TK1003", ((MyOrdersListingData) repeat.getSerializableExtra("ExtraParamsResult")).order_code);
    }

    @Test
    public void cancelsAnInitiatedOrderAfterConfirming() throws Exception {
        ActivityMyOrders activity = myOrders();
        TextView action = text(row(activity, "TK1004"), R.id.txtEditRepeatOrder);
        // An initiated order's action reads Cancel Order instead of edit and repeat.
        assertEquals("Cancel Order", action.getText().toString());
        action.performClick();
        // The latest dialog is the confirmation; the order is cancelled only once its positive
        // button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The status changes asynchronously, so each poll looks the order up again.
        waitFor(() -> "Cancelled".equals(order(activity, "TK1004").order_status));
        // Rebuilding the row after the change shows the label now comes from the new status.
        assertFalse(text(row(activity, "TK1004"), R.id.txtEditRepeatOrder).getText().toString().equals("Cancel Order"));
    }

    @Test
    public void theServerCancelsNoOrderButAnInitiatedOne() {
        // Slot 0 takes a success and slot 1 an invalid result; the array lets the anonymous
        // listener write them.
        final Result[] outcome = new Result[2];
        CancelOrderUseCase useCase = new CancelOrderUseCase();
        useCase.setListener(new CancelOrderUseCaseListner() {
            public void onStartCancelOrder() { }
            public void onFinishSuccessCancelOrder(Result r) { outcome[0] = r; }
            public void onFinishInvalidCancelOrder(Result r) { outcome[1] = r; }
        });
        // The login pair is written without braces so each request can add its own order_id.
        String login = "\"user_id\":\"" + PreferenceHelper.getLoginDetails(context).getUser_id() + "\",\"token\":\"" + PreferenceHelper.getLoginDetails(context).getToken() + "\"";
        // Order 1001 is delivered, so the server refuses and the refusal's message names the
        // Delivered status.
        useCase.CancelOrder("{" + login + ",\"order_id\":\"1001\"}");
        assertEquals(null, outcome[0]);
        assertTrue(outcome[1].getMessage(), outcome[1].getMessage().contains("Delivered"));
        // With a wrong token, only the absence of a success is checked; outcome[1] may still hold
        // the earlier result.
        useCase.CancelOrder("{\"user_id\":\"1\",\"token\":\"wrong\",\"order_id\":\"1002\"}");
        assertEquals(null, outcome[0]);
    }

    @Test
    public void showsTheDetailsOfAnOrder() throws Exception {
        ActivityMyOrders activity = myOrders();
        text(row(activity, "TK1001"), R.id.txtViewDetails).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The details screen is built from the very intent the row's click started.
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        assertEquals("Delivered", ((TextView) details.findViewById(R.id.txtStatus)).getText().toString());
        // The amounts are formatted with a leading space and the rupee string before the number.
        assertEquals(" " + details.getString(R.string.Rs) + " 951", ((TextView) details.findViewById(R.id.txtGrandTotal)).getText().toString());
        assertEquals(" " + details.getString(R.string.Rs) + " 20", ((TextView) details.findViewById(R.id.txtUsedTokriCash)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.txtTimeSlot)).getText().toString().contains("10:00 AM to 12:00 PM"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnEditRepeatOrder).getVisibility());
    }

    @Test
    public void showsTheProductsAndTheInvoiceOfAnOrder() throws Exception {
        ActivityMyOrders activity = myOrders();
        text(row(activity, "TK1001"), R.id.txtViewProduct).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListAdapter products = dialog.getListView().getAdapter();
        // The dialog lists all five products of TK1001, while the repeat screen below keeps four
        // of them.
        assertEquals(5, products.getCount());
        View first = products.getView(0, null, dialog.getListView());
        assertEquals("Classic Basmati Rice", text(first, R.id.txtProductName).getText().toString());
        assertEquals("Total Amount: Rs 280", text(first, R.id.txtTotalAmount).getText().toString());

        text(row(activity, "TK1001"), R.id.txtInvoice).performClick();
        Intent invoice = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, invoice.getAction());
        // The invoice opens as a view intent on the local server's images path, on any port.
        assertTrue(invoice.getDataString(), invoice.getDataString().matches("http://127\\.0\\.0\\.1:\\d+/images/invoice_TK1001\\.png"));
    }

    @Test
    public void repeatPutsOnlyInStockOrdinaryProductsIntoTheCart() throws Exception {
        ActivityMyOrders activity = myOrders();
        // The repeat screen is started directly with the order as the extra, without clicking
        // through the list.
        Intent intent = new Intent(context, EditNRepeatOrderActivity.class).putExtra("ExtraParamsResult", order(activity, "TK1001"));
        EditNRepeatOrderActivity repeat = Robolectric.buildActivity(EditNRepeatOrderActivity.class, intent).setup().get();
        assertEquals(4, ((ListView) repeat.findViewById(R.id.listview_editnreport)).getAdapter().getCount());
        // CartData is a shared singleton, so it is emptied here; only products this click adds are
        // counted.
        CartData.Instance.I1.Init().clearCartList();
        repeat.findViewById(R.id.btnAddToCart).performClick();

        StringBuilder cart = new StringBuilder();
        for (ProductData p : CartData.Instance.I1.Init().getCartList())
            cart.append(p.getId()).append(' ');
        // Only ids 1, 7 and 11 reach the cart, in that order; the trailing space comes from the
        // loop.
        assertEquals("1 7 11 ", cart.toString());
        assertEquals(CartActivity.class.getName(), shadowOf(repeat).getNextStartedActivity().getComponent().getClassName());
    }
}
