package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllSubscriptionListner;
import com.bradenor.tokri.models.Subscription_model;
import com.bradenor.tokri.network.HttpManager;

/**
 * Fetches all subscriptions from getAllSubscription.
 */
public class GetAllSubscription extends AbstractUseCase<GetAllSubscriptionListner> {
    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * Get All Subscriptions list
     *
     *
     */

    public void getAllSubscription(String json) {
        // Created up front so the catch can fail it even if executePost throws.
        Result result = new Result();

        //Start Info GetAllSubscription
        getListener().onStartGetAllSubscription();
        String url = HttpManager.buildURL("subscription_service", "getAllSubscription");

        try {
            // The caller supplies the complete JSON body.
            result = HttpManager.executePost(url, json);
            //Result true then start proccess
            if (result.isTrue()) {
                //deserialise Json
                result = deserialiseJson(result);
                // The invalid branch here is reached only through a parse exception propagating,
                // because deserialiseJson never returns false itself.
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
     * Parse exceptions are not caught here. They reach the caller's catch.
     */
    private Result deserialiseJson(Result result) throws Exception {
        String response = (String) result.getExtras("JsonString");

        //Create Gson object
        gson = new Gson();
        Subscription_model model = gson.fromJson(response, Subscription_model.class);

            // Success is unconditional once parsing returns, and the model's status flag is
            // ignored.
            result.setStatus(true);
            //Put information as object tokri model paramater in result
            result.putExtras("ExtraParamsResult", model);
        return result;
    }

}
