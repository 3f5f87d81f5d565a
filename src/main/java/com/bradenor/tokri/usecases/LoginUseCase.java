/*
 * Sends a caller-built login body to the user service's checkLogin endpoint and reports the
 * outcome to a LoginListener. doLogin posts the body, passes a successful reply to
 * deserialiseJson, and routes the Result to onFinishLogin or onFinishInvalidLogin. deserialiseJson
 * parses LoginResponseModel and lets its status flag decide success. The model is stored under
 * "ExtraParamsResult" only in that success case.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.LoginListener;
import com.bradenor.tokri.models.LoginResponseModel;
import com.bradenor.tokri.network.HttpManager;

import org.apache.http.client.methods.HttpPost;

/**
 * Use case that does login
 */
public class LoginUseCase extends AbstractUseCase<LoginListener> {

    private final String TAG = LoginUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * json is sent unchanged; the caller supplies the complete request body.
     */
    public void doLogin(String json) {
        Result result = new Result();

        getListener().onStartLogin();
        String url       = HttpManager.buildURL("user_service", "checkLogin");
        HttpPost post = new HttpPost(url);

        try {
            result = HttpManager.executePost(url, json);

            // A failed HTTP step skips parsing and passes HttpManager's Result straight to
            // onFinishInvalidLogin.
            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishLogin(result);
                } else {
                    getListener().onFinishInvalidLogin(result);
                }
            } else {
                getListener().onFinishInvalidLogin(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidLogin(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String json = (String) result.getExtras("JsonString");

            // Both branches below set the status again, so the outcome rests on the parsed model's
            // flag, not on this line.
            result.setStatus(true);
            gson = new Gson();
            LoginResponseModel resource = gson.fromJson(json, LoginResponseModel.class);
            if (resource.isStatus()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", resource);
            } else {
                result.setStatus(false);
                // On a rejected login, the server's message becomes the Result message for
                // onFinishInvalidLogin; a null message becomes the text "null".
                result.setMessage("" + resource.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }
}
