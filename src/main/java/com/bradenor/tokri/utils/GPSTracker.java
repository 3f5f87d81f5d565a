/*
 * Reads the fixes once, during construction, and keeps the most recent one in location. No
 * listener is registered, so the position is not updated after the object is made.
 */
package com.bradenor.tokri.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Takes the device's last known position from the enabled location providers when it is made.
 * Without a location permission it reads nothing.
 */
public class GPSTracker {
    private Location location;

    public GPSTracker(Context context) {
        // Either permission is enough. The early return happens only when fine and coarse are both
        // refused, and in that case location stays null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only the enabled providers. A provider with no cached fix
        // returns null and is passed over.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            // The newest fix wins by its time. With gps at 1000 ms and network at 5000 ms, network
            // is kept whatever order the providers come in; on equal times the first one seen
            // stays.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
    }
}
