/*
 * Posts a caller-supplied JSON string to the "addFeedback" endpoint of "user_service", parses the
 * reply as a FeedBackModel, and reports to a FeedbackListner. sendFeedback fires the start
 * callback and makes the POST, then calls deserialiseJson only when the transport step succeeds.
 * deserialiseJson does not read a status from the reply, so the invalid callback covers transport
 * failures and exceptions only.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.FeedbackListner;
import com.bradenor.tokri.models.FeedBackModel;
import com.bradenor.tokri.network.HttpManager;

public class FeedbackUseCase extends AbstractUseCase<FeedbackListner> {

    private static final String TAG = FeedbackUseCase.class.getSimpleName();
    /**
     * Replaced by a new Gson on each deserialiseJson call.
     */
    private Gson gson;

    public void sendFeedback(String json) {
        // Gives the catch block a Result to fill if executePost throws.
        Result result = new Result();
        // Fired before the try, so an exception from buildURL reaches the caller with no finish
        // callback.
        getListener().onStartSendFeedback();

        String url = HttpManager.buildURL("user_service", "addFeedback");

        try {
            result = HttpManager.executePost(url, json);
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishSuccessSendFeedback(result);
                } else {
                    getListener().onFinishInvalidSendFeedback(result);
                }
            } else {
                getListener().onFinishInvalidSendFeedback(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidSendFeedback(result);
        }
    }


    /**
     * Mutates and returns the same Result, reading the raw reply from the "JsonString" extra.
     */
    private Result deserialiseJson(Result result) {
        try {
            String jsonString = (String) result.getExtras("JsonString");
            // Marked true before parsing, so the status ends false only when the cast or the parse
            // throws.
            result.setStatus(true);
            gson = new Gson();
            FeedBackModel itemDetailsModel = gson.fromJson(jsonString, FeedBackModel.class);
            // An empty body gives a null model from Gson, which is stored with the status still
            // true.
            result.putExtras("ExtraParamsResult", itemDetailsModel);

        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }

}
