// Stand-in for the Paytm PG SDK PaytmMerchant; the real SDK is not served here.
package com.paytm.pgsdk;

public final class PaytmMerchant {
    public PaytmMerchant(String checksumGenerationUrl, String checksumValidationUrl) {}
}
