/*
 * Places an order by posting caller JSON to the order service's createOrder endpoint. No model is
 * parsed. On transport success, deserialiseJson stores the raw response string under
 * ExtraParamsResult and marks the result successful, so onFinishCreateOrder receives the text and
 * must interpret it. A failed post or an exception leads to onFinishInvalidCreateOrder.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CreateOrderListener;
import com.bradenor.tokri.network.HttpManager;

public class CreateOrderUseCase extends AbstractUseCase<CreateOrderListener> {

    private static final String TAG = CreateOrderUseCase.class.getSimpleName();

    public void placeOrder(String json) {
        Result result = new Result();

        getListener().onStartCreateOrder();
        String url = HttpManager.buildURL("order_service", "createOrder");

        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishCreateOrder(result);
                } else {
                    getListener().onFinishInvalidCreateOrder(result);
                }
            } else {
                getListener().onFinishInvalidCreateOrder(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidCreateOrder(result);
        }
    }

    /**
     * No server status field is checked. Any string, or null, under JsonString becomes a success,
     * and only a failed cast sets status false.
     */
    private Result deserialiseJson(Result result) {
        try {
            String str = (String) result.getExtras("JsonString");

            Log.e(TAG + " Response", "" + str);

            result.setStatus(true);
            result.putExtras("ExtraParamsResult",str);
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
        }

        return result;
    }
}
