/*
 * Fetches special offers by posting the caller's JSON to user_service getSpecialOffer and parsing
 * the reply into SPECIAL_GET_OFFER_MODEL. getSpecialOffer runs the listener's start, finish and
 * invalid-finish callbacks around the call. deserialise throws parse errors back to it rather than
 * catching them.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetSpecialOfferListner;
import com.bradenor.tokri.models.SPECIAL_GET_OFFER_MODEL;
import com.bradenor.tokri.network.HttpManager;

public class SpecialOrderUseCase extends AbstractUseCase<GetSpecialOfferListner> {
    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();
    private Gson gson;

    public void getSpecialOffer(String json) {
        Result result = new Result();
        getListener().onStartSpecialOffer();
        String url = HttpManager.buildURL("user_service", "getSpecialOffer");
        try {
            result = HttpManager.executePost(url, json);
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
            // The exception message may be null, so listeners cannot rely on a message being
            // present.
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidSpecialOffer(result);
        }

    }

    /**
     * Any body that fromJson accepts is reported as success with the model in ExtraParamsResult;
     * no field of the model is checked.
     */
    private Result deserialise(final Result result) throws Exception {


        String response = (String) result.getExtras("JsonString");
        gson = new Gson();
        SPECIAL_GET_OFFER_MODEL deliveryListModel = gson.fromJson(response, SPECIAL_GET_OFFER_MODEL.class);

        result.setStatus(true);
        result.putExtras("ExtraParamsResult", deliveryListModel);


        return result;
    }
}
