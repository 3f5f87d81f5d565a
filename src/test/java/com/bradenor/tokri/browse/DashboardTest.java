/*
 * Drives NewDashboardActivity, with the location set and the cart emptied before each test. The
 * first test follows the offers button into Combo_product_acitivty, binds its first row by hand,
 * and uses that row to change the cart and open the product page. The second test opens the
 * floating menu and checks the dial and mail intents. Its camera action shows a toast before
 * login. After login it asks for a photo at the provider's URI, and the result, fed back with the
 * photo file in place, leads to the "Click and order" dialog.
 */
package com.bradenor.tokri.browse;

import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradenor.tokri.InternalStorageContentProvider;
import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.Combo_product_acitivty;
import com.bradenor.tokri.activity.EditProfile;
import com.bradenor.tokri.activity.NewProductDetailsActivity;
import com.bradenor.tokri.floatingactionmenu.FloatingActionsMenu;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.support.StandIn;
import com.bradenor.tokri.utils.CartData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's combo offers and its floating menu: call, e-mail and, once signed in, the "click and order" photo. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private Context context;

    /**
     * is_online is a static field and the cart is reached through CartData.Instance, so both
     * outlive a test and are reset here.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        StandIn.start();
        StandIn.atKothrud(context);
        PreferenceHelper.is_online = true;
        CartData.Instance.I1.Init().clearCartList();
    }

    @Test
    public void theOffersButtonListsTheCombosWithCartAndDetails() throws Exception {
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.imgOfferList).performClick();
        // The started intent is used to build the combos screen, as the platform would.
        Combo_product_acitivty combos = Robolectric.buildActivity(Combo_product_acitivty.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) combos.findViewById(R.id.recycler_view);
        // Waits until the list has an adapter and that adapter holds the two combos.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The RecyclerView is not laid out in the test, so the row for position 0 is created and
        // bound through the adapter directly.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Rice and Oil Combo", ((TextView) row.itemView.findViewById(R.id.txtProductName)).getText().toString());
        assertEquals("Save Rs 40 on the combo", ((TextView) row.itemView.findViewById(R.id.txtComboMsgOffer)).getText().toString());

        // After plus, plus, minus, the combo with id "29" sits first in the cart with 1 on its
        // first pack.
        row.itemView.findViewById(R.id.imgAddCount).performClick();
        row.itemView.findViewById(R.id.imgAddCount).performClick();
        row.itemView.findViewById(R.id.imgRemoveCount).performClick();
        ProductData combo = CartData.Instance.I1.Init().getCartList().get(0);
        assertEquals("29", combo.getId());
        assertEquals(1, combo.sku_details.get(0).getCart_quantity());

        // The image opens the product page with the combo itself as "ExtraParamsResult".
        row.itemView.findViewById(R.id.imgProductImage).performClick();
        Intent details = shadowOf(combos).getNextStartedActivity();
        assertEquals(NewProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("29", ((ProductData) details.getSerializableExtra("ExtraParamsResult")).getId());
    }

    @Test
    public void theFloatingMenuCallsMailsAndSendsAPhotoOrderAfterSigningIn() throws Exception {
        // Permissions are granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        FloatingActionsMenu menu = (FloatingActionsMenu) dashboard.findViewById(R.id.multiple_actions);
        // Clicking the menu's last child opens the menu, which shows the camera action.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.action_camera).getVisibility());

        dashboard.findViewById(R.id.action_customer_care_call).performClick();
        Intent call = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9999999999", call.getDataString());
        // The action_whatsapp view starts an intent that wraps the mail intent under EXTRA_INTENT,
        // as a chooser does; the recipient is read from the wrapped intent.
        dashboard.findViewById(R.id.action_whatsapp).performClick();
        Intent mail = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        dashboard.findViewById(R.id.action_camera).performClick();
        // While logged out, the camera action only shows this toast.
        assertEquals("Please login with account", ShadowToast.getTextOfLatestToast());
        StandIn.login(context); // signed in from this home screen, which stays as it was built
        dashboard.findViewById(R.id.action_camera).performClick();
        Intent camera = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes the photo through the provider, into the file that it serves.
        assertEquals(InternalStorageContentProvider.CONTENT_URI, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // No camera app runs in the test, so eight bytes are written here under the file name
        // EditProfile uses, in the app's files directory.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), EditProfile.TEMP_PHOTO_FILE_NAME))) {
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
        // The capture result comes back as RESULT_OK with no data intent, so only the file carries
        // the photo.
        shadowOf(dashboard).receiveResult(camera, Activity.RESULT_OK, null);
        // Rather than checking at once, the test waits for a dialog titled "Click and order".
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Click and order".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
    }
}
