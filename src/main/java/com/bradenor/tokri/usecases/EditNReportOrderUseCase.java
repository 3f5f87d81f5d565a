/*
 * Posts the body from jsonToEditNReportOrder to the "getWishListProducts" endpoint of
 * "wishlist_service", parses the reply as a ProductResponse, and reports to an
 * EditNReportOrderListener. onEditNReportOrder fires the start callback and makes the POST. On
 * transport success, it lets deserialiseJson copy the ProductResponse status into the Result. The
 * success callback runs only when both checks pass, and the rest go to the invalid callback.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.EditNReportOrderListener;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class EditNReportOrderUseCase extends AbstractUseCase<EditNReportOrderListener> {

    private static final String TAG = EditNReportOrderUseCase.class.getSimpleName();
    /**
     * Replaced with a new Gson in every deserialiseJson call.
     */
    private Gson gson;


    /**
     * Takes no parameters, so the request body depends only on what jsonToEditNReportOrder builds.
     */
    public void onEditNReportOrder() {
        // Exists so the catch block has a Result to fill when executePost throws.
        Result result = new Result();
        // Runs before the try, so exceptions from buildURL or the JSON step reach the caller with
        // no finish callback.
        getListener().onStartEditNReportOrder();

        String url = HttpManager.buildURL("wishlist_service", "getWishListProducts");
        String json = JSONUtils.jsonToEditNReportOrder();

        try {
            result = HttpManager.executePost(url, json);
            // A failed transport result is forwarded unchanged to the invalid callback without
            // parsing.
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishSuccessEditNReportOrder(result);
                } else {
                    getListener().onFinishInvalidEditNReportOrder(result);
                }
            } else {
                getListener().onFinishInvalidEditNReportOrder(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidEditNReportOrder(result);
        }
    }


    /**
     * Updates the passed Result in place, reading the raw reply from the "JsonString" extra. Cast
     * and parse failures are caught and recorded as a false status.
     */
    private Result deserialiseJson(Result result) {
        try {
            String jsonString = (String) result.getExtras("JsonString");
            gson = new Gson();
            ProductResponse orderResponseModel = gson.fromJson(jsonString, ProductResponse.class);

            // A null response, which Gson gives for an empty body, throws here and falls into the
            // catch.
            if (orderResponseModel.isStatus()) {
                result.setStatus(true);
                // The ProductResponse is stored as "ExtraParamsResult" for the listener.
                result.putExtras("ExtraParamsResult", orderResponseModel);
            } else {
                result.setStatus(false);
                // Concatenation renders a null message as "null".
                result.setMessage("" + orderResponseModel.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }




}
