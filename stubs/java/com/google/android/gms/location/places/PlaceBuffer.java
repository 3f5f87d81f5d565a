// Stand-in for Google Play Services PlaceBuffer; the real SDK is not served here.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public final class PlaceBuffer implements Result {
    private final List<Place> places;
    private final Status status;

    PlaceBuffer(List<Place> places, Status status) {
        this.places = places;
        this.status = status;
    }

    @Override
    public Status getStatus() { return status; }

    public Place get(int position) { return places.get(position); }

    /** The stand-in places carry no third-party attributions. */
    public CharSequence getAttributions() { return null; }

    public void release() {}
}
