/*
 * Looks up the cities of one state: getCityStatewise builds a JSON body from the numeric state id,
 * posts it to the user service and passes a successful transport Result to deserialiseJson. That
 * method parses a CityAndAreaModel and uses its status flag to pick the listener's finish or
 * invalid callback. deserialiseJson catches its own parse errors, so a parse failure comes back as
 * a false Result rather than an exception.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetCityStatewiseListener;
import com.bradenor.tokri.models.CityAndAreaModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class GetCityStatewiseUseCase extends AbstractUseCase<GetCityStatewiseListener> {
    private final String TAG = GetCityStatewiseUseCase.class.getSimpleName();
    private Gson gson;

    public GetCityStatewiseUseCase() {}

    /**
     * Get cities of a state
     *
     * @param state_id
     */

    public void getCityStatewise(long  state_id) {
        // Created first so the catch can report a Result even when executePost throws.
        Result result = new Result();

        //Start Info getCityStatewise
        getListener().onStartGetCityStatewise();
        String url = HttpManager.buildURL("user_service", "getAllCityStateWise");

        //Create get getCityStatewise json object
        String json = JSONUtils.jsonForGetCityStatewise(state_id);

        try {
            result = HttpManager.executePost(url, json);
            //Result true then start proccess
            if (result.isTrue()) {
                //deserialise Json
                result = deserialiseJson(result);
                if (result.isTrue()) getListener().onFinishGetCityStatewise(result);
                else getListener().onFinishInvalidGetCityStatewise(result);
            } else {
                getListener().onFinishInvalidGetCityStatewise(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //Set Exception details in result
            result.setStatus(false);
            result.setMessage(e.getMessage());

            //call on finish invalid methods of Listener.
            getListener().onFinishInvalidGetCityStatewise(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String response = (String) result.getExtras("JsonString");

            //Create Gson object
            gson = new Gson();
            CityAndAreaModel model = gson.fromJson(response, CityAndAreaModel.class);
            // A null model, as Gson returns for an empty reply, throws here and is caught below,
            // becoming a false Result with that exception's message.
            if (model.isStatus()) {
                result.setStatus(true);
                //Put information as object tokri model paramater in result
                result.putExtras("ExtraParamsResult", model);
            } else {
                result.setStatus(false);
                // The "" prefix turns a null server message into the text "null".
                result.setMessage("" + model.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }
}
