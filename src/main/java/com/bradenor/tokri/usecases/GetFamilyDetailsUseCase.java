package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetFamilyDetailsListner;
import com.bradenor.tokri.models.GetFamilyDetailsModel;
import com.bradenor.tokri.network.HttpManager;

/**
 * Fetches personal and family details from getPersonalDetails. onStart runs first, then either the
 * success or the invalid callback.
 */
public class GetFamilyDetailsUseCase extends AbstractUseCase<GetFamilyDetailsListner> {
    private static final String TAG = GetFamilyDetailsUseCase.class.getSimpleName();
    private Gson gson;

    public GetFamilyDetailsUseCase(){}

    /**
     * Get personal details
     *
     * @param json request body
     */
    public void getFamilyDetails(String  json) {
        // Created up front so the catch can mark it failed even if executePost throws.
        Result result = new Result();

        //Start Info GetFamilyDetails
        getListener().onStartGetFamilyDetails();
        String url = HttpManager.buildURL("user_service", "getPersonalDetails");

        try {
            // json is posted as the request body exactly as given.
            result = HttpManager.executePost(url, json);
            //Result true then start proccess
            if (result.isTrue()) {
                //deserialise Json
                result = deserialiseJson(result);
                // A true result carries a GetFamilyDetailsModel under "ExtraParamsResult".
                if (result.isTrue())
                    getListener().onFinishSuccessGetFamilyDetails(result);
                else
                    getListener().onFinishInvalidGetFamilyDetails(result);
            } else {
                getListener().onFinishInvalidGetFamilyDetails(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //Set Exception details in result
            result.setStatus(false);
            // This can be null for exceptions without a message.
            result.setMessage(e.getMessage());

            //call on finish invalid methods of Listener.
            getListener().onFinishInvalidGetFamilyDetails(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String response = (String) result.getExtras("JsonString");
            // Set before parsing, and the model's status is never read, so any parsable body
            // counts as success. The catch resets it to false.
            result.setStatus(true);

            //Create Gson object
            gson = new Gson();

            //Convert json string to object
            GetFamilyDetailsModel itemDetailsModel = gson.fromJson(response, GetFamilyDetailsModel.class);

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
