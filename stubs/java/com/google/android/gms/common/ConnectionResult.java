// Stand-in for Google Play Services ConnectionResult; the real SDK is not served here.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
