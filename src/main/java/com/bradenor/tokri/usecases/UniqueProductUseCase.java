/*
 * Fetches unique product offerings from order_service getuniqueproductsoffering and parses the
 * reply into a ProductResponse. getUniqueProducts wraps the call in the product-list listener
 * callbacks. deserialiseJson first checks the body with org.json and then parses it again with
 * Gson, so the body is read twice.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetProductListListeners;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.network.HttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniqueProductUseCase extends AbstractUseCase<GetProductListListeners> {
    private static final String TAG = UniqueProductUseCase.class.getSimpleName();
    private Gson gson;

    public void getUniqueProducts(String json) {

        Result result = new Result();
        getListener().onStartGetProducts();
        String url = HttpManager.buildURL("order_service", "getuniqueproductsoffering");
        try {
            result = HttpManager.executePost(url, json);
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {

                    getListener().onFinishProducts(result);
                } else {
                    getListener().onFinishInvalidProducts(result);
                }
            } else {
                getListener().onFinishInvalidProducts(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidProducts(result);
        }

    }

    /**
     * Status is never set to true here; it stays true from executePost, so the caller's second
     * isTrue check fails only when the catch has run.
     */
    private Result deserialiseJson(final Result result) {

        try {

            final String response = (String) result.getExtras("JsonString");


            gson = new Gson();
            // Throws when the response carries no "data" array
            JSONObject jsonObject = new JSONObject(response);
            // A data key that holds a non-array value also throws JSONException.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            final ProductResponse model = gson.fromJson(response, ProductResponse.class);


            // The model is attached only after both the org.json check and the Gson parse have
            // succeeded.
            result.putExtras("ExtraParamsResult", model);


        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }


        return result;
    }
}
