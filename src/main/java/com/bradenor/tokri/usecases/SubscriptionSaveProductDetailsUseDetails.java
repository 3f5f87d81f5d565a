/*
 * Saves subscription details by posting JSON to subscription_service saveSubscriptionDetails and
 * parsing the reply into SubscriptionSaveModels. saveSubscriptionDetails announces the start to
 * the listener. It then delivers the Result to the finish callback on success, or to the invalid
 * callback when the post fails or parsing throws.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.SubscriptionSaveDetailsListner;
import com.bradenor.tokri.models.SubscriptionSaveModels;
import com.bradenor.tokri.network.HttpManager;

public class SubscriptionSaveProductDetailsUseDetails extends AbstractUseCase<SubscriptionSaveDetailsListner> {
    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();
    private Gson gson;

    public void saveSubscriptionDetails(String json) {
        Result result = new Result();
        getListener().onStartSubscriptionSaveDetails();
        String url = HttpManager.buildURL("subscription_service","saveSubscriptionDetails");
        try {
            // json is posted unchanged as the whole body to saveSubscriptionDetails.
            result = HttpManager.executePost(url, json);
            // A false status from executePost skips parsing, and the Result goes to the invalid
            // callback as executePost left it.
            if (result.isTrue()) {
                result = deserialise(result);
                if (result.isTrue()) {
                    getListener().onFinishSubscriptionSaveDetails(result);
                } else {
                    getListener().onFinishInvalidSubscriptionSaveDetails(result);
                }
            } else {
                getListener().onFinishInvalidSubscriptionSaveDetails(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If executePost itself threw, result is still the fresh Result created at the start,
            // so the listener gets that object rather than one from executePost.
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidSubscriptionSaveDetails(result);
        }

    }

    /**
     * Exceptions propagate to saveSubscriptionDetails's catch. Any parsable body counts as success, since
     * no status field is read.
     */
    private Result deserialise(final Result result) throws Exception {


        String response = (String) result.getExtras("JsonString");
        gson = new Gson();
        SubscriptionSaveModels deliveryListModel = gson.fromJson(response, SubscriptionSaveModels.class);

        result.setStatus(true);
        result.putExtras("ExtraParamsResult", deliveryListModel);

        return result;
    }
}
