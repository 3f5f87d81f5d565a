package com.bradenor.tokri.citrus;

import com.citrus.sdk.Environment;

/**
 * Settings of the Citrus wallet client.
 */
public class Constants {
    public static final Environment environment = Environment.SANDBOX;
}
