/*
 * Requests an order summary by posting a caller-built body to the order service's getOrderSummary
 * endpoint. getOrderSummary reports the start, sends the request, and passes a successful Result
 * to deserialiseJson, which parses OrderSummaryModel. The model's status flag then decides between
 * onFinishOrderSummary, with the model under "ExtraParamsResult", and onFinishInvalidOrderSummary,
 * with the server's message.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.OrderSummaryListener;
import com.bradenor.tokri.models.OrderSummaryModel;
import com.bradenor.tokri.network.HttpManager;

/**
 * Use case for Order Summary
 */
public class OrderSummaryUseCase extends AbstractUseCase<OrderSummaryListener> {
    private static final String TAG = OrderSummaryUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * json is sent unchanged; the caller builds the whole request body.
     */
    public void getOrderSummary(String json) {
        Result result = new Result();
        getListener().onStartOrderSummary();
        String url   = HttpManager.buildURL("order_service", "getOrderSummary");
        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishOrderSummary(result);
                } else {
                    getListener().onFinishInvalidOrderSummary(result);
                }
            } else {
                getListener().onFinishInvalidOrderSummary(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidOrderSummary(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String json = (String) result.getExtras("JsonString");
            gson = new Gson();
            OrderSummaryModel resource = gson.fromJson(json, OrderSummaryModel.class);
            if (resource.isStatus()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", resource);
            } else {
                result.setStatus(false);
                // For a reply with status false, the server's getMsg text becomes the Result
                // message; a null value becomes the text "null".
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
