/*
 * Saves user details by posting caller-supplied JSON to user_service saveUserDetails and parsing
 * the reply into a SaveDetailsModel. getSaveDetails notifies the listener at the start and again
 * with the outcome. deserialiseJson leaves the model under the ExtraParamsResult extra for the
 * listener to read.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.SaveDeatailsListner;
import com.bradenor.tokri.models.SaveDetailsModel;
import com.bradenor.tokri.network.HttpManager;

public class SaveDetailsUseCase extends AbstractUseCase<SaveDeatailsListner> {
    private static final String TAG = SaveDetailsUseCase.class.getSimpleName();
    private Gson gson;

    public void getSaveDetails(String json) {

        Result result = new Result();
        getListener().onStartSaveDetails();
        String url = HttpManager.buildURL("user_service", "saveUserDetails");
        try {
            result = HttpManager.executePost(url,json);
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishSaveDetails(result);
                } else {
                    getListener().onFinishInvalidSaveDetails(result);
                }
            } else {
                getListener().onFinishInvalidSaveDetails(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidSaveDetails(result);
        }

    }

    /**
     * Success depends only on whether the body parses: status is set true after fromJson returns.
     * A JsonSyntaxException or a non-String JsonString extra sends control to the catch, which
     * sets status false and the exception message.
     */
    private Result deserialiseJson(final Result result) {

        try {
            // Reads the raw body that executePost left in the JsonString extra.
            String response = (String) result.getExtras("JsonString");
            gson = new Gson();
            SaveDetailsModel itemDetailsModel = gson.fromJson(response, SaveDetailsModel.class);

            result.setStatus(true);
            result.putExtras("ExtraParamsResult", itemDetailsModel);


        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }


        return result;
    }
}
