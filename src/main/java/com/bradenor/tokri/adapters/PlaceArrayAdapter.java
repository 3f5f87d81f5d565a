/*
 * Backs an AutoCompleteTextView with place predictions. The widget's filter calls performFiltering
 * off the UI thread, and that call blocks on the Places request for the typed text. publishResults
 * then swaps in the new list on the UI thread and notifies the view. getCount and getItem read
 * that swapped list, not ArrayAdapter's own storage, so items added to or cleared from the adapter
 * do not change what is shown.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Street suggestions for the address forms: the typed text is looked up through the Places
 * GeoDataApi within the bounds, once a connected client has been handed in.
 */
public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> implements Filterable {
    /**
     * Set after construction; until then every lookup returns an empty list.
     */
    private GoogleApiClient mGoogleApiClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;
    /**
     * Replaced as a whole by each publishResults; it starts empty, so getCount is 0 before the
     * first search.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();

    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    /** The suggestions for the text; none without a client. Runs on the filter's worker thread. */
    private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        ArrayList<PlaceAutocomplete> list = new ArrayList<>();
        if (mGoogleApiClient == null) {
            return list;
        }
        // await blocks the calling thread for up to 60 seconds; called on the UI thread, it would
        // freeze the screen.
        AutocompletePredictionBuffer buffer = Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient,
                constraint.toString(), mBounds, mPlaceFilter).await(60, TimeUnit.SECONDS);
        // A failed status leaves the list empty rather than raising an error.
        if (buffer.getStatus().isSuccess()) {
            for (AutocompletePrediction prediction : buffer) {
                list.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getDescription()));
            }
        }
        // Released on success and failure alike, after the id and description of each prediction
        // have been copied into new objects.
        buffer.release();
        return list;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint skips the request and yields an empty list.
                ArrayList<PlaceAutocomplete> list = constraint == null ? new ArrayList<PlaceAutocomplete>() : getPredictions(constraint);
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; the unchecked cast holds because performFiltering always
                // stores an ArrayList here.
                mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                // An empty result invalidates the data set, telling the widget there is nothing to
                // show, instead of only refreshing it.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * One suggestion: the place id and the text shown for it.
     */
    public class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            // ArrayAdapter's default row and Filter's default result conversion both use toString,
            // so the description is what appears and what is filled in.
            return description.toString();
        }
    }
}
