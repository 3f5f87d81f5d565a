/*
 * Fetches the products of one wishlist. getWishlistProducts builds a JSON body from the user,
 * location id and wishlist id with JSONUtils and posts it to the wishlist service. deserialiseJson
 * then turns the reply into a ProductResponse. The listener gets a start callback first, then the
 * success callback only when both the HTTP call and the server's own status flag succeed; the
 * other outcomes go to the invalid callback with a message.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetWishlistProductListener;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

/**
 * Use case that retrieves the products of a wishlist
 */
public class GetWishlistProductsUseCase extends AbstractUseCase<GetWishlistProductListener> {

    private static final String TAG = GetWishlistProductsUseCase.class.getSimpleName();
    /**
     * Replaced by a new Gson on each parse, so nothing is carried from one call to the next.
     */
    private Gson gson;

    public void getWishlistProducts(LoginResponseData user, String location_id,String wishlist_id) {
        Result result = new Result();
        // This call and the URL and body building below sit outside the try, so an exception from
        // them reaches the caller and no finish callback is made.
        getListener().onStartGetWishlistProduct();
        String url       = HttpManager.buildURL("wishlist_service", "getWishListProducts");
        String json = JSONUtils.jsonToGetWishlistProducts(user,location_id,wishlist_id);
        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishGetWishlistProduct(result);
                } else {
                    getListener().onFinishInvalidGetWishlistProduct(result);
                }
            } else {
                getListener().onFinishInvalidGetWishlistProduct(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidGetWishlistProduct(result);
        }
    }

    /**
     * Catches its own exceptions. Malformed JSON, a non-string "JsonString" extra or a null model
     * from Gson each end with status false and the exception message.
     */
    private Result deserialiseJson(Result result) {
        try {
            String json = (String) result.getExtras("JsonString");

            gson = new Gson();
            ProductResponse resource = gson.fromJson(json, ProductResponse.class);
            if (resource.isStatus()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", resource);
            } else {
                result.setStatus(false);
                // Prefixing with "" turns a null server message into the text "null" rather than a
                // null message.
                result.setMessage("" + resource.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }
}
