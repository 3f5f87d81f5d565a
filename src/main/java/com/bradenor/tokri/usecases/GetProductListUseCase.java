/*
 * Loads the product list: getAllProducts posts a caller-supplied JSON body to the product
 * service's getAllProducts endpoint, then deserialiseJson logs the raw reply and parses it into a
 * ProductResponse. The response's status flag chooses between onFinishProducts and
 * onFinishInvalidProducts, and on success the whole ProductResponse is stored under
 * "ExtraParamsResult". Exceptions from the request reach the catch and are reported as invalid
 * with their message.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetProductListListeners;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.network.HttpManager;

public class GetProductListUseCase extends AbstractUseCase<GetProductListListeners> {
    private static final String TAG = GetProductListUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * Get ProductsList list
     *
     * @param json
     */

    public void getAllProducts(String json) {
        // Created before the try so the catch can mark it failed if executePost throws before
        // returning.
        Result result = new Result();

        //Start Info ProductsList
        getListener().onStartGetProducts();
        String url = HttpManager.buildURL("product_service", "getAllProducts");

        try {
            result = HttpManager.executePost(url, json);
            //Result true then start proccess
            if (result.isTrue()) {
                //deserialise Json
                result = deserialiseJson(result);
                if (result.isTrue())
                    getListener().onFinishProducts(result);
                else
                    getListener().onFinishInvalidProducts(result);
            } else {
                getListener().onFinishInvalidProducts(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //Set Exception details in result
            result.setStatus(false);
            result.setMessage(e.getMessage());

            //call on finish invalid methods of Listener.
            getListener().onFinishInvalidProducts(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String response = (String) result.getExtras("JsonString");
            // Logs the raw reply at error level; the "" prefix prints "null" when the JsonString
            // extra is absent.
            Log.e(TAG + " Response", "" + response);
            //Create Gson object
            gson = new Gson();
            ProductResponse model = gson.fromJson(response, ProductResponse.class);

            // A reply that parses but has status false is reported as invalid; a null model from
            // an empty reply throws here and is caught below as a false Result.
            if (model.isStatus()) {
                result.setStatus(true);
                //Put information as object tokri model paramater in result
                result.putExtras("ExtraParamsResult", model);
            } else {
                result.setStatus(false);
                // A null server msg becomes the text "null" through the concatenation.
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
