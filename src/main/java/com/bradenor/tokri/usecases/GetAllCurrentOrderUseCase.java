package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.MyOrderListner;
import com.bradenor.tokri.models.MyOrderDetailsModel;
import com.bradenor.tokri.network.HttpManager;

/**
 * Loads current orders through MyOrderListner, using the same callback names as order listing.
 */
public class GetAllCurrentOrderUseCase extends AbstractUseCase<MyOrderListner> {

    private static final String TAG = MyOrderListingusecase.class.getSimpleName();
    private Gson gson;

    public GetAllCurrentOrderUseCase(){}

    /**
     * Get all current orders
     *
     * @param json
     */
    public void getMyOrderedList(String  json) {
        // Created up front so the catch can mark a Result failed even if executePost throws before
        // assigning one.
        Result result = new Result();

        //Start Info MyOrderListing
        getListener().onStartMyOrderListing();
        String url = HttpManager.buildURL("order_service", "get_all_current_orders");

        try {
            // The caller supplies the complete JSON body.
            result = HttpManager.executePost(url, json);
            //Result true then start proccess
            if (result.isTrue()) {
                //deserialise Json
                result = deserialiseJson(result);
                // A true result carries a MyOrderDetailsModel under "ExtraParamsResult".
                if (result.isTrue())
                    getListener().onFinishSuccessMyOrderListing(result);
                else
                    getListener().onFinishInvalidMyOrderListing(result);
            } else {
                getListener().onFinishInvalidMyOrderListing(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //Set Exception details in result
            result.setStatus(false);
            // This can be null for exceptions without a message.
            result.setMessage(e.getMessage());

            //call on finish invalid methods of Listener.
            getListener().onFinishInvalidMyOrderListing(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String response = (String) result.getExtras("JsonString");
            // Set before parsing, and the model's status field is never consulted, so any parsable
            // body counts as success. The catch resets it to false.
            result.setStatus(true);

            //Create Gson object
            gson = new Gson();

            //Convert json string to object
            MyOrderDetailsModel itemDetailsModel = gson.fromJson(response, MyOrderDetailsModel.class);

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
