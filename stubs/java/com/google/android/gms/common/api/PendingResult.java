// Stand-in for Google Play Services PendingResult; the real SDK is not served here.
// The stand-in APIs answer at once; a callback is delivered on the main thread, as the real one is.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) { this.result = result; }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { callback.onResult(result); }
        });
    }

    public R await(long time, TimeUnit units) { return result; }
}
