// Stand-in for Google Play Services ResultCallback; the real SDK is not served here.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
