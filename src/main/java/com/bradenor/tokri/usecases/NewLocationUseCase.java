/*
 * Fetches city data with a bodiless GET to the user service's getAllCityLocations endpoint,
 * reporting through the same LocationCityListener callbacks as LocationCityUseCase. getCities
 * sends the request and hands a successful reply to deserialiseJson. That method parses
 * CityAndAreaModel and uses its status flag to choose between onFinishGetCity, with the model
 * under "ExtraParamsResult", and onFinishInvalidCity.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.LocationCityListener;
import com.bradenor.tokri.models.CityAndAreaModel;
import com.bradenor.tokri.network.HttpManager;

/**
 * Use case for getting the location cities
 */
public class NewLocationUseCase extends AbstractUseCase<LocationCityListener> {

    private final String TAG = LocationCityUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * Same method name and callbacks as LocationCityUseCase.getCities, so a listener cannot tell
     * the two endpoints apart from the callbacks alone.
     */
    public void getCities() {
        Result result = new Result();
        getListener().onStartGetCity();
        String url       = HttpManager.buildURL("user_service", "getAllCityLocations");
        try {
            result = HttpManager.executeGet(url);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishGetCity(result);
                } else {
                    getListener().onFinishInvalidCity(result);
                }
            } else {
                getListener().onFinishInvalidCity(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidCity(result);
        }
    }

    /**
     * Catches its own exceptions. Malformed JSON, a non-string "JsonString" extra or a null model
     * each end in the catch below with status false and the exception message.
     */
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
