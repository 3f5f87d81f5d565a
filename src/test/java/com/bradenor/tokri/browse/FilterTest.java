package com.bradenor.tokri.browse;

import static com.bradenor.tokri.browse.Browse.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.FilterByActivity;
import com.bradenor.tokri.models.BrandsData;
import com.bradenor.tokri.models.PackSizeData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.support.StandIn;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The filter screen: a subcategory's brands and pack sizes from the stand-in, and Apply. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        StandIn.start();
        PreferenceHelper.setPreferenceValue(context, "location_id", "21");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void appliesTheTickedBrandAndPackSizeAndRefusesAnEmptyChoice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterByActivity.class)
                .putExtra("ExtraParamsResult", "1001").putExtra("is_from_search", false);
        final FilterByActivity activity = Robolectric.buildActivity(FilterByActivity.class, intent).setup().get();
        final ListView brands = (ListView) activity.findViewById(R.id.listview_filter);
        final ListView packs = (ListView) activity.findViewById(R.id.listview_filter_packsize);
        waitFor(() -> brands.getAdapter() != null && packs.getAdapter() != null);
        assertEquals("Kesar Farms", ((BrandsData) brands.getAdapter().getItem(0)).getBrand_name());
        assertEquals(2, brands.getAdapter().getCount());
        assertEquals(2, packs.getAdapter().getCount());

        activity.findViewById(R.id.tv_apply).performClick();
        assertEquals("Please Select Brands or Pack size", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());

        brands.getAdapter().getView(1, null, brands).findViewById(R.id.cb_filter).performClick();
        packs.getAdapter().getView(1, null, packs).findViewById(R.id.cb_filter).performClick();
        activity.findViewById(R.id.tv_apply).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<BrandsData> brand = (ArrayList<BrandsData>) shadowOf(activity).getResultIntent().getSerializableExtra(FilterByActivity.BRANDS);
        ArrayList<PackSizeData> pack = (ArrayList<PackSizeData>) shadowOf(activity).getResultIntent().getSerializableExtra(FilterByActivity.PACK_SIZE);
        assertEquals("Golden Harvest", brand.get(0).getBrand_name());
        assertEquals(1, brand.size());
        assertEquals("5", pack.get(0).getPack_size());
    }
}
