/*
 * Posts caller JSON to the order service's check_user_time_restriction endpoint and passes the
 * parsed CheckTimeExpireModel to the listener. The entry method, setbackuporderdata, follows the
 * same start, post, parse and finish sequence as the other use cases. deserialiseJson reports
 * success for either value of the model's status, so onFinishCheckTime receives the model whenever
 * the post and parse succeed. onFinishInvalidCheckTime is reached only on a transport failure or
 * an exception, so the listener must read the model's status itself.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CheckoutTimeListener;
import com.bradenor.tokri.models.CheckTimeExpireModel;
import com.bradenor.tokri.network.HttpManager;

public class CheckUserTimeRestrictionUseCase extends AbstractUseCase<CheckoutTimeListener> {
    private static final String TAG = BackupOrderUseCase.class.getSimpleName();
    private Gson gson;

    public void setbackuporderdata(String json) {
        Result result = new Result();

        getListener().onStartCheckTime();
        String url = HttpManager.buildURL("order_service", "check_user_time_restriction");

        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishCheckTime(result);
                } else {
                    getListener().onFinishInvalidCheckTime(result);
                }
            } else {
                getListener().onFinishInvalidCheckTime(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidCheckTime(result);
        }
    }

    private Result deserialiseJson(Result result) {
        // This call sits outside the try, so a logging failure reaches setbackuporderdata's catch.
        Log.e(TAG + " deserialize", result.getMessage());
        try {
            String str = (String) result.getExtras("JsonString");

            Log.e(TAG + " Response", "" + str);

            gson = new Gson();
            CheckTimeExpireModel checkTimeExpireModel = gson.fromJson(str, CheckTimeExpireModel.class);

            // Both branches store the model and set status true, so the server's verdict travels
            // only inside the model.
            if (checkTimeExpireModel.isStatus()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", checkTimeExpireModel);
            } else {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", checkTimeExpireModel);
            }
        } catch (Exception e) {
            // Parse errors, a non-string JsonString extra, or a null model from an empty body end
            // here with status false.
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
        }

        return result;
    }


}
