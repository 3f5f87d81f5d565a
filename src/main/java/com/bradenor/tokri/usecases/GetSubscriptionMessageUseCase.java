/*
 * Posts a caller-built JSON body to the subscription service's subscriptionPopupMessage endpoint
 * and reports the outcome to a GetSubscriptionMessageListener. getSubscriptionMsg announces the
 * start and sends the request. It passes a successful reply to deserialiseJson, which parses it
 * into SubscriptionMsgModel and attaches the model under "ExtraParamsResult". The same Result
 * object then goes to the success or invalid finish callback.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetSubscriptionMessageListener;
import com.bradenor.tokri.models.SubscriptionMsgModel;
import com.bradenor.tokri.network.HttpManager;

public class GetSubscriptionMessageUseCase extends AbstractUseCase<GetSubscriptionMessageListener> {
    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();
    private Gson gson;

    public void getSubscriptionMsg(String json) {
        // Created before the try so the catch block has an object to mark as failed when
        // executePost throws before anything is assigned.
        Result result = new Result();
        getListener().onStartGetAllSubscriptionMsg();
        String url       = HttpManager.buildURL("subscription_service", "subscriptionPopupMessage");
        try {
            // json is passed to executePost exactly as given. No JSON is built around it here.
            result = HttpManager.executePost(url, json);
            // When the HTTP step fails, parsing is skipped and the Result goes to the invalid
            // callback with whatever status and message executePost set.
            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishGetGetAllSubscriptionMsg(result);
                } else {
                    getListener().onFinishInvalidGetGetAllSubscriptionMsg(result);
                }
            } else {
                getListener().onFinishInvalidGetGetAllSubscriptionMsg(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidGetGetAllSubscriptionMsg(result);
        }
    }

    /**
     * Marks success whenever Gson parses without throwing, without looking at any field of the
     * reply. A parse error is thrown to getSubscriptionMsg, whose catch marks this same Result
     * false with the exception message.
     */
    private Result deserialiseJson(Result result) throws Exception {

        String json = (String) result.getExtras("JsonString");
        gson = new Gson();
        SubscriptionMsgModel resource = gson.fromJson(json, SubscriptionMsgModel.class);
        result.setStatus(true);
        result.putExtras("ExtraParamsResult", resource);
        return result;
    }
}
