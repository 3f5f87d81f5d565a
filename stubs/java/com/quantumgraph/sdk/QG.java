// Stand-in for the QuantumGraph analytics SDK (QG); the real SDK is not served here. It records nothing.
package com.quantumgraph.sdk;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

public final class QG {
    private static final QG INSTANCE = new QG();

    public static void initializeSdk(Application application, String appId) {}

    public static QG getInstance(Context context) { return INSTANCE; }

    public void logEvent(String name, JSONObject parameters) {}

    public void onStart() {}
}
