// Stand-in for the Citrus SDK CitrusConfig (colours of the SDK's own screens); the real SDK is not served here.
// The stand-in shows no screens, so the colours have no effect.
package com.citrus.sdk.classes;

public final class CitrusConfig {
    private static final CitrusConfig INSTANCE = new CitrusConfig();

    public static CitrusConfig getInstance() { return INSTANCE; }

    public void setColorPrimary(String color) {}

    public void setColorPrimaryDark(String color) {}

    public void setTextColorPrimary(String color) {}
}
