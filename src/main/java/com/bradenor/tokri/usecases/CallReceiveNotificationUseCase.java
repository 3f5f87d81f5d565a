/*
 * Sends a device id and two date-time strings, built into JSON by JSONUtils, to the user service's
 * get_notification_date endpoint. After onStartSuccessReceiveNotification, a successful post leads
 * to onFinishReceiveNotification, and no response model is parsed. A failed post or any exception
 * leads to onFinishInvalidReceiveNotification with the message.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.SendReceiveNotificationListner;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class CallReceiveNotificationUseCase extends AbstractUseCase<SendReceiveNotificationListner> {
    private Gson gson;
    private final String TAG = CallReceiveNotificationUseCase.class.getSimpleName();

    public void sendReceiveNotification(String device_id, String date_time, String sendDateTime) {
        Result result = new Result();
        getListener().onStartSuccessReceiveNotification();
        String url = HttpManager.buildURL("user_service", "get_notification_date");
        String json = JSONUtils.jsonForReceiveNotification(device_id, date_time, sendDateTime);

        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                // onFinishReceiveNotification is called whatever status deserialiseJson leaves, so
                // the listener should still check result.isTrue().
                result = deserialiseJson(result);

                getListener().onFinishReceiveNotification(result);

            } else {
                if (result.isTrue()) {
                    getListener().onFinishReceiveNotification(result);
                } else {
                    getListener().onFinishInvalidReceiveNotification(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidReceiveNotification(result);
        }
    }

    /**
     * Leaves the result unchanged unless reading the JsonString extra throws. In that case the
     * status becomes false and the exception message is stored.
     */
    private Result deserialiseJson(Result result) {
        try {
            String str = (String) result.getExtras("JsonString");
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
        }

        return result;
    }

}
