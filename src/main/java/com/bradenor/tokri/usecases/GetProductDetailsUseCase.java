/*
 * Fetches details for a single product: getProductInfo logs the caller-built JSON body and the
 * URL, posts the body to the product service and hands a successful transport Result to
 * deserialiseJson. Only the first entry of the parsed ProductResponse's productList is passed on,
 * so listeners receive one product rather than the whole response. deserialiseJson catches its own
 * errors and turns them into a false Result.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetProductInfoListener;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.network.HttpManager;

public class GetProductDetailsUseCase extends AbstractUseCase<GetProductInfoListener> {
    private static final String TAG = GetProductDetailsUseCase.class.getSimpleName();

    private Gson gson;

    public GetProductDetailsUseCase() {

    }

    /**
     * Get product details
     *
     * @param json
     */

    public void getProductInfo(String json) {
        // Pre-created so the catch has an object to mark failed if executePost throws.
        Result result = new Result();

        //Start Info GetProductInfo
        getListener().onStartGetProductInfo();
        String url = HttpManager.buildURL("product_service", "getProductDetails");
        Log.e(TAG + "  JSON", json);
        Log.e(TAG + "  URL", url);
        try {
            result = HttpManager.executePost(url, json);
            //Result true then start proccess
            if (result.isTrue()) {
                //deserialise Json
                result = deserialiseJson(result);
                if (result.isTrue())
                    getListener().onFinishProductInfo(result);
                else
                    getListener().onFinishInvalidProductInfo(result);
            } else {
                getListener().onFinishInvalidProductInfo(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());

            getListener().onFinishInvalidProductInfo(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String response = (String) result.getExtras("JsonString");
            // Logs the raw reply; concatenating with "" prints "null" when the JsonString extra is
            // absent.
            Log.e(TAG + " Response", "" + response);

            gson = new Gson();
            //deserialise Json
            ProductResponse model = gson.fromJson(response, ProductResponse.class);

            // When the server reports status false, productList is never touched and the server's
            // msg becomes the Result message.
            if (model.isStatus()) {
                result.setStatus(true);
                // Needs at least one item: with a productList of size 0, get(0) throws
                // IndexOutOfBoundsException, and a null list throws NullPointerException; both are
                // caught below and become a false Result.
                result.putExtras("ExtraParamsResult", model.productList.get(0));
            } else {
                result.setStatus(false);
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
