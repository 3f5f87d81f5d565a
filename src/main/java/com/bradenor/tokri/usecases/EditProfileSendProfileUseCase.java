/*
 * Posts a caller-supplied JSON string to the "updatePersonalDetails" endpoint of "user_service"
 * and reports the outcome to an EditProfileSendDataListner. After a successful transport step,
 * deserialiseJson parses the reply as a GetAllStateModel and leaves the status true unless
 * something throws. No status field from the reply is checked, so the invalid callback is reached
 * only through a transport failure or an exception.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.EditProfileSendDataListner;
import com.bradenor.tokri.models.GetAllStateModel;
import com.bradenor.tokri.network.HttpManager;

public class EditProfileSendProfileUseCase extends AbstractUseCase<EditProfileSendDataListner> {

    private static final String TAG = EditProfileUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * The json argument is sent as given; its shape is up to the caller.
     */
    public void sendUpdateProfile(String json) {
        // Gives the catch block a Result to fill if executePost throws before assigning.
        Result result = new Result();
        // Fired before the try, so an exception from buildURL propagates to the caller with no
        // finish callback.
        getListener().onStartUpdateProfile();

        String url = HttpManager.buildURL("user_service", "updatePersonalDetails");


        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishSuccessUpdateProfile(result);
                } else {
                    getListener().onFinishInvalidUpdateProfile(result);
                }
            } else {
                getListener().onFinishInvalidUpdateProfile(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidUpdateProfile(result);
        }
    }


    /**
     * Mutates and returns the same Result, reading the reply from the "JsonString" extra.
     */
    private Result deserialiseJson(Result result) {
        try {
            String jsonString = (String) result.getExtras("JsonString");
            // Status is set true before parsing, so only a cast or Gson exception makes it false.
            result.setStatus(true);
            gson = new Gson();
            GetAllStateModel itemDetailsModel = gson.fromJson(jsonString, GetAllStateModel.class);
            // Gson returns null for an empty body, and that null is stored here while the status
            // stays true.
            result.putExtras("ExtraParamsResult", itemDetailsModel);

        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }

}
