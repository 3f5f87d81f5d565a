// Stand-in for the Paytm PG SDK PaytmPGService (payments); the real SDK is not served here.
// The payment service is not available: every transaction is reported as failed, never paid.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public final class PaytmPGService {
    public static PaytmPGService getStagingService() { return new PaytmPGService(); }

    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {}

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
            PaytmPaymentTransactionCallback callback) {
        callback.onTransactionFailure("payment service not available", new Bundle());
    }
}
