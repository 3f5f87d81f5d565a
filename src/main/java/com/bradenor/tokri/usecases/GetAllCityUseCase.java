package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllCityListner;
import com.bradenor.tokri.models.GetAllCityModel;
import com.bradenor.tokri.network.HttpManager;

/**
 * Fetches the city list and reports through GetAllCityListner. onStart runs first, then either the
 * success or the invalid finish callback, carrying the Result.
 */
public class GetAllCityUseCase extends AbstractUseCase<GetAllCityListner> {
    private static final String TAG = GetAllCityUseCase.class.getSimpleName();
    private Gson gson;

    public GetAllCityUseCase(){}

    /**
     * Get all cities
     *
     * @param json request body
     */
    public void getAllCity(String  json) {
        // Created up front so the catch below still has a Result to mark failed when executePost
        // throws before assigning one.
        Result result = new Result();

        //Start Info GetAllCity
        getListener().onStartGetAllCity();
        String url = HttpManager.buildURL("user_service", "getAllCityStateWise");

        try {
            // json is posted as the request body exactly as given, with no JSON built around
            // it.
            result = HttpManager.executePost(url, json);
            //Result true then start proccess
            if (result.isTrue()) {
                // Logged at error level, and only when the request itself succeeded.
                Log.e(TAG + "  ResponseURL", url);
                //deserialise Json
                result = deserialiseJson(result);
                // On true, the parsed model is under "ExtraParamsResult". Otherwise the message
                // holds the parse error.
                if (result.isTrue())
                    getListener().onFinishSuccessGetAllCity(result);
                else
                    getListener().onFinishInvalidGetAllCity(result);
            } else {
                getListener().onFinishInvalidGetAllCity(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //Set Exception details in result
            result.setStatus(false);
            // This can be null for exceptions thrown without a message.
            result.setMessage(e.getMessage());

            //call on finish invalid methods of Listener.
            getListener().onFinishInvalidGetAllCity(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String response = (String) result.getExtras("JsonString");
            // Set before parsing, and the model's own status is never read, so any body Gson can
            // parse counts as success. The catch below turns it back to false.
            result.setStatus(true);

            //Create Gson object
            gson = new Gson();

            //Convert json string to object
            GetAllCityModel itemDetailsModel = gson.fromJson(response, GetAllCityModel.class);

            //Put information as object tokri model paramater in result
            result.putExtras("ExtraParamsResult", itemDetailsModel);
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }
}
