/*
 * Posts a caller-built cart JSON to the cart service's addToCartBulk endpoint and reports the
 * parsed cart through the listener. addToCart sends the body unchanged. On transport success,
 * deserialiseJson parses the reply into a CartModel and lets that model's status decide the
 * outcome. onStartAddToCartBulk fires first. onFinishAddToCartBulk follows only when both the
 * request and the server status succeed. onFinishInvalidAddToCartBulk covers transport,
 * server-status and parse failures alike.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.AddToCartBulkListener;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.network.HttpManager;

public class AddToCartBulkUseCase extends AbstractUseCase<AddToCartBulkListener> {

    private static final String TAG = AddToCartUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * The json argument is sent as is, so the caller is responsible for its shape.
     */
    public void addToCart(String json) {
        Result result = new Result();

        getListener().onStartAddToCartBulk();
        String url = HttpManager.buildURL("cart_service", "addToCartBulk");

        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishAddToCartBulk(result);
                } else {
                    getListener().onFinishInvalidAddToCartBulk(result);
                }
            } else {
                getListener().onFinishInvalidAddToCartBulk(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidAddToCartBulk(result);
        }
    }

    /**
     * On success the CartModel goes under ExtraParamsResult for the listener to read. On a false
     * server status the model is dropped and only its msg survives, as the message.
     */
    private Result deserialiseJson(Result result) {
        Log.i(TAG + " deserialize", result.getMessage());

        try {
            String str = (String) result.getExtras("JsonString");

            Log.e(TAG + " Response", "" + str);

            gson = new Gson();

            CartModel cartModel = gson.fromJson(str, CartModel.class);

            if (cartModel.isStatus()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", cartModel);
            } else {
                result.setStatus(false);
                result.setMessage("" + cartModel.getMsg());
            }
        } catch (Exception e) {
            // Malformed JSON, a non-string JsonString extra or a null parse result all end here
            // with status false.
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
        }

        return result;
    }
}
