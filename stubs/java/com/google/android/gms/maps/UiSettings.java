// Stand-in for Google Maps UiSettings; the real SDK is not served here.
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
}
