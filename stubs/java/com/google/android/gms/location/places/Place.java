// Stand-in for Google Play Services Place; the real SDK is not served here.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Place {
    private final String id, name, address;
    private final LatLng latLng;

    Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() { return id; }

    public CharSequence getName() { return name; }

    public CharSequence getAddress() { return address; }

    public LatLng getLatLng() { return latLng; }

    public Locale getLocale() { return Locale.getDefault(); }

    /** The stand-in list holds localities, which have no phone number. */
    public CharSequence getPhoneNumber() { return ""; }

    /** The stand-in list records no place types. */
    public List<Integer> getPlaceTypes() { return Collections.emptyList(); }
}
