/*
 * Asks user_service to delete the user's profile image, using an endpoint name taken from a
 * PreferenceHelper constant and a JSON body supplied by the caller. removerUserProfileImage fires
 * the start callback, posts, and hands the Result to the success or invalid callback.
 * deserialiseJson parses the reply into a RemoveUserProfileModel and lets its public status field
 * decide the outcome.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.RemoveUserProfileListner;
import com.bradenor.tokri.models.RemoveUserProfileModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;

public class RemoverUserProfileUseCase extends AbstractUseCase<RemoveUserProfileListner> {
    private static final String TAG = RemoverUserProfileUseCase.class.getSimpleName();
    private Gson gson;

    public void removerUserProfileImage(String strJson) {
        Result result = new Result();
        getListener().onStartRemoveUserProfile();
        String url = HttpManager.buildURL("user_service", PreferenceHelper.API_DELETE_USER_PROFILEIMAGE);
        try {
            // If this throws, result is still the new Result from the first line, and the catch
            // marks it failed with the exception's message, which may be null.
            result = HttpManager.executePost(url, strJson);
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishRemoveUserProfile(result);

                } else {
                    getListener().onFinishInvalidRemoveUserProfile(result);
                }
            } else {
                getListener().onFinishInvalidRemoveUserProfile(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidRemoveUserProfile(result);
        }

    }

    private Result deserialiseJson(final Result result) {

        try {
            final String response = (String) result.getExtras("JsonString");
            gson = new Gson();
            final RemoveUserProfileModel model = gson.fromJson(response, RemoveUserProfileModel.class);
            // status is read as a field, so a null model from an empty body throws and lands in
            // the catch as a failure.
            if (model.status) {
                Log.e("Sucess", "");
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", model);

            } else {
                Log.e("False", "");
                result.setStatus(false);
                // A false status copies the server's msg into the Result message for the invalid
                // callback.
                result.setMessage("" + model.msg);

            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }


        return result;
    }
}
