// Stand-in for Google Play Services GooglePlayServicesUtil; the real SDK is not served here.
// The stand-in services in stubs/ are always present.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) { return ConnectionResult.SUCCESS; }

    public static boolean isUserRecoverableError(int errorCode) { return false; }
}
