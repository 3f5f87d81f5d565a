// Stand-in for the Citrus SDK Environment; the real SDK is not served here.
package com.citrus.sdk;

public enum Environment {
    SANDBOX, PRODUCTION
}
