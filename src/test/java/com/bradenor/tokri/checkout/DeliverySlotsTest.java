/*
 * Drives a bakery order through the delivery-slot page of MainActivity and on to the offer screen.
 * After a login and a filled cart, the test takes the only page's StandardDeliveryModel from its
 * arguments. It checks that a date and a time are refused with toasts and leave selectedSlot null,
 * then picks a slot with CheckoutFlowTest.pickSlot. A gift address is entered in
 * GiftAddressActivity through pick, which retries each dialog until its list is long enough. The
 * saved entry lands in the static MainActivity.giftDatas, which the Next button passes on with the
 * total and the chosen slot.
 */
package com.bradenor.tokri.checkout;

import static com.bradenor.tokri.checkout.Checkout.next;
import static com.bradenor.tokri.support.Waiting.waitFor;
import static com.bradenor.tokri.checkout.CheckoutFlowTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.GiftAddressActivity;
import com.bradenor.tokri.activity.MainActivity;
import com.bradenor.tokri.activity.SabseBadaRupaiyaActivity;
import com.bradenor.tokri.fragments.DemoFragment;
import com.bradenor.tokri.models.GiftData;
import com.bradenor.tokri.models.StandardDeliveryModel;
import com.bradenor.tokri.models.TimeSlots.TimeSlotModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Delivery slots per offering, their refusals, and a gift address. */
@RunWith(RobolectricTestRunner.class)
public class DeliverySlotsTest {

    /** Picks a row of a state, city or area list once the list has come. */
    private static void pick(final GiftAddressActivity gift, final int field, final int row) throws Exception {
        // A one-element array lets the lambda below store the list, since a lambda can only
        // capture effectively final locals.
        final ListView[] list = new ListView[1];
        // Each try clicks the field to open a fresh dialog; if its list does not yet have more
        // than row entries, e.g. only two entries when row is 2, the dialog is dismissed so the
        // next try opens a new one with whatever has loaded by then.
        waitFor(() -> {
            gift.findViewById(field).performClick();
            list[0] = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spnlistview);
            if (list[0].getAdapter().getCount() > row)
                return true;
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
        // Row is passed as both the position and the id, with no row view.
        list[0].performItemClick(null, row, row);
    }

    @Test
    public void closedDatesAndTimesAreRefusedAndAGiftIsKept() throws Exception {
        Checkout.login(RuntimeEnvironment.getApplication());
        Checkout.fillCart("27:141:1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("ExtraParamsResult", Checkout.serverCart(RuntimeEnvironment.getApplication()));
        final MainActivity slots = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> Checkout.pages(slots).size() == 1);
        DemoFragment page = Checkout.pages(slots).get(0);
        StandardDeliveryModel bakery = (StandardDeliveryModel) page.getArguments().get("ExtraParamsResult");
        int closed = 0;
        // closed ends as the index of the first date whose restriction flag is false, e.g. 1 when
        // only the first date is restricted.
        while (bakery.datewise_slot.get(closed).isCheck_date_restrictiion())
            closed++;
        // Choosing that row is still expected to be refused with a toast.
        choose(page, R.id.edtdate, closed);
        assertEquals("Date is not available", ShadowToast.getTextOfLatestToast());
        choose(page, R.id.edttime, 0);
        assertEquals("Time slot is not available", ShadowToast.getTextOfLatestToast());
        // Neither refusal may leave a slot selected.
        assertNull(bakery.selectedSlot);
        CheckoutFlowTest.pickSlot(page);
        // The slot picked is expected on entry 2 when closed is 1, and on entry 1 otherwise.
        assertEquals(bakery.datewise_slot.get(closed == 1 ? 2 : 1).getSlot_date(), bakery.selectedSlot.getSelectedDate());

        page.getView().findViewById(R.id.btnGift).performClick();
        final GiftAddressActivity gift = next(slots, GiftAddressActivity.class);
        pick(gift, R.id.edtState, 0);
        pick(gift, R.id.edtCity, 1);
        pick(gift, R.id.edtLocation, 0);
        ((EditText) gift.findViewById(R.id.edtMessage)).setText("Happy birthday");
        ((EditText) gift.findViewById(R.id.edtMobNo)).setText("9812345678");
        ((EditText) gift.findViewById(R.id.address_auto)).setText("3 Karve Road");
        gift.findViewById(R.id.btnSaveNConti).performClick();
        // giftDatas is static on MainActivity, so it is read directly after saving; the location
        // and pincode follow from the rows chosen above.
        assertEquals(1, MainActivity.giftDatas.size());
        assertEquals("21", MainActivity.giftDatas.get(0).getLocation_id());
        assertEquals("411038", MainActivity.giftDatas.get(0).getPincode());

        // The Next button is expected to start the offer screen with the order total, the one
        // saved gift and the same slot id inside the time_slots model.
        slots.findViewById(R.id.btnNext).performClick();
        Intent offers = shadowOf(slots).getNextStartedActivity();
        assertEquals(SabseBadaRupaiyaActivity.class.getName(), offers.getComponent().getClassName());
        assertEquals(399.0, offers.getDoubleExtra("Total amount", 0), 0);
        assertEquals(1, ((ArrayList<GiftData>) offers.getSerializableExtra("gift_data")).size());
        assertEquals(bakery.selectedSlot.getSlot_id(),
                ((TimeSlotModel) offers.getSerializableExtra("time_slots")).data_normal.get(0).selectedSlot.getSlot_id());
        // Runs any work still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
