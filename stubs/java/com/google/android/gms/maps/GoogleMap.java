// Stand-in for Google Maps GoogleMap; the real SDK (a map renderer) is not served here and is not rebuilt.
// It draws nothing: it records the markers and the camera the app asks for, for a test to read back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public final List<Marker> markers = new ArrayList<>();
    public LatLng cameraTarget;
    public float cameraZoom;
    private final UiSettings uiSettings = new UiSettings();

    public UiSettings getUiSettings() { return uiSettings; }

    public void clear() { markers.clear(); }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) cameraTarget = update.target;
        if (!Float.isNaN(update.zoom)) cameraZoom = update.zoom;
    }

    /** No animation here: the camera ends where the update puts it. */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }
}
