/*
 * Posts a JSON body built from a location id, user id, wishlist name and token to the
 * "createWishlist" endpoint of "wishlist_service", and reports the outcome to a
 * CreateWishlistListener. createWishlist fires the start callback and makes the POST. When the
 * transport step succeeds, it hands the same Result to deserialiseJson, which parses a
 * CreateWishlistModel and copies that model's status flag into the Result. The success callback
 * runs only when both the transport and the model report success; every other outcome inside the
 * try goes to the invalid callback.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CreateWishlistListener;
import com.bradenor.tokri.models.wishlist.CreateWishlistModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class CreateWishlistUseCase extends AbstractUseCase<CreateWishlistListener> {

    private static final String TAG = CreateWishlistUseCase.class.getSimpleName();
    /**
     * Replaced by a new Gson on every deserialiseJson call and read only there.
     */
    private Gson gson;

    public void createWishlist(String location_id, String user_id, String wishlist_name, String token) {
        // Created up front so the catch block has a Result to fill when executePost throws before
        // returning one.
        Result result = new Result();
        // Called outside the try, as are buildURL and jsonToCreateWishlist, so an exception from
        // any of them reaches the caller with no finish callback.
        getListener().onStartCreateWishlist();

        String url = HttpManager.buildURL("wishlist_service", "createWishlist");
        String json = JSONUtils.jsonToCreateWishlist(location_id, user_id, wishlist_name, token);

        try {
            result = HttpManager.executePost(url, json);
            // A false status here comes from the HTTP step, and that Result is forwarded unchanged
            // to the invalid callback.
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishCreateWishlist(result);
                } else {
                    getListener().onFinishInvalidCreateWishlist(result);
                }
            } else {
                getListener().onFinishInvalidCreateWishlist(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            // e.getMessage() can be null, so a listener may get a failed Result whose message is
            // null.
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidCreateWishlist(result);
        }
    }


    /**
     * Changes the given Result in place and returns it. The raw reply text is read from the
     * "JsonString" extra, and a value there that is not a String fails the cast and ends in the
     * catch.
     */
    private Result deserialiseJson(Result result) {
        try {
            String jsonString = (String) result.getExtras("JsonString");
            gson = new Gson();
            // Gson returns null for an empty body, so the status read below throws
            // NullPointerException and the Result is marked failed.
            CreateWishlistModel createWishlistModel = gson.fromJson(jsonString, CreateWishlistModel.class);

            if (createWishlistModel.status) {
                result.setStatus(true);
                // On success, the parsed model is stored under "ExtraParamsResult" for the
                // listener to read.
                result.putExtras("ExtraParamsResult", createWishlistModel);
            } else {
                result.setStatus(false);
                // The "" + concatenation turns a null msg into the text "null".
                result.setMessage("" + createWishlistModel.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }

}
