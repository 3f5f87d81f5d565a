/*
 * Loads the payment-method offers with a bodiless GET to the order service's
 * getPaymentMethodOffers endpoint. getOffers reports the start and makes the request. On HTTP
 * success it lets deserialiseJson parse OfferModel. A true status flag stores the model under
 * "ExtraParamsResult" and leads to onFinishOffers; a false flag, a parse error or an HTTP failure
 * leads to onFinishInvalidOffers.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.PaymentOffersListener;
import com.bradenor.tokri.models.OfferModel;
import com.bradenor.tokri.network.HttpManager;

/**
 * Use case for Payment Offers
 */

public class PaymentOffersUseCase extends AbstractUseCase<PaymentOffersListener> {
    private static final String TAG = PaymentOffersUseCase.class.getSimpleName();
    private Gson gson;

    public void getOffers() {
        Result result = new Result();
        getListener().onStartOffers();
        String url       = HttpManager.buildURL("order_service", "getPaymentMethodOffers");
        try {
            // The GET carries only the URL, with no parameters from the caller.
            result = HttpManager.executeGet(url);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishOffers(result);
                } else {
                    getListener().onFinishInvalidOffers(result);
                }
            } else {
                getListener().onFinishInvalidOffers(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidOffers(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String json = (String) result.getExtras("JsonString");
            gson = new Gson();
            OfferModel resource = gson.fromJson(json, OfferModel.class);
            if (resource.isStatus()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", resource);
            } else {
                result.setStatus(false);
                // A reply with status false passes its getMsg text on as the Result message, or
                // the text "null" when it is missing.
                result.setMessage("" + resource.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }
}
