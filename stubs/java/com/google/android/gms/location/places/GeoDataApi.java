// Stand-in for Google Play Services GeoDataApi; the real SDK is not served here.
// It answers from its own small list of places in Pune instead of Google's place database.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GeoDataApi {
    private static final int ERROR = 13;
    private static final Place[] PLACES = {
            place("pune-shivajinagar", "Shivajinagar", 18.5308, 73.8475),
            place("pune-kothrud", "Kothrud", 18.5074, 73.8077),
            place("pune-koregaon-park", "Koregaon Park", 18.5362, 73.8940),
            place("pune-hadapsar", "Hadapsar", 18.5089, 73.9260),
            place("pune-aundh", "Aundh", 18.5590, 73.8070),
            place("pune-baner", "Baner", 18.5590, 73.7868),
            place("pune-viman-nagar", "Viman Nagar", 18.5679, 73.9143),
            place("pune-kalyani-nagar", "Kalyani Nagar", 18.5463, 73.9033),
            place("pune-deccan-gymkhana", "Deccan Gymkhana", 18.5167, 73.8410),
            place("pune-swargate", "Swargate", 18.5018, 73.8636),
            place("pune-wakad", "Wakad", 18.5987, 73.7650),
            place("pune-hinjewadi", "Hinjewadi", 18.5913, 73.7389),
    };

    GeoDataApi() {}

    private static Place place(String id, String name, double lat, double lng) {
        return new Place(id, name, name + ", Pune, Maharashtra, India", new LatLng(lat, lng));
    }

    /** Places whose address contains the query, ignoring case. The bounds and filter narrow nothing here. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
            String query, LatLngBounds bounds, AutocompleteFilter filter) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> found = new ArrayList<>();
        for (Place p : PLACES) {
            if (p.getAddress().toString().toLowerCase(Locale.ROOT).contains(q)) found.add(new AutocompletePrediction(p));
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(found));
    }

    /** The places with the given ids; a missing id fails the whole request. */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String id : placeIds) {
            for (Place p : PLACES) if (p.getId().equals(id)) found.add(p);
        }
        boolean ok = placeIds.length > 0 && found.size() == placeIds.length;
        return new PendingResult<>(new PlaceBuffer(found, new Status(ok ? 0 : ERROR)));
    }
}
