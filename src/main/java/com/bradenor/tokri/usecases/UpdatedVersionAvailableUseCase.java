/*
 * Asks the user service for the app version for a location and reports the outcome to a
 * ShowMessageListner. getVersion signals the start, posts a JSON body built from location_id, and
 * hands a successful reply to deserialiseJson, which parses it into a ShowMessageModel. A failed
 * post, a failed parse or any exception ends in onFinishInvalidShowMsg, while a parsed reply ends
 * in onFinishShowMsg.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.ShowMessageListner;
import com.bradenor.tokri.models.ShowMessageModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class UpdatedVersionAvailableUseCase extends AbstractUseCase<ShowMessageListner> {

    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();

    private Gson gson;

    public UpdatedVersionAvailableUseCase() {
        super();
    }

    public void getVersion(String location_id) {
        Result result = new Result();
        getListener().onStartShowMsg();
        String url = HttpManager.buildURL("user_service", "get_tokri_version");
        String json = JSONUtils.jsonToGetOfferings(location_id);
        try {
            result = HttpManager.executePost(url, json);
            if (result.isTrue()) {
                // deserialiseJson reuses the same Result and adds the parsed model beside the raw
                // body.
                result = deserialiseJson(result);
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
            // If executePost threw, result is still the empty Result made at the top, so only the
            // false status and the exception message reach the listener.
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidShowMsg(result);
        }
    }

    /**
     * Reads the raw body stored under "JsonString" and puts the parsed model under
     * "ExtraParamsResult". Gson returns null for a null or empty body, so model.status throws and
     * getVersion reports the failure as invalid.
     */
    private Result deserialiseJson(Result result) throws Exception {
        String response = (String) result.getExtras("JsonString");
        gson = new Gson();
        ShowMessageModel model = gson.fromJson(response, ShowMessageModel.class);
        if (model.status) {
            result.setStatus(true);
            result.putExtras("ExtraParamsResult", model);
        } else {
            result.setStatus(true);
            result.putExtras("ExtraParamsResult", model);
        }
        return result;
    }
}
