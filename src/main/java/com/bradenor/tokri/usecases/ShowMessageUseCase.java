/*
 * Fetches a user message from user_service get_user_message1 using the caller's JSON body and
 * parses the reply into a ShowMessageModel. getMessage drives the listener through its start and
 * finish callbacks. deserialise does not handle parse errors itself but lets them escape to
 * getMessage's catch.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.ShowMessageListner;
import com.bradenor.tokri.models.ShowMessageModel;
import com.bradenor.tokri.network.HttpManager;

public class ShowMessageUseCase extends AbstractUseCase<ShowMessageListner> {
    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();
    private Gson gson;

    public void getMessage(String json) {
        Result result = new Result();
        getListener().onStartShowMsg();
        String url = HttpManager.buildURL("user_service", "get_user_message1");
        try {
            result = HttpManager.executePost(url, json);
            if (result.isTrue()) {
                result = deserialise(result);
                if (result.isTrue()) {
                    getListener().onFinishShowMsg(result);
                } else {
                    getListener().onFinishInvalidShowMsg(result);
                }
            } else {
                getListener().onFinishInvalidShowMsg(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            // Here result is either the fresh Result or the one executePost returned, depending on
            // where the exception arose.
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidShowMsg(result);
        }

    }

    /**
     * Both branches set status true and attach the model, so the listener gets onFinishShowMsg
     * whatever the status field holds. Only a thrown exception, such as one from a null model,
     * leads to the invalid callback.
     */
    private Result deserialise(final Result result) throws Exception {

        String response = (String) result.getExtras("JsonString");
        gson = new Gson();
        ShowMessageModel deliveryListModel = gson.fromJson(response, ShowMessageModel.class);


        if (deliveryListModel.status) {
            result.setStatus(true);
            result.putExtras("ExtraParamsResult", deliveryListModel);
        } else {
            result.setStatus(true);
            result.putExtras("ExtraParamsResult", deliveryListModel);
        }


        return result;
    }
}
