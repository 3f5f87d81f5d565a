/*
 * Posts a mobile number, wrapped by JSONUtils.jsonToGenerateOTP, to the user service's sendOtp
 * endpoint and reports back through the AddToCart listener callbacks. The reply is parsed as an
 * OTPResponseModel. After onStartAddToCart, that model's status flag decides between
 * onFinishAddToCart and onFinishInvalidAddToCart. Transport failures skip parsing. Any exception
 * in the post, the parse or the callbacks is reported through the invalid callback with the
 * exception message.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.AddToCartListener;
import com.bradenor.tokri.models.OTPResponseModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class AddToCartUseCase extends AbstractUseCase<AddToCartListener> {

    private static final String TAG = AddToCartUseCase.class.getSimpleName();
    private Gson gson;

    public void addToCart(String mobileNumber) {
        Result result = new Result();

        getListener().onStartAddToCart();
        // The URL and body are built before the try, so an exception here escapes to the caller
        // after onStartAddToCart has already run.
        String url = HttpManager.buildURL("user_service", "sendOtp");
        String json = JSONUtils.jsonToGenerateOTP(mobileNumber);

        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishAddToCart(result);
                } else {
                    getListener().onFinishInvalidAddToCart(result);
                }
            } else {
                getListener().onFinishInvalidAddToCart(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());

            getListener().onFinishInvalidAddToCart(result);
        }
    }

    /**
     * On a true status, the parsed model is stored under ExtraParamsResult. Otherwise the status
     * becomes false and the model's message becomes the Result message.
     */
    private Result deserialiseJson(Result result) {
        Log.i(TAG + " deserialize", result.getMessage());

        try {
            String str = (String) result.getExtras("JsonString");

            Log.i(TAG + " Response", "" + str);

            gson = new Gson();

            OTPResponseModel generateOTPResponseModel = gson.fromJson(str, OTPResponseModel.class);

            if (generateOTPResponseModel.isStatus()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", generateOTPResponseModel);
            } else {
                result.setStatus(false);
                // This model exposes getMessage rather than getMsg. The "" prefix turns a null
                // message into the text "null".
                result.setMessage("" + generateOTPResponseModel.getMessage());
            }
        } catch (Exception e) {
            // A ClassCastException from a non-string JsonString extra also lands here.
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
        }

        return result;
    }
}
