/*
 * Retrieves a user's referrals by posting a JSON body built from userId and token and parsing the
 * reply into an AllReferFriendModel. When the request succeeds, the parsed Result goes to
 * onFinishMyAllReferFriend whatever status deserialiseJson left on it; a failed request or an
 * exception goes to the invalid callback. deserialiseJson catches its own errors, so a parse
 * failure is recorded on the Result rather than reaching the outer catch.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllRefferedFriendListner;
import com.bradenor.tokri.models.AllReferFriendModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class GetAllReferredFriendUseCase extends AbstractUseCase<GetAllRefferedFriendListner> {
    private Gson gson;
    private final String TAG =GetAllReferredFriendUseCase.class.getSimpleName();

    public GetAllReferredFriendUseCase() {
    }

    public void getAllRefferedFriend(String userId,String token) {
        // Allocated before the call so the catch can mark and report it if executePost throws.
        Result result = new Result();

        //Start Info MyAllReferFriend
        getListener().onStartMyAllReferFriend();
        String url = HttpManager.buildURL("user_service", "getAllReferral");
        String json= JSONUtils.jsonForAllReffredFriend(userId,token);


        try {
            result = HttpManager.executePost(url, json);
            //Result true then start process
            if (result.isTrue()) {
                //deserialise Json
                result = deserialiseJson(result);
                // The success callback gets the Result even when deserialiseJson set status false,
                // so a listener reading it has to check isTrue() and the message itself.
                getListener().onFinishMyAllReferFriend(result);
            } else {
                if (result.isTrue())
                    getListener().onFinishMyAllReferFriend(result);
                else
                    getListener().onFinishInvalidMyAllReferFriend(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());

            getListener().onFinishInvalidMyAllReferFriend(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String response = (String) result.getExtras("JsonString");

            gson = new Gson();
            //deserialise Json
            AllReferFriendModel model = gson.fromJson(response, AllReferFriendModel.class);

            // Set only after Gson returns, so a JSON syntax error leaves status false with the
            // exception message, while an empty reply parsed to a null model is still stored as
            // success.
            result.setStatus(true);
            result.putExtras("ExtraParamsResult", model);
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }
}
