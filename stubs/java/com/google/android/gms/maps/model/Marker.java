// Stand-in for Google Maps Marker (a marker drawn on the map); the real SDK is not served here.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() { return position; }

    public String getTitle() { return title; }
}
