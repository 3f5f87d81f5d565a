// Stand-in for Google Play Services AutocompletePrediction; the real SDK is not served here.
package com.google.android.gms.location.places;

public final class AutocompletePrediction {
    private final Place place;

    AutocompletePrediction(Place place) { this.place = place; }

    public String getPlaceId() { return place.getId(); }

    public String getDescription() { return place.getAddress().toString(); }
}
