/*
 * Robolectric tests of profile editing. Each test opens the account summary, then an EditProfile
 * screen that it treats as loaded once the pincode is filled. The tests cover field validation
 * errors, choosing state, city and location from popup lists, and uploading and then removing a
 * picture through the gallery and crop screens. Results are checked on the summary that stays open
 * and through account(), which asks MyAccountDetailsUseCase with the stored user id and token.
 */
package com.bradenor.tokri.account;

import static com.bradenor.tokri.account.Screens.confirm;
import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.EditProfile;
import com.bradenor.tokri.activity.MyAccountDetails;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.MyAccountDetailsListener;
import com.bradenor.tokri.models.MyAccountContentModel;
import com.bradenor.tokri.models.MyAccountDetailsModel;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.support.StandIn;
import com.bradenor.tokri.usecases.MyAccountDetailsUseCase;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Editing the profile (user_service/updatePersonalDetails) and its picture (changeProfilePic, deleteProfilePic). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Stays open through each test, so the new name can be seen to reach it after EditProfile
     * finishes.
     */
    private MyAccountDetails summary;

    @Before
    public void openAccount() throws Exception {
        StandIn.login(RuntimeEnvironment.getApplication());
        summary = Robolectric.buildActivity(MyAccountDetails.class).setup().get();
    }

    /**
     * A new screen per call; a filled pincode is the sign that the profile has loaded.
     */
    private static EditProfile editProfile() throws Exception {
        final EditProfile activity = Robolectric.buildActivity(EditProfile.class).setup().get();
        waitFor(() -> field(activity, R.id.edtPincode).length() > 0);
        return activity;
    }

    private static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    /** Opens the field's list once it has loaded and picks the entry with this title. */
    private static void pick(EditProfile activity, int id, String title) throws Exception {
        // The last popup is remembered so the loop can tell when a click opened a new one. The
        // field is clicked again on each poll until its list has loaded and a popup appears.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        waitFor(() -> {
            activity.findViewById(id).performClick();
            return ShadowPopupMenu.getLatestPopupMenu() != before;
        });
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Picks the first item with the title and stops. With no match, the test fails with "no"
        // and the title.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    /** The account as user_service/getMyAccount answers it now. */
    private MyAccountContentModel account() {
        // The one-element array lets the listener hand its result out. outcome[0] is read right
        // after the call, so this relies on the listener having been called before
        // getMyAccountDetails returns; otherwise it is null.
        final Result[] outcome = new Result[1];
        MyAccountDetailsUseCase useCase = new MyAccountDetailsUseCase();
        useCase.setListener(new MyAccountDetailsListener() {
            public void onStartMyAcountDetails() { }
            public void onFinishSuccessMyAcountDetails(Result r) { outcome[0] = r; }
            // An invalid answer fails the test with the server's message.
            public void onFinishInvalidMyAcountDetails(Result r) { throw new AssertionError(r.getMessage()); }
        });
        // The request body is JSON built by hand from the stored user id and token.
        useCase.getMyAccountDetails("{\"user_id\":\"" + PreferenceHelper.getLoginDetails(summary).getUser_id()
                + "\",\"token\":\"" + PreferenceHelper.getLoginDetails(summary).getToken() + "\"}");
        // The model comes under the key ExtraParamsResult and is cast to MyAccountDetailsModel.
        return ((MyAccountDetailsModel) outcome[0].getExtras("ExtraParamsResult")).data;
    }

    @Test
    public void refusesABlankOrNonLetterNameAndABadEmail() throws Exception {
        // Each case holds the field to set, its value, the field that must carry the error, and
        // the error text. The text is compared exactly, spelling included.
        Object[][] cases = {{R.id.edtName, "", R.id.edtName, "please enter frist name"},
                {R.id.edtName, "Asha2", R.id.edtName, "please enter only character"},
                {R.id.edtLastName, " ", R.id.edtLastName, "please enter last name"},
                {R.id.edtEmailId, "asha@", R.id.edtEmailId, "Please enter valid email address"}};
        for (Object[] c : cases) {
            // A fresh screen per case, so bad input from one case does not carry into the next.
            EditProfile screen = editProfile();
            field(screen, (Integer) c[0]).setText((String) c[1]);
            screen.findViewById(R.id.txtSubmit).performClick();
            // String.valueOf turns a missing error into "null", so a field with no error gives a
            // readable mismatch.
            assertEquals(c[3], String.valueOf(field(screen, (Integer) c[2]).getError()));
            assertTrue(!screen.isFinishing());
        }
    }

    @Test
    public void savesTheDetailsWithAPlaceFromTheListsAndTheSummaryShowsThem() throws Exception {
        EditProfile activity = editProfile();
        assertEquals("Pune", field(activity, R.id.edtCity).getText().toString());
        pick(activity, R.id.edtState, "Maharashtra");
        // Choosing a state empties the pincode. It is filled again only by the location: Aundh
        // gives 411007.
        assertEquals("", field(activity, R.id.edtPincode).getText().toString());
        pick(activity, R.id.edtCity, "Pune");
        pick(activity, R.id.edtLocation, "Aundh");
        assertEquals("411007", field(activity, R.id.edtPincode).getText().toString());
        field(activity, R.id.edtLastName).setText("Kulkarni");
        activity.findViewById(R.id.txtSubmit).performClick();
        // Finishing is the sign the save has answered.
        waitFor(activity::isFinishing);

        TextView name = (TextView) summary.getSupportActionBar().getCustomView().findViewById(R.id.profile_name);
        // Polls because the summary shows the new last name only after the save.
        waitFor(() -> name.getText().toString().equals("Asha Kulkarni"));
        assertEquals("Kulkarni", PreferenceHelper.getStringPreferenceValue(summary, "last_name"));
        // The location is checked on the server, not only on the screen.
        assertEquals("Aundh", account().address_details.location_name);
    }

    @Test
    public void uploadsACroppedPictureFromTheGalleryAndRemovesIt() throws Exception {
        EditProfile activity = editProfile();
        // The picture opens a choice dialog; its negative button is the one that leads to the
        // gallery pick checked below.
        activity.findViewById(R.id.profile_picture_act).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the click, so the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // A 60 by 40 blue JPEG in the cache directory is handed back as the gallery pick.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning the file URI makes the screen start the crop activity, read next.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // CropImage is run with that intent, and its result code and intent are passed back to
        // EditProfile as the crop result.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Polls the server until the picture path contains the profile_ prefix.
        waitFor(() -> account().profile_picture.contains("/images/profile_"));

        // Removing with confirm() must bring the server's picture back to profile_default.png.
        activity.findViewById(R.id.imgRemoveProfile).performClick();
        confirm();
        waitFor(() -> account().profile_picture.endsWith("/images/profile_default.png"));
    }
}
