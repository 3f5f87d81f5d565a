/*
 * Fetches the user's subscriptions by posting a caller-supplied JSON body unchanged to the
 * subscription service and parsing the reply into a Subscription_model. It reports through the
 * same start, finish and invalid callbacks that GetAllSubscription uses, so those callbacks alone
 * do not show which request produced a Result. Any reply that parses counts as success, since
 * deserialiseJson checks no status field.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllSubscriptionListner;
import com.bradenor.tokri.models.Subscription_model;
import com.bradenor.tokri.network.HttpManager;

public class GetAllSubscriptionModify extends AbstractUseCase<GetAllSubscriptionListner> {
    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * Get All User Subscriptions list
     *
     *
     */

    public void getSubscriptionOrder(String json) {
        // Pre-created so the catch has a Result to fill if executePost throws.
        Result result = new Result();

        //Start Info GetAllSubscription
        getListener().onStartGetAllSubscription();
        String url = HttpManager.buildURL("subscription_service", "getAllUserSubscriptions");

        try {
            result = HttpManager.executePost(url, json);
            //Result true then start proccess
            if (result.isTrue()) {
                //deserialise Json
                result = deserialiseJson(result);
                if (result.isTrue())
                    getListener().onFinishGetGetAllSubscription(result);
                else
                    getListener().onFinishInvalidGetGetAllSubscription(result);
            } else {
                getListener().onFinishInvalidGetGetAllSubscription(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //Set Exception details in result
            result.setStatus(false);
            result.setMessage(e.getMessage());

            //call on finish invalid methods of Listener.
            getListener().onFinishInvalidGetGetAllSubscription(result);
        }

    }

    /**
     * Parse errors propagate as exceptions to the catch in getSubscriptionOrder, where they become
     * an invalid Result carrying the exception message.
     */
    private Result deserialiseJson(Result result) throws Exception {
        String response = (String) result.getExtras("JsonString");

        //Create Gson object
        gson = new Gson();
        Subscription_model model = gson.fromJson(response, Subscription_model.class);

        // No status check on the model: any parseable reply, including an empty one that Gson maps
        // to null, is reported as success.
        result.setStatus(true);
        //Put information as object tokri model paramater in result
        result.putExtras("ExtraParamsResult", model);
        return result;
    }

}
