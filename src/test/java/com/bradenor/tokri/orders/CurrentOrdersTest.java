/*
 * Each test is logged in through StandIn and placed at Kothrud, then checks the current-orders
 * checklist or the delivery map against what the server returns. The checklist test finds the tab
 * titled with the order code and its product count, ticks and unticks one product, and finishes.
 * The map test first calls trackOrder itself through HttpManager, so its expected order code and
 * menu positions come from the same server the screen uses. It then compares the marker, the order
 * spinner and the camera with those values after a menu is chosen.
 */
package com.bradenor.tokri.orders;

import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.CheckListOrderActivity;
import com.bradenor.tokri.activity.MapDeliveryPersonActivity;
import com.bradenor.tokri.models.TrackOrderMenuData;
import com.bradenor.tokri.models.TrackOrderModel;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.support.StandIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The checklist of current orders and the delivery tracking map against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CurrentOrdersTest {
    private Context context;

    @Before
    public void logIn() {
        context = RuntimeEnvironment.getApplication();
        StandIn.login(context);
        StandIn.atKothrud(context);
    }

    @Test
    public void checklistHasATabPerCurrentOrderAndTicksProducts() throws Exception {
        CheckListOrderActivity activity = Robolectric.buildActivity(CheckListOrderActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        int tab = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // TK1001 must never be a tab; it is a finished order and not a current one.
            assertFalse(pager.getAdapter().getPageTitle(i).toString().startsWith("TK1001"));
            // Titles have the form code(count), so TK1002(4) means four products, which the list
            // count below confirms.
            if (pager.getAdapter().getPageTitle(i).toString().equals("TK1002(4)"))
                tab = i;
        }
        assertTrue(tab >= 0);
        pager.setCurrentItem(tab);
        final int page = tab;
        // instantiateItem returns the page's fragment; the wait lets it be created before its view
        // is read.
        waitFor(() -> pager.getAdapter().instantiateItem(pager, page) != null);
        ListView list = (ListView) ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, tab))
                .getView().findViewById(R.id.listCurrentOrder);
        assertEquals(4, list.getAdapter().getCount());
        ProductData first = (ProductData) list.getAdapter().getItem(0);
        assertEquals("Everyday Basmati Rice", first.getProduct_name());
        // getView with a null convertView binds a fresh row to the same ProductData, so the click
        // toggles IsCheckList on the item itself, and a second fresh row toggles it back.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgChecklist).performClick();
        assertTrue(first.IsCheckList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgChecklist).performClick();
        assertFalse(first.IsCheckList);

        activity.findViewById(R.id.txtImDone).performClick();
        // txtImDone closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChecklistOfAUserWithNoCurrentOrdersSaysSo() {
        // The NEW_MOBILE account has no orders, so the screen shows only a toast, and the test
        // waits for it.
        StandIn.login(context, StandIn.NEW_MOBILE, StandIn.NEW_PASSWORD);
        Robolectric.buildActivity(CheckListOrderActivity.class).setup();
        waitFor(() -> "You have no current orders".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mapMarksTheChosenMenuWhereTheServerSaysItIs() throws Exception {
        // The request body pairs user_id "1" with the token of the current login.
        String login = "{\"user_id\":\"1\",\"token\":\"" + PreferenceHelper.getLoginDetails(context).getToken() + "\"}";
        // The response's JsonString extra is parsed into the same model the screen uses, giving
        // the expected values.
        TrackOrderModel expected = new Gson().fromJson((String) HttpManager.executePost(
                HttpManager.buildURL("order_service", "trackOrder"), login).getExtras("JsonString"), TrackOrderModel.class);

        ActivityController<MapDeliveryPersonActivity> controller = Robolectric.buildActivity(MapDeliveryPersonActivity.class).setup();
        MapDeliveryPersonActivity activity = controller.get();
        // A one-element array lets the anonymous callback hand the map back to the test.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) { map[0] = googleMap; }
        });
        // The map must hold exactly one marker, for the first order's default menu, before
        // anything is compared.
        waitFor(() -> map[0] != null && map[0].markers.size() == 1);
        assertEquals(expected.datas.get(0).getOrder_code(), map[0].markers.get(0).getTitle());
        assertEquals(expected.datas.get(0).getOrder_code(), ((Spinner) activity.findViewById(R.id.txtOrd)).getSelectedItem());

        Spinner menus = (Spinner) activity.findViewById(R.id.spinOrdPerson);
        // The last menu is chosen so that the marker has to move away from where the first one put
        // it.
        int last = expected.datas.get(0).menus.size() - 1;
        menus.setSelection(last);
        final TrackOrderMenuData menu = expected.datas.get(0).menus.get(last);
        // The latitude is compared exactly because it is copied straight from the server's data.
        waitFor(() -> map[0].markers.size() == 1 && map[0].markers.get(0).getPosition().latitude == menu.getLatitude());
        assertEquals(menu.getLongitude(), map[0].markers.get(0).getPosition().longitude, 0);
        assertEquals(menu.getLatitude(), map[0].cameraTarget.latitude, 0);
        // The camera centres on the chosen menu at zoom level 16.
        assertEquals(16f, map[0].cameraZoom, 0);
        // Destroying the controller ends the activity, so no map work keeps running after the
        // test.
        controller.destroy();
    }
}
