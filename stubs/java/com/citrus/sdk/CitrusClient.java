// Stand-in for the Citrus wallet and sign-in SDK (CitrusClient); the real SDK is not served here.
// The service is not available: every call reports an error through its callback, never success.
package com.citrus.sdk;

import android.content.Context;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;

import java.util.List;

public final class CitrusClient {
    private static final CitrusClient INSTANCE = new CitrusClient();

    public static CitrusClient getInstance(Context context) { return INSTANCE; }

    public void enableLog(boolean enable) {}

    public void init(String signUpId, String signUpSecret, String signInId, String signInSecret, String vanity,
            Environment environment) {}

    public void isCitrusMember(String email, String mobile, Callback<Boolean> callback) { refuse(callback); }

    public void getWallet(Callback<List<PaymentOption>> callback) { refuse(callback); }

    public void getBalance(Callback<Amount> callback) { refuse(callback); }

    public void signIn(String email, String password, Callback<CitrusResponse> callback) { refuse(callback); }

    public void resetPassword(String email, Callback<CitrusResponse> callback) { refuse(callback); }

    private static void refuse(Callback<?> callback) { callback.error(new CitrusError("Citrus service not available")); }
}
