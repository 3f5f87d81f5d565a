/*
 * Loads special products from order_service get_special_products, using the same listener type and
 * model class as the special-offer request. getSpecialOffer sends the start callback, posts the
 * caller's JSON, and forwards the Result to the finish or invalid-finish callback. deserialise
 * parses the body and lets any exception escape to that caller's catch.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetSpecialOfferListner;
import com.bradenor.tokri.models.SPECIAL_GET_OFFER_MODEL;
import com.bradenor.tokri.network.HttpManager;

public class SpecialProductUseCase  extends AbstractUseCase<GetSpecialOfferListner>{
    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();
    private Gson gson;
    public void getSpecialOffer(String json) {
        Result result = new Result();
        getListener().onStartSpecialOffer();
        String url = HttpManager.buildURL("order_service", "get_special_products");
        try {
            // The Result returned here replaces the local one, and deserialise later changes that
            // same object.
            result = HttpManager.executePost(url,json);
            if (result.isTrue()) {
                result = deserialise(result);
                if (result.isTrue()) {
                    getListener().onFinishSpecialOffer(result);
                } else {
                    getListener().onFinishInvalidSpecialOffer(result);
                }
            } else {
                getListener().onFinishInvalidSpecialOffer(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidSpecialOffer(result);
        }

    }

    /**
     * Status becomes true whenever fromJson returns, even with null for an empty body, so only a
     * thrown exception leads to the invalid callback.
     */
    private Result deserialise(final Result result) throws Exception{


            String response = (String) result.getExtras("JsonString");
            gson = new Gson();
            SPECIAL_GET_OFFER_MODEL deliveryListModel = gson.fromJson(response,SPECIAL_GET_OFFER_MODEL.class);

            result.setStatus(true);
            result.putExtras("ExtraParamsResult", deliveryListModel);



        return result;
    }
}
