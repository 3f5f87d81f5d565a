/*
 * Posts a user id, address id and token as JSON to the "deleteDeliveryAddress" endpoint of
 * "order_service", and reports the outcome to a DeleteAddressListener. deleteAddress fires the
 * start callback and makes the POST. When the transport step succeeds, it passes the Result to
 * deserialiseJson, which parses an AddressResponseModel and sets the status from the model's
 * isStatus(). onFinishDeleteAddress runs only when both checks pass; transport failures, model
 * failures and exceptions inside the try all go to onFinishInvalidDeleteAddress.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.DeleteAddressListener;
import com.bradenor.tokri.models.AddressResponseModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class DeleteAddressUseCase extends AbstractUseCase<DeleteAddressListener> {

    private static final String TAG = DeleteAddressUseCase.class.getSimpleName();
    /**
     * Gets a fresh Gson on every deserialiseJson call and is read only there.
     */
    private Gson gson;


    public void deleteAddress(String user_id,String address_id,String token) {
        // Gives the catch block an object to fill when executePost throws before assigning a new
        // Result.
        Result result = new Result();
        // Runs outside the try, as do buildURL and jsonToDeleteAddress, so their exceptions
        // propagate to the caller with no finish callback.
        getListener().onStartDeleteAddress();

        String url = HttpManager.buildURL("order_service", "deleteDeliveryAddress");
        String json = JSONUtils.jsonToDeleteAddress(user_id,address_id,token);

        try {
            result = HttpManager.executePost(url, json);
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishDeleteAddress(result);
                } else {
                    getListener().onFinishInvalidDeleteAddress(result);
                }
            } else {
                getListener().onFinishInvalidDeleteAddress(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidDeleteAddress(result);
        }
    }


    /**
     * Mutates and returns the same Result and expects the raw response text in the "JsonString"
     * extra. Any cast or parse failure is caught and recorded as a false status with the
     * exception's message.
     */
    private Result deserialiseJson(Result result) {
        try {
            String jsonString = (String) result.getExtras("JsonString");
            gson = new Gson();
            AddressResponseModel addressResponseModel = gson.fromJson(jsonString, AddressResponseModel.class);

            // Gson yields a null model for an empty body, which makes this call throw, and the
            // catch below handles it.
            if (addressResponseModel.isStatus()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", addressResponseModel);
            } else {
                result.setStatus(false);
                // String concatenation makes a null message read as "null".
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
