/*
 * Posts a caller-supplied JSON string to the "updateFamilyDetails" endpoint of "user_service",
 * parses the reply as a FamilyDetailsModel, and reports to a FamilyDetailsListner.
 * updateFamilyDetails logs the URL after the transport step succeeds, then calls deserialiseJson.
 * deserialiseJson keeps the status true unless the cast or the parse throws, because no status
 * field in the reply is read.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.FamilyDetailsListner;
import com.bradenor.tokri.models.FamilyDetailsModel;
import com.bradenor.tokri.network.HttpManager;

public class FamilyDetailsUseCase extends AbstractUseCase<FamilyDetailsListner> {

    /**
     * The tag takes MyAccountDetailsUseCase's simple name, so log lines from this class carry that
     * name.
     */
    private static final String TAG = MyAccountDetailsUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * The json argument is posted exactly as given.
     */
    public void updateFamilyDetails(String json) {
        // Lets the catch block fill and report a Result when executePost throws.
        Result result = new Result();
        // Outside the try, so a buildURL exception propagates with no finish callback.
        getListener().onStartMyFamilyDetails();

        String url = HttpManager.buildURL("user_service", "updateFamilyDetails");


        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                // Written at error level through Log.e, and only on transport success.
                Log.e(TAG +"  ResponseURL", url);
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishSuccessMyFamilyDetails(result);
                } else {
                    getListener().onFinishInvalidMyFamilyDetails(result);
                }
            } else {
                getListener().onFinishInvalidMyFamilyDetails(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidMyFamilyDetails(result);
        }
    }


    /**
     * Updates the passed Result in place from the "JsonString" extra and returns it.
     */
    private Result deserialiseJson(Result result) {
        try {
            String jsonString = (String) result.getExtras("JsonString");
            // Set before parsing, so only an exception turns the status false.
            result.setStatus(true);
            gson = new Gson();
            FamilyDetailsModel itemDetailsModel = gson.fromJson(jsonString, FamilyDetailsModel.class);
            // Gson returns null for an empty body, so the stored model can be null while the
            // status is true.
            result.putExtras("ExtraParamsResult", itemDetailsModel);

        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }

}
