/*
 * Checks how NewDashboardActivity treats a cart holding one product after the bundled database is
 * copied and the network taken down. With the online_status preference false, the cart is kept and
 * the cart menu opens CartActivityOffline. With it true, the dashboard empties the cart on start.
 */
package com.bradenor.tokri.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.CartActivityOffline;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.utils.CartData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two carts: offline the cart menu opens the offline cart; a change of mode empties the cart. */
@RunWith(RobolectricTestRunner.class)
public class CartSwitchTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read again after the dashboard starts, to see what it did to the cart.
     */
    private final CartData cart = CartData.Instance.I1.Init();

    @Before
    public void oneProductInTheCart() throws Exception {
        Offline.goOffline(context);
        cart.clearCartList();
        ProductData product = new Gson().fromJson("{'id':'11','product_name':'Alphonso Mango','sku_details':[{'sku_id':'118','final_price':220,'cart_quantity':1}]}", ProductData.class);
        product.selectedSku = product.sku_details.get(0);
        cart.insertItemIntoCartFromCartListOffline(product, 0);
    }

    @Test
    public void offlineTheCartMenuOpensTheOfflineCart() {
        PreferenceHelper.setPreferenceValue(context, "online_status", false);
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // With online_status false, starting the dashboard keeps the product.
        assertEquals(1, cart.getCartList().size());
        shadowOf(dashboard).clickMenuItem(R.id.action_cart);
        assertEquals(CartActivityOffline.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDashboardEmptiesTheCartWhenTheModeChangedSinceTheLastExit() {
        // online_status true while the network is down counts as a change of mode, so the product
        // is expected to be dropped.
        PreferenceHelper.setPreferenceValue(context, "online_status", true);
        Robolectric.buildActivity(NewDashboardActivity.class).setup();
        assertEquals(0, cart.getCartList().size());
    }
}
