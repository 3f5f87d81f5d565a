// Stand-in for the Citrus SDK Amount; the real SDK is not served here.
// The stand-in CitrusClient never reports a balance, so none is made.
package com.citrus.sdk.classes;

public class Amount {
    private final String value;

    public Amount(String value) { this.value = value; }

    public String getValue() { return value; }
}
