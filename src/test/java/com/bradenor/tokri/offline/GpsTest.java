/*
 * Gives the emulated device a GPS fix and checks that LocationActivity's gps tracker holds it. The
 * fix is set as the GPS provider's last known location, with the provider enabled and fine
 * location granted. After the activity is set up, field reads the private gps field and then that
 * tracker's location field.
 */
package com.bradenor.tokri.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bradenor.tokri.activity.LocationActivity;
import com.bradenor.tokri.support.StandIn;
import com.bradenor.tokri.utils.GPSTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The location screen's GPS tracker takes the device's last fix. */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField looks only in the class passed, not in its superclasses, so the
        // declaring class is given apart from the owner.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theLocationScreenTracksTheLastGpsFix() throws Exception {
        StandIn.start();
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5074);
        fix.setLongitude(73.8077);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        Location tracked = (Location) field(field(activity, LocationActivity.class, "gps"), GPSTracker.class, "location");
        // Only the latitude is compared, within 1e-6 degrees.
        assertEquals(18.5074, tracked.getLatitude(), 1e-6);
    }
}
