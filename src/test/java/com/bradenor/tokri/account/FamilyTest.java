/*
 * Robolectric test of the family details screen. It logs in, opens FamilyDetails and waits for the
 * first row's name to load. It then checks that a name with a digit is refused with a toast, that
 * a valid row with gender and age is saved, and that reopening the screen shows the saved row.
 * Rows are reached by index as children of layFamilyDetails, and gender and age are set by picking
 * from the popup menu each field opens.
 */
package com.bradenor.tokri.account;

import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.FamilyDetails;
import com.bradenor.tokri.support.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** Family details: user_service/getPersonalDetails and updateFamilyDetails, five rows with name checks. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    @Before
    public void logIn() {
        StandIn.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call builds a new activity, so a second call rereads the saved details instead of
     * reusing the first screen. The filled name of row 0 marks them as loaded.
     */
    private static FamilyDetails open() throws Exception {
        FamilyDetails activity = Robolectric.buildActivity(FamilyDetails.class).setup().get();
        waitFor(() -> field(activity, 0, R.id.edtName).length() > 0);
        return activity;
    }

    /**
     * Rows count from 0 inside layFamilyDetails; an index past the last row makes getChildAt
     * return null and the lookup throw.
     */
    private static EditText field(FamilyDetails activity, int row, int id) {
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.layFamilyDetails);
        return (EditText) rows.getChildAt(row).findViewById(id);
    }

    /**
     * Clicks every item whose title matches. If none matches, nothing is chosen and no error is
     * raised here, so the test fails only later at an assertion.
     */
    private static void choose(View field, String title) {
        field.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title))
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
    }

    @Test
    public void savesTheRowsWithNamesAndRefusesANameWithDigits() throws Exception {
        FamilyDetails activity = open();
        // A digit in row 1's name must be refused on submit with the toast checked next.
        field(activity, 1, R.id.edtName).setText("Meera2");
        activity.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Please enter only character in name field", Screens.toast());

        field(activity, 1, R.id.edtName).setText("Meera Patil");
        choose(field(activity, 1, R.id.edtGender), "F");
        choose(field(activity, 1, R.id.edtAge), "8");
        activity.findViewById(R.id.txtSubmit).performClick();
        // Polls because the saved toast appears only after the update answers.
        waitFor(() -> "Family details are saved".equals(Screens.toast()));

        FamilyDetails again = open();
        assertEquals("Meera Patil", field(again, 1, R.id.edtName).getText().toString());
        assertEquals("F", field(again, 1, R.id.edtGender).getText().toString());
        assertEquals("8", field(again, 1, R.id.edtAge).getText().toString());
        // Row 2 was never filled, so it comes back with an empty name.
        assertEquals("", field(again, 2, R.id.edtName).getText().toString());
    }
}
