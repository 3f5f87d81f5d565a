// Stand-in for the Facebook app events SDK (AppEventsLogger); the real SDK is not served here. It records nothing.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    public static void activateApp(Context context) {}

    public static void deactivateApp(Context context) {}
}
