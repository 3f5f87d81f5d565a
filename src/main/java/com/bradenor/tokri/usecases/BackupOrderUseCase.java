/*
 * Posts caller-supplied order data to the order service's backup_order endpoint and reports the
 * parsed OrderSummaryModel through the listener. setbackuporderdata sends the string unchanged. On
 * transport success, deserialiseJson parses the reply, and the model's status flag decides between
 * onFinishBackUpOrder and onFinishInvalidBackUpOrder. onStartBackUpOrder fires before the URL is
 * built. Transport, server-status and parse failures all reach the invalid callback.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.BackUpOrderListner;
import com.bradenor.tokri.models.OrderSummaryModel;
import com.bradenor.tokri.network.HttpManager;

public class BackupOrderUseCase extends AbstractUseCase<BackUpOrderListner> {
    private static final String TAG = BackupOrderUseCase.class.getSimpleName();
    private Gson gson;

    /**
     * Exceptions thrown by a listener callback inside the try are also caught and reported via
     * onFinishInvalidBackUpOrder. A listener can therefore receive both a finish and an invalid
     * callback for one call.
     */
    public void setbackuporderdata(String backuporderdata) {
        Result result = new Result();

        getListener().onStartBackUpOrder();
        String url = HttpManager.buildURL("order_service", "backup_order");
        try {
            result = HttpManager.executePost(url, backuporderdata);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishBackUpOrder(result);
                } else {
                    getListener().onFinishInvalidBackUpOrder(result);
                }
            } else {
                getListener().onFinishInvalidBackUpOrder(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidBackUpOrder(result);
        }
    }

    /**
     * Logs at error level even on the normal path. The call sits outside the try, so a failure
     * here reaches the caller's catch.
     */
    private Result deserialiseJson(Result result) {
        Log.e(TAG + " deserialize", result.getMessage());

        try {
            String str = (String) result.getExtras("JsonString");

            Log.e(TAG + " Response", "" + str);

            gson = new Gson();

            OrderSummaryModel orderSummaryModel = gson.fromJson(str, OrderSummaryModel.class);

            // A true flag stores the model under ExtraParamsResult. A false flag keeps only the
            // server's msg, as the message.
            if (orderSummaryModel.isStatus()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", orderSummaryModel);
            } else {
                result.setStatus(false);
                result.setMessage("" + orderSummaryModel.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
        }

        return result;
    }

}
