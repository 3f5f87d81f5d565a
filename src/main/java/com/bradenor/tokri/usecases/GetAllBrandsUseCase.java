/*
 * Posts a caller-supplied JSON string to the "getAllFilters" endpoint of "product_service", parses
 * the reply as a BrandsModel, and reports to a GetAllBrandsListener. getAllBrands fires the start
 * callback and makes the POST. On transport success, it passes the Result to deserialiseJson,
 * which sets the status from the model's isStatus(). The success callback needs both checks to
 * pass; other outcomes inside the try go to the invalid callback.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllBrandsListener;
import com.bradenor.tokri.models.BrandsModel;
import com.bradenor.tokri.network.HttpManager;

public class GetAllBrandsUseCase extends AbstractUseCase<GetAllBrandsListener> {

    private static final String TAG = GetAllBrandsUseCase.class.getSimpleName();
    /**
     * Replaced with a fresh Gson on every deserialiseJson call.
     */
    private Gson gson;


    /**
     * The json argument is posted exactly as given, so its shape is the caller's job.
     */
    public void getAllBrands(String json) {
        // Lets the catch block report a failure even when executePost throws.
        Result result = new Result();
        // Runs before the try, so an exception from buildURL propagates with no finish callback.
        getListener().onStartGetAllBrands();

        String url = HttpManager.buildURL("product_service", "getAllFilters");

        try {
            result = HttpManager.executePost(url, json);
            // A failed transport result skips parsing and goes unchanged to the invalid callback.
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishGetAllBrands(result);
                } else {
                    getListener().onFinishInvalidGetAllBrands(result);
                }
            } else {
                getListener().onFinishInvalidGetAllBrands(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidGetAllBrands(result);
        }
    }


    /**
     * Updates the passed Result in place from the "JsonString" extra and returns it.
     */
    private Result deserialiseJson(Result result) {
        try {
            String jsonString = (String) result.getExtras("JsonString");
            gson = new Gson();
            BrandsModel addressResponseModel = gson.fromJson(jsonString, BrandsModel.class);



            // Gson returns null for an empty body, so this call throws and the catch marks the
            // Result failed.
            if (addressResponseModel.isStatus()) {
                result.setStatus(true);
                // The parsed BrandsModel is stored as "ExtraParamsResult" for the listener.
                result.putExtras("ExtraParamsResult", addressResponseModel);
            } else {
                result.setStatus(false);
                // Concatenation renders a null message as "null".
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
