/*
 * Fetches the list of states with a GET to the user service's getAllState endpoint. getStates
 * reports the start, makes the request, and sends a successful reply through deserialiseJson,
 * which parses it into CityAndAreaModel. The model's status flag then decides between
 * onFinishGetState, which receives the model under "ExtraParamsResult", and onFinishInvalidState.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.LocationStateListener;
import com.bradenor.tokri.models.CityAndAreaModel;
import com.bradenor.tokri.network.HttpManager;

/**
 * Use case for getting the location state
 *
 */
public class LocationStateUseCase extends AbstractUseCase<LocationStateListener> {

    private final String TAG = LocationStateUseCase.class.getSimpleName();
    private Gson gson;

    public void getStates() {
        Result result = new Result();
        // Fired before the request and outside the try, so the listener hears of the start even
        // when the request then fails.
        getListener().onStartGetState();
        String url       = HttpManager.buildURL("user_service", "getAllState");
        try {
            result = HttpManager.executeGet(url);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishGetState(result);
                } else {
                    getListener().onFinishInvalidState(result);
                }
            } else {
                getListener().onFinishInvalidState(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidState(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String json = (String) result.getExtras("JsonString");
            gson = new Gson();
            CityAndAreaModel resource = gson.fromJson(json, CityAndAreaModel.class);
            if (resource.isStatus()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", resource);
            } else {
                // For a reply with status false, the model's message becomes the Result message,
                // or the text "null" when the model has none.
                result.setStatus(false);
                result.setMessage("" + resource.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }
}
