/*
 * Fetches account details by posting a caller-built body to the user service's getMyAccount
 * endpoint. deserialiseJson parses the Result from HttpManager into MyAccountDetailsModel, whose
 * public status field decides success. The parsed model rides on the Result under
 * "ExtraParamsResult" into onFinishSuccessMyAcountDetails. Failures from the HTTP step, the
 * server's flag or parsing reach onFinishInvalidMyAcountDetails with a message.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.MyAccountDetailsListener;
import com.bradenor.tokri.models.MyAccountDetailsModel;
import com.bradenor.tokri.network.HttpManager;

/**
 * Use case that retrieves the account details
 */
public class MyAccountDetailsUseCase extends AbstractUseCase<MyAccountDetailsListener> {
    private static final String TAG = MyAccountDetailsUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * json is posted as given. The listener gets onStartMyAcountDetails, then the success or
     * invalid callback.
     */
    public void getMyAccountDetails(String json) {
        Result result = new Result();
        getListener().onStartMyAcountDetails();
        String url       = HttpManager.buildURL("user_service", "getMyAccount");
        try {
            result = HttpManager.executePost(url, json);

            // A failed HTTP step skips parsing, so the invalid callback then carries HttpManager's
            // message rather than one from the model.
            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishSuccessMyAcountDetails(result);
                } else {
                    getListener().onFinishInvalidMyAcountDetails(result);
                }
            } else {
                getListener().onFinishInvalidMyAcountDetails(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidMyAcountDetails(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String json = (String) result.getExtras("JsonString");
            gson = new Gson();
            MyAccountDetailsModel resource = gson.fromJson(json, MyAccountDetailsModel.class);
            if (resource.status) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", resource);
            } else {
                result.setStatus(false);
                // A well-formed rejection passes on the server's msg; a null msg becomes the text
                // "null".
                result.setMessage("" + resource.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage("Unable to get Account details");
        }
        return result;
    }
}
