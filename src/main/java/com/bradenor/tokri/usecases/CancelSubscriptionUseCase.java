/*
 * Cancels a subscription through the subscription service's cancelSubscription endpoint and hands
 * the parsed CancelSubscriptionModel to the listener. deserialiseJson does not read the model's
 * status, so any body that parses counts as success and the listener must inspect the model
 * itself. Transport failures and exceptions, including parse errors, reach
 * onFinishInvalidCancelSubscriptionOrder.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CancelSubscriptionListener;
import com.bradenor.tokri.models.CancelSubscriptionModel;
import com.bradenor.tokri.network.HttpManager;

public class CancelSubscriptionUseCase extends AbstractUseCase<CancelSubscriptionListener> {
    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();
    private Gson gson;

    public void cancelSubscription(String json) {
        Result result = new Result();

        getListener().onStartCancelSubscriptionOrder();
        String url = HttpManager.buildURL("subscription_service", "cancelSubscription");

        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishSuccessCancelSubscriptionOrder(result);
                } else {
                    getListener().onFinishInvalidCancelSubscriptionOrder(result);
                }
            } else {
                getListener().onFinishInvalidCancelSubscriptionOrder(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());

            getListener().onFinishInvalidCancelSubscriptionOrder(result);
        }
    }

    /**
     * Has no catch of its own. A bad cast or malformed JSON propagates to cancelSubscription,
     * whose catch reports it as invalid with the exception message.
     */
    private Result deserialiseJson(Result result) throws Exception {

        String str = (String) result.getExtras("JsonString");

        gson = new Gson();

        CancelSubscriptionModel cancelSubscriptionModel = gson.fromJson(str, CancelSubscriptionModel.class);

        // Status is set true without checking the model, so a null model from an empty body is
        // still passed on as success.
        result.setStatus(true);
        result.putExtras("ExtraParamsResult", cancelSubscriptionModel);
        return result;

    }
}
