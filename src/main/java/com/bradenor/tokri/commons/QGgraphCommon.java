package com.bradenor.tokri.commons;

import android.content.Context;

import com.quantumgraph.sdk.QG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs app events to QuantumGraph.
 */
public class QGgraphCommon {

    public static void setEvent(Context context, String eventName) {
        QG.getInstance(context).logEvent(eventName, new JSONObject());
    }

    /**
     * Logs the event with the value under "value".
     */
    public static void setEvent(Context context, String eventName, String value) {
        logEvent(context, eventName, "value", value);
    }

    /**
     * Logs the event with the id under the given key, e.g. ("12", "Offering_id", "Offering").
     */
    public static void setEventCategory(Context context, String id, String key, String eventName) {
        logEvent(context, eventName, key, id);
    }

    private static void logEvent(Context context, String eventName, String key, String value) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QG.getInstance(context).logEvent(eventName, parameters);
    }
}
