/*
 * Retrieves the list of orders by posting a caller-built body to the order service's getAllOrders
 * endpoint. getMyOrderedList passes a successful HTTP Result to deserialiseJson. That method
 * parses MyOrderDetailsModel and attaches it under "ExtraParamsResult". The listener then receives
 * onFinishSuccessMyOrderListing or onFinishInvalidMyOrderListing.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.MyOrderListner;
import com.bradenor.tokri.models.MyOrderDetailsModel;
import com.bradenor.tokri.network.HttpManager;

/**
 * Use case that retrieves the list of orders
 */
public class MyOrderListingusecase extends AbstractUseCase<MyOrderListner> {
    private static final String TAG = MyOrderListingusecase.class.getSimpleName();
    private Gson gson;

    /**
     * json is posted as given. The listener gets onStartMyOrderListing, then the success or
     * invalid callback.
     */
    public void getMyOrderedList(String json) {
        Result result = new Result();
        getListener().onStartMyOrderListing();
        String url       = HttpManager.buildURL("order_service", "getAllOrders");
        try {
            result = HttpManager.executePost(url, json);
            // When the HTTP step fails, parsing is skipped and HttpManager's Result goes to the
            // invalid callback unchanged.
            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishSuccessMyOrderListing(result);
                } else {
                    getListener().onFinishInvalidMyOrderListing(result);
                }
            } else {
                getListener().onFinishInvalidMyOrderListing(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidMyOrderListing(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String json = (String) result.getExtras("JsonString");
            // Set before parsing and left true unless parsing throws. No status field of the reply
            // is checked, so any body Gson accepts counts as success.
            result.setStatus(true);
            gson = new Gson();
            MyOrderDetailsModel resource = gson.fromJson(json, MyOrderDetailsModel.class);
            result.putExtras("ExtraParamsResult", resource);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }
}
