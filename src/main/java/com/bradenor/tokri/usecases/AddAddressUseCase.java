/*
 * Sends a new delivery address to the order service's addDeliveryAddress endpoint and reports the
 * outcome through the listener. addAddress builds the URL and JSON body and posts them. A
 * successful transport result then goes to deserialiseJson, which parses the reply into an
 * AddressResponseModel and copies that model's status flag into the Result. onStartAddAddress
 * fires first. onFinishAddAddress follows only when both the post and the server status succeed.
 * Transport failures, a false server status and exceptions all lead to onFinishInvalidAddAddress.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.AddAddressListener;
import com.bradenor.tokri.models.AddressResponseModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class AddAddressUseCase extends AbstractUseCase<AddAddressListener> {

    private static final String TAG = AddAddressUseCase.class.getSimpleName();
    /**
     * Replaced with a fresh Gson on every parse and read only inside deserialiseJson.
     */
    private Gson gson;

    public void addAddress(String fristName, String lastName, String email, String user_id, String state_id, String city_id, String location_id, String address, String pincode, String token) {
        Result result = new Result();

        getListener().onStartAddAddress();
        String url = HttpManager.buildURL("order_service", "addDeliveryAddress");
        // buildURL and jsonToAddAddress run before the try, so if either throws, no finish
        // callback follows onStartAddAddress.
        String json = JSONUtils.jsonToAddAddress(fristName, lastName, email, user_id,"", state_id, city_id, location_id, address, pincode,token);

        try {
            result = HttpManager.executePost(url, json);

            // A transport failure goes straight to the invalid callback with the result
            // executePost returned, and nothing is parsed.
            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishAddAddress(result);
                } else {
                    getListener().onFinishInvalidAddAddress(result);
                }
            } else {
                getListener().onFinishInvalidAddAddress(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());

            getListener().onFinishInvalidAddAddress(result);
        }
    }


    /**
     * Writes the server's verdict into the same Result. A true flag gives status true with the
     * parsed model under ExtraParamsResult. A false flag gives status false with the server's msg
     * as the message.
     */
    private Result deserialiseJson(Result result) {
        // This call sits outside the try, so anything thrown while logging reaches addAddress's
        // catch rather than the one below.
        Log.i(TAG + " deserialize", result.getMessage());

        try {
            String str = (String) result.getExtras("JsonString");

            Log.e(TAG + " Response", "" + str);

            gson = new Gson();

            AddressResponseModel addressResponseModel = gson.fromJson(str, AddressResponseModel.class);

            // Gson returns null for a null or empty body, so this call then throws and the catch
            // below reports it as a parse failure.
            if (addressResponseModel.isStatus()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", addressResponseModel);
            } else {
                result.setStatus(false);
                // The "" prefix turns a null msg into the text "null" instead of a null message.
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
