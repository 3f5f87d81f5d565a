/*
 * Fetches combo products for a location and user by posting a JSON body built from those ids and
 * parsing the reply into a ComboProductsModel. getComboProducts signals start, posts the request,
 * then hands a successful transport Result to deserialiseJson, which decides success from the
 * model's own status flag. Any exception, including one that deserialiseJson rethrows, lands in
 * the catch and is reported as invalid with the exception message.
 */
package com.bradenor.tokri.usecases;

import android.content.Context;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllComboProductListener;
import com.bradenor.tokri.models.ComboProductsModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class GetAllComboProductUseCase extends AbstractUseCase<GetAllComboProductListener> {
    private static final String TAG = GetAllComboProductUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * Get All Combo Products list
     */

    public void getComboProducts(Context context, String location_id, String user_id) {
        // Created up front so the catch block still has a Result to fill when executePost throws
        // before assigning one.
        Result result = new Result();

        //Start Info ComboProducts
        getListener().onStartGetAllComboProduct();
        String url = HttpManager.buildURL("combo_product_service", "getAllComboProducts");

        //Create get combo products json object
        String json = JSONUtils.jsonToGetComboProducts(context, location_id, user_id);

        try {
            result = HttpManager.executePost(url, json);
            //Result true then start proccess
            if (result.isTrue()) {
                //deserialise Json
                result = deserialiseJson(result);
                if (result.isTrue()) getListener().onFinishGetAllComboProduct(result);
                else getListener().onFinishInvalidGetAllComboProduct(result);
            } else {
                getListener().onFinishInvalidGetAllComboProduct(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //Set Exception details in result
            result.setStatus(false);
            result.setMessage(e.getMessage());

            //call on finish invalid methods of Listener.
            getListener().onFinishInvalidGetAllComboProduct(result);
        }

    }

    /**
     * Declares throws instead of catching, so a parse failure or a null model, which Gson returns
     * for an empty reply, surfaces in the catch of getComboProducts.
     */
    private Result deserialiseJson(Result result) throws Exception {
        String response = (String) result.getExtras("JsonString");

        //Create Gson object
        gson = new Gson();
        ComboProductsModel model = gson.fromJson(response, ComboProductsModel.class);

        // A reply can parse cleanly yet carry status false; that case becomes an invalid Result
        // whose message is the server's msg.
        if (model.isStatus()) {
            result.setStatus(true);
            //Put information as object tokri model paramater in result
            result.putExtras("ExtraParamsResult", model);
        } else {
            result.setStatus(false);
            // Concatenating with "" turns a null msg into the text "null" instead of leaving the
            // message null.
            result.setMessage("" + model.getMsg());
        }
        return result;
    }

}
