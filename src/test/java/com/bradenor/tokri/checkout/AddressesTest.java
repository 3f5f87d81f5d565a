/*
 * Drives the add-address and address-list screens under Robolectric. It polls with waitFor until
 * each asynchronous load has settled, instead of relying on fixed timing. The first test takes one
 * address through its whole life: a street suggestion fills in the pin code, state and location,
 * and Done is pressed after each field fix to reach the next validation error. The saved address
 * is then edited and deleted, and another address is selected and returned as the result. The
 * second test opens the add screen with no active network, so the state list never loads, and
 * checks that picking a street then asks for manual entry. Both tests call Checkout.login before
 * building any screen.
 */
package com.bradenor.tokri.checkout;

import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.AddAddressActivity;
import com.bradenor.tokri.activity.AddressListActivity;
import com.bradenor.tokri.adapters.PlaceArrayAdapter;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.utils.AddressUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The address book: add with its field checks and street suggestions, select, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    /**
     * Works for any TextView subclass, EditText included; an id that belongs to another kind of
     * view throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Scans the adapter in order and returns the index of the first address whose text matches
     * exactly. It returns -1 when there is none, which callers use to check that a row is gone.
     */
    private static int row(ListView list, String address) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((AddressResponseData) list.getAdapter().getItem(i)).getAddress().equals(address))
                return i;
        return -1;
    }

    @Test
    public void addressesAreAddedCheckedSuggestedSelectedEditedAndDeleted() throws Exception {
        // Login has to come before the activity is built, because the screen's setup reads the
        // stored user and location.
        Checkout.login(RuntimeEnvironment.getApplication());
        final AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // Waits for the screen's asynchronous setup to put 411038 into the pin code field, so the
        // later change to 411007 is known to come from the picked suggestion.
        waitFor(() -> text(add, R.id.pinCode).equals("411038"));
        final AutoCompleteTextView street = (AutoCompleteTextView) add.findViewById(R.id.address_auto);
        final PlaceArrayAdapter places = (PlaceArrayAdapter) street.getAdapter();
        // Filtering runs the suggestion lookup asynchronously. Waiting for exactly one result
        // makes position 0 the Aundh suggestion before the click listener is called directly with
        // null views.
        places.getFilter().filter("Aundh");
        waitFor(() -> places.getCount() == 1);
        street.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Picking the suggestion replaces the pin code (411038 becomes 411007) and fills in the
        // state. Both arrive asynchronously, so they are polled together.
        waitFor(() -> text(add, R.id.pinCode).equals("411007") && text(add, R.id.selectState).equals("Maharashtra"));
        assertEquals("Aundh", text(add, R.id.selectLocation));

        ((EditText) add.findViewById(R.id.fName)).setText("Asha");
        ((EditText) add.findViewById(R.id.lName)).setText("Patil");
        ((EditText) add.findViewById(R.id.email)).setText("asha@");
        // Each Done click reports the first invalid field, so the fields are fixed one at a time;
        // "asha@" fails the email check first.
        add.findViewById(R.id.mBtnDone).performClick();
        assertEquals("Please enter valid email address", ((EditText) add.findViewById(R.id.email)).getError().toString());
        ((EditText) add.findViewById(R.id.email)).setText("asha@example.com");
        add.findViewById(R.id.mBtnDone).performClick();
        // With a valid email, the next field to fail is the empty street.
        assertEquals("Enter Address", street.getError().toString());
        street.setText("7 Karve Road");
        add.findViewById(R.id.mBtnDone).performClick();
        // The screen finishing is the sign that the save completed; waiting for it keeps the list
        // below from loading before the new address exists.
        waitFor(add::isFinishing);
        assertTrue(AddressListActivity.isGetAddress);

        // The controller is kept so the list can be paused and resumed after the edit.
        ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class).setup();
        final AddressListActivity book = controller.get();
        final ListView list = (ListView) book.findViewById(R.id.listAddress);
        waitFor(() -> row(list, "7 Karve Road") >= 0);
        // The existing 12 Paud Road row must have its delete icon GONE, while the new address's
        // icon is clicked further down.
        assertEquals(android.view.View.GONE, list.getAdapter().getView(row(list, "12 Paud Road"), null, list).findViewById(R.id.ivDelete).getVisibility());
        // Rows are built fresh through getView to reach their buttons. The edit button starts an
        // activity, and its intent is replayed below so the edit screen opens with that address.
        list.getAdapter().getView(row(list, "7 Karve Road"), null, list).findViewById(R.id.edit_address).performClick();
        Intent editIntent = shadowOf(book).getNextStartedActivity();
        final AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, editIntent).setup().get();
        // The edit screen fills in the street and location from the intent asynchronously, so both
        // are polled before the street is changed.
        waitFor(() -> text(edit, R.id.address_auto).equals("7 Karve Road") && text(edit, R.id.selectLocation).equals("Aundh"));
        ((EditText) edit.findViewById(R.id.address_auto)).setText("9 Karve Road");
        edit.findViewById(R.id.mBtnDone).performClick();
        waitFor(edit::isFinishing);
        // Pausing and resuming the list screen makes it fetch the addresses again, so the edited
        // row can appear.
        controller.pause().resume();
        waitFor(() -> row(list, "9 Karve Road") >= 0);
        // The edited address must carry location id 22, not the login location 21 that Checkout
        // sets.
        assertEquals(22, ((AddressResponseData) list.getAdapter().getItem(row(list, "9 Karve Road"))).getLocation_id());

        list.getAdapter().getView(row(list, "9 Karve Road"), null, list).findViewById(R.id.ivDelete).performClick();
        // Deleting asks for confirmation, and the positive button of the newest dialog gives it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Requiring a non-empty list as well keeps a briefly empty adapter during the reload from
        // passing as a finished delete.
        waitFor(() -> row(list, "9 Karve Road") < 0 && list.getAdapter().getCount() > 0);

        // Checking the 12 Paud Road row and pressing Done must end the screen with RESULT_OK.
        list.getAdapter().getView(row(list, "12 Paud Road"), null, list).findViewById(R.id.ivChecked).performClick();
        book.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        // Across the shared AddressUtils list, only 12 Paud Road may be selected and every other
        // address must be unselected.
        for (AddressResponseData address : AddressUtils.getInstance().getAddrList())
            assertEquals(address.getAddress().equals("12 Paud Road"), address.isSelected);
        // Stops the loop above from passing trivially on an empty list.
        assertFalse(AddressUtils.getInstance().getAddrList().isEmpty());
    }

    /** Brings the device's (Robolectric's default) network up or down. */
    private static void network(boolean up) {
        // A null active network makes the connectivity manager report no connection; otherwise a
        // connected mobile network is installed.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void aStreetPickedWhenTheStatesHaveNotLoadedAsksForTheAddressByHand() throws Exception {
        Checkout.login(RuntimeEnvironment.getApplication());
        network(false); // the screen opens without a network, so the state list never loads
        final AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // The network comes back before typing, so the street lookup itself still works; only the
        // state list was missed.
        network(true);
        final AutoCompleteTextView street = (AutoCompleteTextView) add.findViewById(R.id.address_auto);
        final PlaceArrayAdapter places = (PlaceArrayAdapter) street.getAdapter();
        places.getFilter().filter("Aundh");
        waitFor(() -> places.getCount() == 1);
        street.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The dialog appears asynchronously, so its message text is polled until it matches.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "We not offering this location,Please fill address manually".equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The state stays empty because there was no loaded state list to match the picked street
        // against.
        assertEquals("", text(add, R.id.selectState));
        // The screen stays open so the address can be typed in by hand.
        assertFalse(add.isFinishing());
    }
}
