// Stand-in for the Citrus SDK User; the real SDK is not served here.
// The stand-in never signs anyone in, so there is no session to end.
package com.citrus.mobile;

import android.content.Context;

public final class User {
    public static void logoutUser(Context context) {}
}
