/*
 * Loads offerings for a location: getOfferings builds a JSON body from the location id, posts it
 * to the offer service and passes a successful transport Result to deserialiseJson. The parsed
 * OfferingModel's status flag chooses between the listener's success and invalid callbacks. Any
 * exception, including those deserialiseJson rethrows, is reported as invalid with its message.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllOfferingsListeners;
import com.bradenor.tokri.models.OfferingModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class GetAllOfferingsUseCase extends AbstractUseCase<GetAllOfferingsListeners> {
    private static final String TAG = GetAllOfferingsUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * Get All Offerings list
     *
     *
     */

    public void getOfferings(String location_id) {
        // Pre-created so the catch block can still fill and report it if executePost throws before
        // returning.
        Result result = new Result();

        //Start Info OfferingModel
        getListener().onStartOfferings();
        String url = HttpManager.buildURL("offer_service", "getAllOfferings");

        //Create get offerings json object
        String json = JSONUtils.jsonToGetOfferings(location_id);

        try {
            result = HttpManager.executePost(url, json);
            //Result true then start proccess
            if (result.isTrue()) {
                //deserialise Json
                result = deserialiseJson(result);
                if (result.isTrue())
                    getListener().onFinishOfferings(result);
                else
                    getListener().onFinishInvalidOfferings(result);
            } else {
                getListener().onFinishInvalidOfferings(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //Set Exception details in result
            result.setStatus(false);
            result.setMessage(e.getMessage());

            //call on finish invalid methods of Listener.
            getListener().onFinishInvalidOfferings(result);
        }

    }

    private Result deserialiseJson(Result result) throws Exception {
        String response = (String) result.getExtras("JsonString");
        // Logs the raw reply at error level; the "" prefix prints "null" when the JsonString extra
        // is absent.
        Log.e(TAG + " Response", "" + response);

        //Create Gson object
        gson = new Gson();
        OfferingModel model = gson.fromJson(response, OfferingModel.class);

        // Success needs the server's own status flag, not just a completed request; on true the
        // model is stored under "ExtraParamsResult" for the listener.
        if (model.isStatus()) {
            result.setStatus(true);
            //Put information as object tokri model paramater in result
            result.putExtras("ExtraParamsResult", model);
        } else {
            result.setStatus(false);
            // A null server message becomes the text "null" through the concatenation.
            result.setMessage("" + model.getMessage());
        }
        return result;
    }

}
