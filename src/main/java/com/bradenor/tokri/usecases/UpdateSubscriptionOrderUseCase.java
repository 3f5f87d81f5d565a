/*
 * Updates a subscription order by posting the caller's JSON to subscription_service
 * updateSubscriptionOrder and parsing the reply into UpdateSubscriptionOrderModel.
 * updateSubscriptionOrder sends the start callback, then either the finish or the invalid
 * callback. deserialiseJson lets exceptions reach that method's catch.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.UpdateSubscriptionOrderListener;
import com.bradenor.tokri.models.UpdateSubscriptionOrderModel;
import com.bradenor.tokri.network.HttpManager;

public class UpdateSubscriptionOrderUseCase  extends AbstractUseCase<UpdateSubscriptionOrderListener>{
    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();
    private Gson gson;

    public void updateSubscriptionOrder(String json) {
        Result result = new Result();
        getListener().onStartUpdateSubscriptionOrder();
        String url = HttpManager.buildURL("subscription_service", "updateSubscriptionOrder");
        try {
            result = HttpManager.executePost(url, json);
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishUpdateSubscriptionOrder(result);
                } else {
                    getListener().onFinishInvaliUpdateSubscriptionOrder(result);
                }
            } else {
                getListener().onFinishInvaliUpdateSubscriptionOrder(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The catch marks whichever Result is current as failed: the fresh one if executePost
            // threw, or executePost's own if parsing threw.
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvaliUpdateSubscriptionOrder(result);
        }

    }

    /**
     * Status is set true once fromJson returns and no field of the model is checked, so a null
     * model from an empty body still reaches onFinishUpdateSubscriptionOrder.
     */
    private Result deserialiseJson(final Result result) throws Exception {


        String response = (String) result.getExtras("JsonString");
        gson = new Gson();
        UpdateSubscriptionOrderModel updateSubscriptionOrderModel = gson.fromJson(response, UpdateSubscriptionOrderModel.class);

        result.setStatus(true);
        result.putExtras("ExtraParamsResult", updateSubscriptionOrderModel);

        return result;
    }
}
