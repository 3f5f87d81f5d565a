// Stand-in for Google Play Services AutocompletePredictionBuffer; the real SDK is not served here.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Iterator;
import java.util.List;

public final class AutocompletePredictionBuffer implements Result, Iterable<AutocompletePrediction> {
    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBuffer(List<AutocompletePrediction> predictions) { this.predictions = predictions; }

    /**
     * Always reports success, unlike the real buffer, whose status can show failure.
     */
    @Override
    public Status getStatus() { return new Status(0); }

    public int getCount() { return predictions.size(); }

    @Override
    public Iterator<AutocompletePrediction> iterator() { return predictions.iterator(); }

    public void release() {}
}
