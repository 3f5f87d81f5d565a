// Stand-in for the Citrus SDK CitrusError; the real SDK is not served here.
package com.citrus.sdk.response;

public class CitrusError {
    private final String message;

    public CitrusError(String message) { this.message = message; }

    public String getMessage() { return message; }
}
