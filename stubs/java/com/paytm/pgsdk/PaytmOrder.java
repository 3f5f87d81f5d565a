// Stand-in for the Paytm PG SDK PaytmOrder; the real SDK is not served here.
package com.paytm.pgsdk;

import java.util.Map;

public final class PaytmOrder {
    public PaytmOrder(Map<String, String> params) {}
}
