/*
 * Runs a product search by posting a caller-supplied JSON body to the same getAllProducts endpoint
 * that GetProductListUseCase uses, parsing the reply into a ProductResponse. Results are reported
 * through the search listener's callbacks, so search results and plain listings reach separate
 * handlers. The server's status flag decides success, and deserialiseJson converts parse errors
 * into a false Result instead of throwing.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetProductListSearchListener;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.network.HttpManager;

public class GetProductListSearchUseCase extends AbstractUseCase<GetProductListSearchListener> {
    private static final String TAG = GetProductListUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * Get ProductsList list
     *
     * @param json
     */

    public void getAllProducts(String json) {
        // Exists before the try so the catch block can set failure on it if executePost throws.
        Result result = new Result();

        //Start Info ProductsList
        getListener().onStartGetProductsSearch();
        String url = HttpManager.buildURL("product_service", "getAllProducts");

        try {
            result = HttpManager.executePost(url, json);
            //Result true then start proccess
            if (result.isTrue()) {
                //deserialise Json
                result = deserialiseJson(result);
                // Success needs both a completed request and status true in the parsed reply; the
                // full ProductResponse is then stored under "ExtraParamsResult".
                if (result.isTrue())
                    getListener().onFinishProductsSearch(result);
                else
                    getListener().onFinishInvalidProductsSearch(result);
            } else {
                getListener().onFinishInvalidProductsSearch(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //Set Exception details in result
            result.setStatus(false);
            result.setMessage(e.getMessage());

            //call on finish invalid methods of Listener.
            getListener().onFinishInvalidProductsSearch(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String response = (String) result.getExtras("JsonString");

            //Create Gson object
            gson = new Gson();
            ProductResponse model = gson.fromJson(response, ProductResponse.class);

            // A null model from an empty reply throws here and becomes a false Result carrying the
            // exception message.
            if (model.isStatus()) {
                result.setStatus(true);
                //Put information as object tokri model paramater in result
                result.putExtras("ExtraParamsResult", model);
            } else {
                result.setStatus(false);
                // Concatenating with "" yields the text "null" when the server sends no msg.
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
