/*
 * Lists the areas of one city. getAreas posts a body built by JSONUtils from the numeric city id
 * to the user service's getAllLocations endpoint, and deserialiseJson parses the reply into
 * CityAndAreaModel. The Result returned by HttpManager passes through both steps, gaining the
 * parsed model under "ExtraParamsResult" on success. It is then handed to onFinishGetArea or
 * onFinishInvalidArea.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.LocationAreaListener;
import com.bradenor.tokri.models.CityAndAreaModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

/**
 * Use case for getting the location areas of a city
 *
 */
public class LocationAreaUseCase extends AbstractUseCase<LocationAreaListener> {

    private final String TAG = LocationAreaUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * city_id is a primitive long, so it cannot be null; it goes into the request body with no
     * range check here.
     */
    public void getAreas(long city_id) {
        Result result = new Result();
        getListener().onStartGetArea();
        String url       = HttpManager.buildURL("user_service", "getAllLocations");
        String json = JSONUtils.jsonForGetAreas(city_id);
        try {
            result = HttpManager.executePost(url, json);

            // The reply is parsed only when the HTTP step reports success; otherwise that Result
            // goes straight to onFinishInvalidArea.
            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishGetArea(result);
                } else {
                    getListener().onFinishInvalidArea(result);
                }
            } else {
                getListener().onFinishInvalidArea(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidArea(result);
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
                result.setStatus(false);
                // For a reply with status false, the model's getMessage text becomes the Result
                // message; a null message becomes the text "null".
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
