/*
 * Loads the wishlists for a user at a location. getWishlist builds the request body with JSONUtils
 * from the location id, user id and token, posts it to the wishlist service's getAllWishlists
 * endpoint, and passes a successful reply to deserialiseJson. That method parses GetWishlistModel,
 * reads its public status and msg fields directly, and so decides whether the listener gets the
 * success or the invalid finish callback.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetWishlistListener;
import com.bradenor.tokri.models.wishlist.GetWishlistModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class GetWishlistUseCase extends AbstractUseCase<GetWishlistListener> {
    private static final String TAG = GetWishlistUseCase.class.getSimpleName();
    private Gson gson;

    public void getWishlist(String location_id,String user_id,String token) {
        Result result = new Result();
        getListener().onStartGetWishlist();
        String url       = HttpManager.buildURL("wishlist_service", "getAllWishlists");
        String json = JSONUtils.jsonToGetWishlist(location_id,user_id,token);
        try {
            // Replaces the Result created above; from here on, the catch block reports on the
            // object executePost returned.
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishGetWishlist(result);
                } else {
                    getListener().onFinishInvalidGetWishlist(result);
                }
            } else {
                getListener().onFinishInvalidGetWishlist(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidGetWishlist(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String json = (String) result.getExtras("JsonString");

            gson = new Gson();
            GetWishlistModel resource = gson.fromJson(json, GetWishlistModel.class);
            // The server's status field, not the HTTP outcome, decides success. A well-formed
            // reply with status false still reaches onFinishInvalidGetWishlist, with its msg as
            // the message.
            if (resource.status) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", resource);
            } else {
                result.setStatus(false);
                result.setMessage("" + resource.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }
}
