/*
 * Posts a location id, user id, token and wishlist id as JSON to the "deleteWishlist" endpoint of
 * "wishlist_service", and reports the outcome to a DeleteWishlistListener. deleteWishlist fires
 * the start callback and performs the POST. On transport success, it lets deserialiseJson parse
 * the body as a GetWishlistModel and copy that model's status flag into the Result.
 * onFinishDeleteWishlist is reached only when both checks pass, and the other outcomes inside the
 * try go to onFinishInvalidDeleteWishlist.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.DeleteWishlistListener;
import com.bradenor.tokri.models.wishlist.GetWishlistModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class DeleteWishlistUseCase extends AbstractUseCase<DeleteWishlistListener> {

    private static final String TAG = CreateWishlistUseCase.class.getSimpleName();
    /**
     * Recreated in each deserialiseJson call and read nowhere else.
     */
    private Gson gson;

    public void deleteWishlist(String location_id, String user_id, String token , String wishlist_id) {
        // Lets the catch block report a failure even when executePost throws before returning.
        Result result = new Result();
        // Sits outside the try together with URL and body building, so exceptions from those steps
        // reach the caller without a finish callback.
        getListener().onStartDeleteWishlist();

        String url = HttpManager.buildURL("wishlist_service", "deleteWishlist");
        // Arguments keep this method's parameter order, with token before wishlist_id. Both are
        // Strings, so the compiler will not catch a swap.
        String json = JSONUtils.jsonToDeleteWishlist(location_id, user_id, token , wishlist_id);

        try {
            result = HttpManager.executePost(url, json);
            // A false transport status skips parsing and is forwarded unchanged to the invalid
            // callback.
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishDeleteWishlist(result);
                } else {
                    getListener().onFinishInvalidDeleteWishlist(result);
                }
            } else {
                getListener().onFinishInvalidDeleteWishlist(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidDeleteWishlist(result);
        }
    }


    /**
     * Updates the passed Result in place and returns it. The reply text comes from the
     * "JsonString" extra, and a failed cast or parse marks the Result false with the exception
     * message.
     */
    private Result deserialiseJson(Result result) {
        try {
            String jsonString = (String) result.getExtras("JsonString");
            gson = new Gson();
            GetWishlistModel getWishlistModel = gson.fromJson(jsonString, GetWishlistModel.class);

            // A null model, which Gson returns for an empty body, throws here and is handled by
            // the catch.
            if (getWishlistModel.status) {
                result.setStatus(true);
                // The parsed GetWishlistModel becomes the "ExtraParamsResult" extra that the
                // listener reads on success.
                result.putExtras("ExtraParamsResult", getWishlistModel);
            } else {
                result.setStatus(false);
                // A null msg becomes the text "null" through the concatenation.
                result.setMessage("" + getWishlistModel.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }

}
