/*
 * Sends a cancellation request to the order service's cancel_order endpoint and reports the parsed
 * CancelOrderModel through the listener. CancelOrder posts the caller's JSON, and a successful
 * transport result is parsed. The model's public status field then decides between
 * onFinishSuccessCancelOrder and onFinishInvalidCancelOrder. Transport failures skip parsing, and
 * exceptions become an invalid callback carrying the exception message.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CancelOrderUseCaseListner;
import com.bradenor.tokri.models.CancelOrderModel;
import com.bradenor.tokri.network.HttpManager;

public class CancelOrderUseCase extends AbstractUseCase<CancelOrderUseCaseListner> {

    private static final String TAG = CancelOrderUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * onStartCancelOrder fires before the URL is built. If buildURL throws, the listener has seen
     * the start but no finish callback follows.
     */
    public void CancelOrder(String json) {
        Result result = new Result();

        getListener().onStartCancelOrder();
        String url = HttpManager.buildURL("order_service", "cancel_order");

        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishSuccessCancelOrder(result);
                } else {
                    getListener().onFinishInvalidCancelOrder(result);
                }
            } else {
                getListener().onFinishInvalidCancelOrder(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());

            getListener().onFinishInvalidCancelOrder(result);
        }
    }

    /**
     * Reads status and msg directly as fields of the model rather than through getters. A null
     * model from an empty body throws here and is reported as a parse failure.
     */
    private Result deserialiseJson(Result result) {
        try {
            String str = (String) result.getExtras("JsonString");
            gson = new Gson();
            CancelOrderModel cancelOrderModel = gson.fromJson(str, CancelOrderModel.class);

            if (cancelOrderModel.status) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", cancelOrderModel);
            } else {
                result.setStatus(false);
                // The "" prefix makes a missing msg read as "null".
                result.setMessage("" + cancelOrderModel.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
        }

        return result;
    }

}
