/*
 * Posts a delivery address edit to the "editDeliveryAddress" endpoint of "order_service" and
 * reports the outcome to an EditAddressListener. The edit carries first and last name, email,
 * user, address, state, city and location ids, address text, pincode and a user token. editAddress
 * fires the start callback and makes the POST. On transport success, it has deserialiseJson parse
 * an AddressResponseModel and set the Result's status from its isStatus(). The success callback
 * needs both the transport and the model to succeed; everything else inside the try ends at the
 * invalid callback.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.EditAddressListener;
import com.bradenor.tokri.models.AddressResponseModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class EditAddressUseCase extends AbstractUseCase<EditAddressListener> {

    private static final String TAG = EditAddressUseCase.class.getSimpleName();
    /**
     * Assigned a new Gson on each deserialiseJson call and used only there.
     */
    private Gson gson;


    /**
     * All eleven String arguments go straight to jsonToEditAddAddress in the same order, so two
     * values swapped at a call site still compile.
     */
    public void editAddress(String fristName,String lastName,String email,String user_id,String address_id,String state_id,String city_id,String location_id,String address,String pincode,String userToken) {
        // Pre-built so the catch block can report a failure if executePost throws.
        Result result = new Result();
        // Outside the try, like buildURL and the JSON step, so exceptions there propagate to the
        // caller with no finish callback.
        getListener().onStartEditAddress();

        String url = HttpManager.buildURL("order_service", "editDeliveryAddress");
        String json = JSONUtils.jsonToEditAddAddress(fristName,lastName,email,user_id,address_id,state_id,city_id,location_id,address,pincode,userToken);

        try {
            result = HttpManager.executePost(url, json);
            // A false status from the HTTP step is forwarded untouched to the invalid callback.
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishEditAddress(result);
                } else {
                    getListener().onFinishInvalidEditAddress(result);
                }
            } else {
                getListener().onFinishInvalidEditAddress(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidEditAddress(result);
        }
    }


    /**
     * Mutates and returns the given Result, reading the reply text from the "JsonString" extra. A
     * non-String extra or a Gson error becomes a false status carrying the exception message.
     */
    private Result deserialiseJson(Result result) {
        try {
            String jsonString = (String) result.getExtras("JsonString");
            gson = new Gson();
            AddressResponseModel addressResponseModel = gson.fromJson(jsonString, AddressResponseModel.class);



            // Gson returns null for an empty body, so this call throws and the catch handles it.
            if (addressResponseModel.isStatus()) {
                result.setStatus(true);
                // The model is stored as "ExtraParamsResult" for the success callback's listener.
                result.putExtras("ExtraParamsResult", addressResponseModel);
            } else {
                result.setStatus(false);
                // A null message is turned into the text "null" by the concatenation.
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
