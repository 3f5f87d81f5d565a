// Stand-in for Google Play Services LocationSettingsRequest; the real SDK is not served here.
// The app names only the Builder type.
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    public static final class Builder {
    }
}
