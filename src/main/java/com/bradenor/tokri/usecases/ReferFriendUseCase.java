/*
 * Sends refer-a-friend details as JSON to the user_service addReferFriend endpoint and parses the
 * reply into a ReferFriendModel with Gson. sendReferFriendDetails signals the start to the
 * listener, posts, and routes the Result to the finish or invalid-finish callback. deserialiseJson
 * stores the model under the ExtraParamsResult extra.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.ReferFriendListener;
import com.bradenor.tokri.models.ReferFriendModel;
import com.bradenor.tokri.network.HttpManager;

public class ReferFriendUseCase extends AbstractUseCase<ReferFriendListener> {
    private static final String TAG = ReferFriendUseCase.class.getSimpleName();
    private Gson gson;

    public void sendReferFriendDetails(String json) {

        Result result = new Result();
        getListener().onStartMyReferFriend();
        String url = HttpManager.buildURL("user_service", "addReferFriend");
        try {
            result = HttpManager.executePost(url, json);
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {

                    getListener().onFinishMyReferFriend(result);
                } else {
                    getListener().onFinishInvalidMyReferFriend(result);
                }
            } else {
                getListener().onFinishInvalidMyReferFriend(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidMyReferFriend(result);
        }

    }

    /**
     * Success is marked before parsing, so a body that fails to parse still ends false because the
     * catch overrides the status; no field of the model is checked.
     */
    private Result deserialiseJson(final Result result) {

        try {
            final String response = (String) result.getExtras("JsonString");
            result.setStatus(true);
            gson = new Gson();
            // Gson gives a null model for a null or empty body, and that is still reported as
            // success.
            ReferFriendModel itemDetailsModel = gson.fromJson(response, ReferFriendModel.class);

            result.putExtras("ExtraParamsResult", itemDetailsModel);


        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }


        return result;
    }
}
