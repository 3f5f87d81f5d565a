// Stand-in for the Citrus SDK CitrusResponse; the real SDK is not served here.
// The stand-in CitrusClient never succeeds, so none is made.
package com.citrus.sdk.response;

public class CitrusResponse {
    private final String message;

    public CitrusResponse(String message) { this.message = message; }

    public String getMessage() { return message; }
}
