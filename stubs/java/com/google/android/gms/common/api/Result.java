// Stand-in for Google Play Services Result; the real SDK is not served here.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
