// Stand-in for Google Play Services AutocompleteFilter; the real SDK is not served here.
// The stand-in GeoDataApi applies no type filter.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
