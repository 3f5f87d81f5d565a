/*
 * Exercises subscriptions end to end under Robolectric: plan listing, plan details, product choice
 * within credits, delivery slot and date, payment, and the user's subscription list with stop,
 * resume, cancel and modify. Every test starts logged in and at Kothrud through StandIn, so each
 * screen and use case sees a user id, token and location. Some steps go through the screens,
 * building each activity from the intent the previous one started; others call the use cases
 * directly with JSON bodies and read the Result their listener stores. subscribe and
 * mySubscriptions let the later tests start from a freshly placed order found by its order code.
 */
package com.bradenor.tokri.subs;

import static com.bradenor.tokri.support.Waiting.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.ActivitySubscriptionOrder;
import com.bradenor.tokri.activity.MyAccountDetails;
import com.bradenor.tokri.activity.SubscriptionActionsActivity;
import com.bradenor.tokri.activity.SubscriptionConfirmationActivity;
import com.bradenor.tokri.activity.SubscriptionDetails;
import com.bradenor.tokri.activity.SubscriptionOrderInfoActivity;
import com.bradenor.tokri.activity.SubscriptionProductList;
import com.bradenor.tokri.activity.Subscription_activity;
import com.bradenor.tokri.activity.Subscription_slot_address;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.fragments.pickerDialogs;
import com.bradenor.tokri.listeners.GetAllSubscriptionListner;
import com.bradenor.tokri.listeners.SubscriptionSaveDetailsListner;
import com.bradenor.tokri.models.ModifySavedetails;
import com.bradenor.tokri.models.SubscriptionDataModel;
import com.bradenor.tokri.models.SubscriptionSaveModels;
import com.bradenor.tokri.models.Subscription_model;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.support.StandIn;
import com.bradenor.tokri.usecases.GetAllSubscription;
import com.bradenor.tokri.usecases.SubscriptionSaveProductDetailsUseDetails;
import com.bradenor.tokri.usecases.SubscriptionStopResumeUseCase;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Subscriptions against the stand-in: plans, details, product pick, slot and address, payment, my subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
    /**
     * Assigned in logIn rather than at declaration, so it is set before the login and location are
     * saved.
     */
    private Context context;

    /**
     * Login must come first, since subscribe and the account screen read the user id and token it
     * stores.
     */
    @Before
    public void logIn() {
        context = RuntimeEnvironment.getApplication();
        StandIn.login(context);
        StandIn.atKothrud(context);
    }


    /**
     * Casts to TextView, so a wrong id fails with an exception instead of returning empty text.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a null message into the text "null", which matches none of the expected
     * messages, so waitFor keeps polling instead of failing on null.
     */
    private static String dialogMessage() {
        return String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
    }

    /**
     * Presses the positive button of the latest alert, then drains the main looper so the button's
     * posted work, such as a list refresh or finishing the screen, is done before the caller
     * checks.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks row pos of the list in the latest dialog (the time, day and delivery-count pickers). */
    private static void pick(int pos) {
        // The row view comes from the adapter and is clicked with its position as id; idling
        // afterwards lets the picker close and write its choice back.
        ListView list = (ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.spnlistview);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first page of plans at the location, as the drawer asks for it. */
    private Subscription_model plans() {
        // outcome[0] is read right after the call, so this relies on the listener being called
        // before getAllSubscription returns; both the valid and invalid callbacks store the
        // Result.
        final Result[] outcome = new Result[1];
        GetAllSubscription useCase = new GetAllSubscription();
        useCase.setListener(new GetAllSubscriptionListner() {
            public void onStartGetAllSubscription() { }
            public void onFinishGetGetAllSubscription(Result r) { outcome[0] = r; }
            public void onFinishInvalidGetGetAllSubscription(Result r) { outcome[0] = r; }
        });
        // Offset 0 and limit 10 ask for the first page; the browse test expects exactly 10 plans
        // in it.
        useCase.getAllSubscription("{\"location_id\":\"21\",\"offset\":\"0\",\"limit\":\"10\"}");
        return (Subscription_model) outcome[0].getExtras("ExtraParamsResult");
    }

    private SubscriptionDataModel plan(String title) {
        for (SubscriptionDataModel plan : plans().data)
            if (plan.subscription_title.equals(title))
                return plan;
        // An unknown title fails the test here rather than passing null to a screen.
        throw new AssertionError("no plan " + title);
    }

    private SubscriptionProductList productList(SubscriptionDataModel plan) {
        // The plan travels under SubscriptionData with position 0, the same keys the details and
        // payment screens are built with in these tests.
        Intent intent = new Intent(context, SubscriptionProductList.class).putExtra("SubscriptionData", plan).putExtra("position", 0);
        return Robolectric.buildActivity(SubscriptionProductList.class, intent).setup().get();
    }

    /** Taps + (add) or - on the row pos, or its tick when the plan has no quantities. */
    private static void tap(SubscriptionProductList activity, int pos, int id) {
        // Builds a fresh, unattached row and clicks a control in it; the tests read the effect
        // from the credit counter and toasts, not from this row.
        ListView list = (ListView) activity.findViewById(R.id.listSubscription);
        list.getAdapter().getView(pos, null, list).findViewById(id).performClick();
    }

    /** Places a weekly vegetable subscription (Sunday, spinach) as the payment screen does; its order id. */
    private String subscribe() {
        final Result[] outcome = new Result[1];
        SubscriptionSaveProductDetailsUseDetails useCase = new SubscriptionSaveProductDetailsUseDetails();
        useCase.setListener(new SubscriptionSaveDetailsListner() {
            public void onStartSubscriptionSaveDetails() { }
            public void onFinishSubscriptionSaveDetails(Result r) { outcome[0] = r; }
            public void onFinishInvalidSubscriptionSaveDetails(Result r) { outcome[0] = r; }
        });
        // User id and token come from the login saved in logIn, so this works only after that
        // step.
        LoginResponseData login = PreferenceHelper.getLoginDetails(context);
        // Places subscription 2 with slot 1, address 1, delivery day 1, cash on delivery and one
        // unit of one product; the modify test relies on this giving 1 credit taken and the day
        // shown as Sunday.
        useCase.saveSubscriptionDetails("{\"user_id\":\"" + login.getUser_id() + "\",\"token\":\"" + login.getToken() + "\",\"location_id\":\"21\","
                + "\"subscription_id\":\"2\",\"subscription_slot_id\":\"1\",\"shipping_address_id\":\"1\",\"subscription_delivery_day\":\"1\","
                + "\"payment_method\":\"COD\",\"product_details\":[{\"product_id\":\"16\",\"sku_id\":\"126\",\"quantity\":1}]}");
        SubscriptionSaveModels saved = (SubscriptionSaveModels) outcome[0].getExtras("ExtraParamsResult");
        // The server's message becomes the failure text if status is false; the first data row's
        // order_code is what row and index search for.
        assertTrue(saved.msg, saved.status);
        return saved.data.get(0).order_code;
    }

    /** My subscriptions as the account screen opens them, once this one is listed. */
    private ActivitySubscriptionOrder mySubscriptions(final String code) throws Exception {
        // The subscription list is opened as a user would: the account screen's rlBudgetManagement
        // tap starts it, and that intent builds ActivitySubscriptionOrder.
        MyAccountDetails account = Robolectric.buildActivity(MyAccountDetails.class).setup().get();
        account.findViewById(R.id.rlBudgetManagement).performClick();
        final ActivitySubscriptionOrder activity = Robolectric.buildActivity(ActivitySubscriptionOrder.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        // The list loads asynchronously, so the wait ends only when the row for this order code
        // exists.
        waitFor(() -> row(activity, code) != null);
        return activity;
    }

    /** The row of the subscription with this order id, or null. */
    private static View row(ActivitySubscriptionOrder activity, String code) {
        ListView list = (ListView) activity.findViewById(R.id.listSubscription);
        int i = index(list, code);
        // Returns null rather than throwing while the order is absent, so row can be polled inside
        // waitFor.
        return i < 0 ? null : list.getAdapter().getView(i, null, list);
    }

    private static int index(ListView list, String code) {
        // Checking the adapter for null on each pass lets this run before the list has loaded,
        // returning -1 then.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (code.equals(((SubscriptionDataModel) list.getAdapter().getItem(i)).subscription_order_id))
                return i;
        return -1;
    }

    @Test
    public void browsesPlansWithTheirMessageAndLoadsMoreOnScroll() throws Exception {
        Subscription_model page = plans();
        assertEquals(10, page.data.size());
        Intent intent = new Intent(context, Subscription_activity.class).putExtra("Subscription_Data", page);
        Subscription_activity activity = Robolectric.buildActivity(Subscription_activity.class, intent).setup().get();
        // The plan screen raises its message dialog asynchronously, so it is awaited before its
        // title is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Subscribe and save", text(message.getWindow().getDecorView(), R.id.txtTitle));

        ListView list = (ListView) activity.findViewById(R.id.listSubscription);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("10%", text(row, R.id.txtOfferValue));
        assertEquals("Daily Breakfast", text(row, R.id.txtProductName));
        // The currency text comes from the Rs string resource, so the expected value is built from
        // it rather than hard-coding a sign.
        assertEquals(activity.getString(R.string.Rs) + "810", text(row, R.id.txtOfferPrice));
        // Selecting the last of the 10 rows triggers loading of the next page; a count of 11 means
        // that page added one plan.
        list.setSelection(9);
        waitFor(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void showsAPlanAndGoesOnToPickItsProducts() {
        Intent intent = new Intent(context, SubscriptionDetails.class).putExtra("SubscriptionData", plan("Daily Breakfast")).putExtra("position", 0);
        SubscriptionDetails details = Robolectric.buildActivity(SubscriptionDetails.class, intent).setup().get();
        assertEquals("Daily Breakfast", text(details.getWindow().getDecorView(), R.id.txtProductCategory));
        // The details screen formats the original price with a rupee sign and a space before the
        // amount.
        assertEquals("₹ 900", text(details.getWindow().getDecorView(), R.id.txtOrignalPrice));
        details.findViewById(R.id.txtDetails).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.webDescription).getVisibility());

        details.findViewById(R.id.txtSelectProduct).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(SubscriptionProductList.class.getName(), next.getComponent().getClassName());
        // Select product forwards the plan's delivery count as a string; Daily Breakfast has 30
        // deliveries.
        assertEquals("30", next.getStringExtra("subscription_no_of_delivery"));
    }

    @Test
    public void picksQuantitiesWithinThePlansCreditsAndEachProductsLimit() {
        SubscriptionProductList activity = productList(plan("Daily Breakfast"));
        // Done with nothing chosen is refused with a toast instead of moving on.
        activity.findViewById(R.id.txtLogin).performClick();
        assertEquals("Please select a product", ShadowToast.getTextOfLatestToast());

        // Two adds on row 0 reach that product's limit of 2, so the third is refused with a toast.
        tap(activity, 0, R.id.imgaddQuantity);
        tap(activity, 0, R.id.imgaddQuantity);
        tap(activity, 0, R.id.imgaddQuantity);
        assertEquals("You can take at most 2 of this product", ShadowToast.getTextOfLatestToast());
        tap(activity, 2, R.id.imgaddQuantity);
        // After row 2 is added, row 1's add would exceed the plan's 4 credits and is refused.
        tap(activity, 1, R.id.imgaddQuantity);
        assertEquals("You can take products worth 4 credits only", ShadowToast.getTextOfLatestToast());
        // Removing one unit of row 0 brings the total down to 3 of the 4 credits.
        tap(activity, 0, R.id.imgRemoveQuantity);
        assertEquals("Credits taken : 3 of 4", text(activity.getWindow().getDecorView(), R.id.txtSelectedCredit));

        activity.findViewById(R.id.txtLogin).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Subscription_slot_address.class.getName(), next.getComponent().getClassName());
        // The chosen quantities travel back in the same model: taken_credit 3, row 0 at quantity
        // 1, and row 1 unselected because its add was refused.
        SubscriptionDataModel picked = (SubscriptionDataModel) next.getSerializableExtra("SubscriptionData");
        assertEquals(3, picked.taken_credit);
        assertEquals(1, picked.subscription_products.get(0).taken_quantity);
        assertFalse(picked.subscription_products.get(1).isSelected);
    }

    @Test
    public void ticksKeepTheMandatoryProductAndTheCreditLimit() {
        SubscriptionProductList activity = productList(plan("Monthly Staples Box"));
        // This plan opens with 2 of 5 credits already taken, and row 0's tick is disabled, so that
        // product cannot be removed.
        assertEquals("Credits taken : 2 of 5", text(activity.getWindow().getDecorView(), R.id.txtSelectedCredit));
        ListView list = (ListView) activity.findViewById(R.id.listSubscription);
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.imgChecklist).isEnabled());

        // Ticking rows 1 and 2 together would pass 5 credits, so the second tick is refused;
        // ticking row 3 and unticking row 1 ends at 3 of 5.
        tap(activity, 1, R.id.imgChecklist);
        tap(activity, 2, R.id.imgChecklist);
        assertEquals("You can take products worth 5 credits only", ShadowToast.getTextOfLatestToast());
        tap(activity, 3, R.id.imgChecklist);
        tap(activity, 1, R.id.imgChecklist);
        assertEquals("Credits taken : 3 of 5", text(activity.getWindow().getDecorView(), R.id.txtSelectedCredit));
    }

    @Test
    public void choosesTimeStartDateAndAddressAndRefusesAPastDate() throws Exception {
        SubscriptionProductList products = productList(plan("Daily Breakfast"));
        tap(products, 1, R.id.imgaddQuantity);
        products.findViewById(R.id.txtLogin).performClick();
        Subscription_slot_address slot = Robolectric.buildActivity(Subscription_slot_address.class,
                shadowOf(products).getNextStartedActivity()).setup().get();
        View screen = slot.getWindow().getDecorView();
        // The default address loads asynchronously; the wait ensures it is set before Next is
        // pressed.
        waitFor(() -> text(screen, R.id.tvActualAddress).startsWith("12 Paud Road"));

        slot.findViewById(R.id.edtStartdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date picker is found by its fragment tag and its onDateSet is called directly, with
        // a zero-based month as the platform's DatePicker uses.
        pickerDialogs picker = (pickerDialogs) slot.getSupportFragmentManager().findFragmentByTag("date_picker");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // January 1 of last year is refused with a toast, and the field keeps its "Start date"
        // text.
        picker.onDateSet(null, year - 1, 0, 1);
        assertEquals("Please select valid date", ShadowToast.getTextOfLatestToast());
        assertEquals("Start date", text(screen, R.id.edtStartdate));
        slot.findViewById(R.id.edttime).performClick();
        pick(0);
        // A time is picked and confirmed, but with no valid date Next still only toasts.
        confirm();
        slot.findViewById(R.id.next).performClick();
        assertEquals("Please select date and select time", ShadowToast.getTextOfLatestToast());

        picker.onDateSet(null, year + 1, 0, 15);
        slot.findViewById(R.id.next).performClick();
        Intent next = shadowOf(slot).getNextStartedActivity();
        assertEquals(SubscriptionOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        // Month 0 given to onDateSet comes out as 1 and is not zero-padded, so 15 January next
        // year is sent as (year + 1)-1-15.
        assertEquals((year + 1) + "-1-15", next.getStringExtra("date_user"));
        // Row 0 of the time list gives slot id 1, and the address loaded above has id 1.
        assertEquals("1", next.getStringExtra("slot_id"));
        assertEquals("1", next.getStringExtra("Shipping_Address"));
    }

    @Test
    public void paysCashOnDeliveryAndShowsTheCodeButOnlineStaysUnpaid() throws Exception {
        SubscriptionDataModel plan = plan("Daily Breakfast");
        // The plan is a fresh copy from plans(), so selecting row 1 at quantity 2 here changes no
        // other test.
        plan.subscription_products.get(1).isSelected = true;
        plan.subscription_products.get(1).taken_quantity = 2;
        Intent intent = new Intent(context, SubscriptionOrderInfoActivity.class).putExtra("SubscriptionData", plan)
                .putExtra("date_user", (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-3-1").putExtra("slot_id", "2")
                .putExtra("Shipping_Address", "1").putExtra("position", 0);
        SubscriptionOrderInfoActivity pay = Robolectric.buildActivity(SubscriptionOrderInfoActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) pay.findViewById(R.id.pager);
        // The payment pages and the order list are built asynchronously, so both are awaited
        // before the list is counted.
        waitFor(() -> pager.getAdapter() != null && pay.findViewById(R.id.listOrder) != null);
        assertEquals(2, ((ListView) pay.findViewById(R.id.listOrder)).getAdapter().getCount());

        // The button on the first page takes the online route; it shows a "not placed" alert and
        // starts no screen.
        pay.findViewById(R.id.btn_Payment).performClick();
        assertTrue(dialogMessage(), dialogMessage().startsWith("Your subscription is not placed"));
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Page 2 holds the cash-on-delivery button; idling lets the pager attach that page before
        // findViewById looks for it.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.btn_PayCOD).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(SubscriptionConfirmationActivity.class.getName(), done.getComponent().getClassName());
        SubscriptionConfirmationActivity confirmation = Robolectric.buildActivity(SubscriptionConfirmationActivity.class, done).setup().get();
        // The confirmation shows the new order code, which is SUB followed by digits.
        assertTrue(text(confirmation.getWindow().getDecorView(), R.id.txt_Orderid).matches("SUB\\d+"));
    }

    @Test
    public void stopsResumesAndCancelsASubscriptionWithTheActionsOfItsState() throws Exception {
        String code = subscribe();
        ActivitySubscriptionOrder list = mySubscriptions(code);
        assertEquals("STOP", text(row(list, code), R.id.txtInvoice));
        // Rows are rebuilt on each check because the list reloads after every action, and a view
        // built earlier would show the old label.
        row(list, code).findViewById(R.id.txtInvoice).performClick();
        SubscriptionActionsActivity actions = Robolectric.buildActivity(SubscriptionActionsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("ACTIVE", text(actions.getWindow().getDecorView(), R.id.txt_current_status));
        actions.findViewById(R.id.edtNoOfDelivery).performClick();
        // Row 1 of the delivery-count list means 2 deliveries, as the stop message then confirms.
        pick(1);
        actions.findViewById(R.id.btn_stop).performClick();
        waitFor(() -> dialogMessage().equals("Your subscription is stopped for 2 deliveries"));
        confirm();
        waitFor(() -> "RESUME".equals(text(row(list, code), R.id.txtInvoice)));

        row(list, code).findViewById(R.id.txtInvoice).performClick();
        actions = Robolectric.buildActivity(SubscriptionActionsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("RESUME", text(actions.getWindow().getDecorView(), R.id.btn_stop));
        // A stopped subscription offers RESUME on the same button and shows the linLayDeActive
        // block.
        assertEquals(View.VISIBLE, actions.findViewById(R.id.linLayDeActive).getVisibility());
        actions.findViewById(R.id.btn_stop).performClick();
        waitFor(() -> dialogMessage().equals("Your subscription is resumed"));
        confirm();
        waitFor(() -> "STOP".equals(text(row(list, code), R.id.txtInvoice)));

        row(list, code).findViewById(R.id.txtInvoice).performClick();
        actions = Robolectric.buildActivity(SubscriptionActionsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        actions.findViewById(R.id.btnCancelSubscription).performClick();
        waitFor(() -> dialogMessage().equals("Your subscription will be cancelled"));
        confirm();
        waitFor(() -> "CANCEL".equals(text(row(list, code), R.id.txtInvoice)));
        // Once cancelled, the row's action starts no screen.
        row(list, code).findViewById(R.id.txtInvoice).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        final Result[] outcome = new Result[1];
        SubscriptionStopResumeUseCase stop = new SubscriptionStopResumeUseCase();
        stop.setListener(new GetAllSubscriptionListner() {
            public void onStartGetAllSubscription() { }
            public void onFinishGetGetAllSubscription(Result r) { outcome[0] = r; }
            public void onFinishInvalidGetGetAllSubscription(Result r) { outcome[0] = r; }
        });
        // Resuming a cancelled order is called on the use case directly, and the server's refusal
        // message is checked.
        stop.stopOrResume("{\"user_id\":\"1\",\"subscription_order_id\":\"" + code + "\",\"number_of_delivery\":\"1\"}", "resumeSubscription");
        assertEquals("This subscription is cancelled", ((ModifySavedetails) outcome[0].getExtras("ExtraParamsResult")).msg);
    }

    @Test
    public void modifiesTheProductsAndDayOfASubscription() throws Exception {
        String code = subscribe();
        ActivitySubscriptionOrder list = mySubscriptions(code);
        row(list, code).findViewById(R.id.txtModifyOrder).performClick();
        SubscriptionProductList products = Robolectric.buildActivity(SubscriptionProductList.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // subscribe placed one unit worth 1 of this plan's 4 credits; ticking row 2 raises that to
        // 3, as the reloaded list shows below.
        assertEquals("Credits taken : 1 of 4", text(products.getWindow().getDecorView(), R.id.txtSelectedCredit));
        tap(products, 2, R.id.imgChecklist);
        products.findViewById(R.id.txtLogin).performClick();
        // The modify path starts the slot screen asynchronously, so the intent is peeked without
        // removing it until it exists.
        waitFor(() -> shadowOf(products).peekNextStartedActivity() != null);

        Subscription_slot_address slot = Robolectric.buildActivity(Subscription_slot_address.class,
                shadowOf(products).getNextStartedActivity()).setup().get();
        View screen = slot.getWindow().getDecorView();
        // When modifying, the button reads SAVE and the day field shows Sunday, the delivery day 1
        // that subscribe sent.
        assertEquals("SAVE", text(screen, R.id.next));
        assertEquals("Sunday", text(screen, R.id.edtdate));
        waitFor(() -> text(screen, R.id.tvActualAddress).startsWith("12 Paud Road"));
        slot.findViewById(R.id.edtdate).performClick();
        // Row 3 of the day list is Wednesday, as the reloaded order confirms.
        pick(3);
        slot.findViewById(R.id.next).performClick();
        waitFor(() -> "Your subscription is updated".equals(dialogMessage()));
        confirm();
        // Confirming the update alert finishes the slot screen.
        assertTrue(slot.isFinishing());

        // A new list screen is opened so the order is read back after the update rather than from
        // the earlier list.
        ListView mine = (ListView) mySubscriptions(code).findViewById(R.id.listSubscription);
        SubscriptionDataModel changed = (SubscriptionDataModel) mine.getAdapter().getItem(index(mine, code));
        assertEquals("Wednesday", changed.subscription_slot_day);
        assertEquals(3, changed.taken_credit);
    }

    @Test
    public void stopOrCancelWhileOfflineLeavesNoLoaderUp() throws Exception {
        String code = subscribe();
        ActivitySubscriptionOrder list = mySubscriptions(code);
        row(list, code).findViewById(R.id.txtInvoice).performClick();
        SubscriptionActionsActivity actions = Robolectric.buildActivity(SubscriptionActionsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // With no active network info set, the connectivity checks report no network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        actions.findViewById(R.id.btn_stop).performClick();
        // Stop and cancel taps while offline must not leave a loading dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        actions.findViewById(R.id.btnCancelSubscription).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
