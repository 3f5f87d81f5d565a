/*
 * Posts JSON to a subscription_service endpoint that the caller chooses through sub_path, and
 * parses the reply into ModifySavedetails. stopOrResume uses the GetAllSubscription listener
 * callbacks for the start, finish and invalid finish. deserialiseJson attaches the model under
 * ExtraParamsResult.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllSubscriptionListner;
import com.bradenor.tokri.models.ModifySavedetails;
import com.bradenor.tokri.network.HttpManager;

public class SubscriptionStopResumeUseCase extends AbstractUseCase<GetAllSubscriptionListner> {
    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();
    private Gson gson;
    /**
     * sub_path is passed straight to buildURL as the endpoint name, so the same request flow
     * serves any subscription_service action the caller names.
     */
    public void stopOrResume(String json,String sub_path ) {
        Result result = new Result();
        getListener().onStartGetAllSubscription();
        String url = HttpManager.buildURL("subscription_service",sub_path );
        try {
            result = HttpManager.executePost(url, json);
            // Parsing runs only when executePost reports success; otherwise its Result goes
            // unchanged to the invalid callback.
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
            // result here is whichever Result was current when the exception arose.
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidGetGetAllSubscription(result);
        }

    }

    /**
     * Exceptions propagate to stopOrResume's catch. Status is true whenever fromJson returns,
     * including a null model for an empty body.
     */
    private Result deserialiseJson(final Result result) throws Exception {


        String response = (String) result.getExtras("JsonString");
        gson = new Gson();
        ModifySavedetails modifySavedetails = gson.fromJson(response, ModifySavedetails.class);

        result.setStatus(true);
        result.putExtras("ExtraParamsResult", modifySavedetails);

        return result;
    }
}
