// Stand-in for Google Play Services Api (an API token for GoogleApiClient.Builder); the real SDK is not served here.
package com.google.android.gms.common.api;

public final class Api {
    public Api() {}
}
