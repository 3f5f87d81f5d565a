/*
 * Posts a caller-built JSON body to the subscription service's modifySubscriptionDetails endpoint
 * and reports through a GetAllSubscriptionListner, using that listener's get-all-subscription
 * start and finish callbacks. A successful reply is parsed into ModifySavedetails and stored under
 * "ExtraParamsResult" before the success callback.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllSubscriptionListner;
import com.bradenor.tokri.models.ModifySavedetails;
import com.bradenor.tokri.network.HttpManager;

public class ModifySaveSubscriptionDetails extends AbstractUseCase<GetAllSubscriptionListner> {
    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();
    private Gson gson;

    public void modifySubscriptionDetails(String json) {
        // Created before the try so the catch block has an object to mark as failed if executePost
        // throws.
        Result result = new Result();
        getListener().onStartGetAllSubscription();
        String url       = HttpManager.buildURL("subscription_service", "modifySubscriptionDetails");
        try {
            // json is passed to executePost exactly as given.
            result = HttpManager.executePost(url, json);
            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishGetGetAllSubscription(result);
                } else {
                    getListener().onFinishInvalidGetGetAllSubscription(result);
                }
            } else {
                getListener().onFinishInvalidGetGetAllSubscription(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidGetGetAllSubscription(result);
        }
    }

    /**
     * Marks success whenever Gson parses without throwing; the parsed fields are not checked.
     * Exceptions propagate to modifySubscriptionDetails, whose catch marks this same Result false
     * with the exception message.
     */
    private Result deserialiseJson(Result result) throws Exception {

        String json = (String) result.getExtras("JsonString");
        gson = new Gson();
        ModifySavedetails resource = gson.fromJson(json, ModifySavedetails.class);
        result.setStatus(true);
        result.putExtras("ExtraParamsResult", resource);
        return result;
    }
}
