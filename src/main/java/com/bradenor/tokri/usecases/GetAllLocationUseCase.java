package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllLocationListner;
import com.bradenor.tokri.models.GetAllLocationModel;
import com.bradenor.tokri.network.HttpManager;

/**
 * Fetches the locations of a city. onStart runs first, then either the success or the invalid
 * finish callback.
 */
public class GetAllLocationUseCase extends AbstractUseCase<GetAllLocationListner> {
    private static final String TAG = GetAllLocationUseCase.class.getSimpleName();
    private Gson gson;

    public GetAllLocationUseCase(){}

    /**
     * Get all locations
     *
     * @param json request body
     */
    public void getAllLocation(String  json) {
        // Created up front so the catch always has a Result to fail, even when executePost throws.
        Result result = new Result();

        //Start Info GetAllLocation
        getListener().onStartGetAllLocation();
        String url = HttpManager.buildURL("user_service", "getAllLocations");

        try {
            // json is posted as the request body exactly as given.
            result = HttpManager.executePost(url, json);
            //Result true then start proccess
            if (result.isTrue()) {
                //deserialise Json
                result = deserialiseJson(result);
                // A true result carries a GetAllLocationModel under "ExtraParamsResult".
                if (result.isTrue())
                    getListener().onFinishSuccessGetAllLocation(result);
                else
                    getListener().onFinishInvalidGetAllLocation(result);
            } else {
                getListener().onFinishInvalidGetAllLocation(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //Set Exception details in result
            result.setStatus(false);
            // This can be null for exceptions without a message.
            result.setMessage(e.getMessage());

            //call on finish invalid methods of Listener.
            getListener().onFinishInvalidGetAllLocation(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String response = (String) result.getExtras("JsonString");
            // Any body Gson can parse counts as success, because the model's own status is not
            // read. Only a parse exception flips this back to false.
            result.setStatus(true);

            //Create Gson object
            gson = new Gson();

            //Convert json string to object
            GetAllLocationModel itemDetailsModel = gson.fromJson(response, GetAllLocationModel.class);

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
