/*
 * Removes one product from a wishlist by building the request with JSONUtils from the login data
 * and the wishlist, product and SKU ids, then posting it to wishlist_service
 * deleteWishlistProduct. The reply is parsed into a ProductResponse whose status field decides
 * which listener callback fires. The server can therefore reject a request that the HTTP layer
 * reported as successful.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.RemoveWishlistProductListener;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class RemoveWishlistProductUseCase extends AbstractUseCase<RemoveWishlistProductListener> {

    private static final String TAG = RemoveWishlistProductUseCase.class.getSimpleName();
    private Gson gson;
    public void removeWishlistProducts(LoginResponseData loginResponseData, String Wishlistid, String product_id, String sku_id){

        Result result = new Result();
        getListener().onStartRemoveWishlistProduct();
        String url = HttpManager.buildURL("wishlist_service", "deleteWishlistProduct");
        // The body is built before the try, so an exception from jsonToRemoveWishlistProducts is
        // not caught here and no finish callback follows the start callback.
        String json = JSONUtils.jsonToRemoveWishlistProducts(loginResponseData, Wishlistid, product_id,sku_id);
        try {
            result = HttpManager.executePost(url, json);
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishRemoveWishlistProduct(result);
                } else {
                    getListener().onFinishInvalidRemoveWishlistProduct(result);
                }
            } else {
                getListener().onFinishInvalidRemoveWishlistProduct(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidRemoveWishlistProduct(result);
        }

    }

    private Result deserialiseJson(final Result result) {

        try {
            final String response = (String) result.getExtras("JsonString");
            gson = new Gson();
            final ProductResponse model = gson.fromJson(response, ProductResponse.class);
            // A null model from an empty body throws NullPointerException here, which the catch
            // turns into a false status.
            if (model.isStatus()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", model);

            } else {
                result.setStatus(false);
                // String concatenation turns a null msg into the text null rather than leaving the
                // message null.
                result.setMessage("" + model.getMsg());

            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }


        return result;
    }
}
