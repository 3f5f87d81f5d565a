/*
 * Posts a caller-built JSON order body to the order_service placeOrder endpoint and reports
 * progress through the listener from AbstractUseCase. The start callback fires before any network
 * work. The outcome then goes to onFinishBackUpOrder or onFinishInvalidBackUpOrder, carried in a
 * Result whose extras hold the response.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.BackUpOrderListner;
import com.bradenor.tokri.network.HttpManager;

public class PlaceOrderUseCase extends AbstractUseCase<BackUpOrderListner> {
    private static final String TAG = BackupOrderUseCase.class.getSimpleName();
    private Gson gson;

    public void placeOrder(String json) {

        Result result = new Result();
        getListener().onStartBackUpOrder();
        String url = HttpManager.buildURL("order_service", "placeOrder");
        try {
            // executePost returns its own Result, which replaces the empty one, and its status
            // decides whether the body is read at all.
            result = HttpManager.executePost(url, json);
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishBackUpOrder(result);

                } else {
                    getListener().onFinishInvalidBackUpOrder(result);
                }
            } else {
                getListener().onFinishInvalidBackUpOrder(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If executePost threw, result is still the fresh Result from the method start, so the
            // status and message are set on that object.
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidBackUpOrder(result);
        }

    }

    // Passes the raw response string on to the listener.
    private Result deserialiseJson(final Result result) {

        try {
            final String response = (String) result.getExtras("JsonString");
            result.setStatus(true);
            result.putExtras("ExtraParamsResult", response);


        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }


        return result;
    }
}
