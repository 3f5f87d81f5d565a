/*
 * Posts a caller-supplied JSON string to the "getAllState" endpoint of "user_service", parses the
 * reply as a GetAllStateModel, and reports to an EditProfileListner. getStates logs the URL after
 * the transport step succeeds and then calls deserialiseJson. Inside deserialiseJson, an inner try
 * wraps the Gson parse and an outer one wraps the cast of the "JsonString" extra, and both record
 * a false status with the exception message. No reply status field is checked, so only transport
 * failures and exceptions reach the invalid callback.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.EditProfileListner;
import com.bradenor.tokri.models.GetAllStateModel;
import com.bradenor.tokri.network.HttpManager;

public class EditProfileUseCase extends AbstractUseCase<EditProfileListner> {

    /**
     * Prefix of the tag used for the URL log line in getStates.
     */
    private static final String TAG = EditProfileUseCase.class.getSimpleName();
    private Gson gson;

    public void getStates(String json) {
        Result result = new Result();
        // Called before the try, so an exception from buildURL reaches the caller with no finish
        // callback.
        getListener().onStartGetSate();

        String url = HttpManager.buildURL("user_service", "getAllState");


        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                // Written at error level through Log.e, and only after the transport step
                // succeeded.
                Log.e(TAG +"  ResponseURL", url);
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishSuccessGetSate(result);
                } else {
                    getListener().onFinishInvalidGetSate(result);
                }
            } else {
                getListener().onFinishInvalidGetSate(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidGetSate(result);
        }
    }


    /**
     * Mutates the given Result in place and returns it.
     */
    private Result deserialiseJson(Result result) {
        try {
            String jsonString = (String) result.getExtras("JsonString");
            // Set before parsing, so the status ends true unless the cast or the parse throws.
            result.setStatus(true);
            gson = new Gson();
            // The inner catch handles Gson failures, while the outer catch still covers the cast
            // above; both record the failure the same way.
            try {
                GetAllStateModel itemDetailsModel = gson.fromJson(jsonString, GetAllStateModel.class);
                // An empty body makes Gson return null, and that null is stored with a true
                // status.
                result.putExtras("ExtraParamsResult", itemDetailsModel);
            }catch (Exception e){
                e.printStackTrace();
                result.setStatus(false);
                result.setMessage(e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }

}
