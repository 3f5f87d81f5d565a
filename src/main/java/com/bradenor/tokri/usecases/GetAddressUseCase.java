/*
 * Posts a user id, location id and token as JSON to the "getDeliveryAddress" endpoint of
 * "order_service", and reports the outcome to a GetAddressListener. getAddress fires the start
 * callback and makes the POST. On transport success, it lets deserialiseJson parse an
 * AddressResponseModel and set the Result's status from its isStatus(). onFinishGetAddress runs
 * only when both checks pass, and the other outcomes inside the try go to
 * onFinishInvalidGetAddress.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAddressListener;
import com.bradenor.tokri.models.AddressResponseModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class GetAddressUseCase extends AbstractUseCase<GetAddressListener> {

    private static final String TAG = GetAddressUseCase.class.getSimpleName();
    /**
     * Gets a new Gson on every deserialiseJson call and is read only there.
     */
    private Gson gson;


    public void getAddress(String user_id,String location_id,String token) {
        // Ensures the catch block has a Result to fill if executePost throws before returning.
        Result result = new Result();
        // Sits before the try with URL and body building, so exceptions from those steps propagate
        // to the caller with no finish callback.
        getListener().onStartGetAddress();

        String url = HttpManager.buildURL("order_service", "getDeliveryAddress");
        // The argument order here differs from deleteAddress's JSON helper, and all values are
        // Strings, so a swap would still compile.
        String json = JSONUtils.jsonToGetAddress(user_id, location_id, token);

        try {
            result = HttpManager.executePost(url, json);
            // A false transport status is forwarded unchanged to the invalid callback.
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishGetAddress(result);
                } else {
                    getListener().onFinishInvalidGetAddress(result);
                }
            } else {
                getListener().onFinishInvalidGetAddress(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidGetAddress(result);
        }
    }


    /**
     * Mutates and returns the given Result, reading the reply text from the "JsonString" extra.
     * Cast and parse failures become a false status with the exception message.
     */
    private Result deserialiseJson(Result result) {
        try {
            String jsonString = (String) result.getExtras("JsonString");
            gson = new Gson();
            AddressResponseModel addressResponseModel = gson.fromJson(jsonString, AddressResponseModel.class);



            // A null model, which Gson returns for an empty body, throws here and is handled by
            // the catch.
            if (addressResponseModel.isStatus()) {
                result.setStatus(true);
                // The model is stored as "ExtraParamsResult" for the success listener.
                result.putExtras("ExtraParamsResult", addressResponseModel);
            } else {
                result.setStatus(false);
                // A null message becomes the text "null" through the concatenation.
                result.setMessage("" + addressResponseModel.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }

}
