/*
 * Posts caller-built JSON to the order service's check_cart_stock endpoint and parses the reply
 * into a CheckOutOfStockModel. On transport success, checkOutOFProduct has deserialiseJson copy
 * the model's status into the Result. onStartCheckOutOfStockProduct fires first. A true status
 * leads to onFinishCheckOutOfStockProduct with the model. A false status, a failed post or an
 * exception leads to onFinishInvalidCheckOutOfStockProduct.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CheckOutOfProductListener;
import com.bradenor.tokri.models.CheckOutOfStockModel;
import com.bradenor.tokri.network.HttpManager;

public class CheckOutOfStockProductUseCase extends AbstractUseCase<CheckOutOfProductListener> {

    private static final String TAG = GetProductListUseCase.class.getSimpleName();
    private Gson gson;

    public void checkOutOFProduct(String json) {
        Result result = new Result();

        getListener().onStartCheckOutOfStockProduct();
        String url = HttpManager.buildURL("order_service", "check_cart_stock");

        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishCheckOutOfStockProduct(result);
                } else {
                    getListener().onFinishInvalidCheckOutOfStockProduct(result);
                }
            } else {
                getListener().onFinishInvalidCheckOutOfStockProduct(result);
            }
        } catch (Exception e) {
            // Whatever status the failed step left is overwritten with false and the exception
            // message before the invalid callback.
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());

            getListener().onFinishInvalidCheckOutOfStockProduct(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String str = (String) result.getExtras("JsonString");

            gson = new Gson();

            CheckOutOfStockModel checkOutOfModel = gson.fromJson(str, CheckOutOfStockModel.class);

            // On a false status the model itself is not passed on, only its msg, so the invalid
            // callback cannot read the model's other fields.
            if (!checkOutOfModel.isStatus()) {
                result.setStatus(false);
                result.setMessage("" + checkOutOfModel.getMsg());
            } else {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", checkOutOfModel);
            }
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
        }

        return result;
    }

}
