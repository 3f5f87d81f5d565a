/*
 * Requests delivery time slots from order_service getDeliverySlot with the caller's JSON and
 * parses the reply into a TimeSlotModel. getDeliverySlots sends the start callback, then either
 * onFinishSlotDetails or onFinishInvalidSlotDetails. deserialiseJson chooses between them through
 * the model's status_normal flag, so a well-formed reply can still count as a failure.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.SlotDetailsListener;
import com.bradenor.tokri.models.TimeSlots.TimeSlotModel;
import com.bradenor.tokri.network.HttpManager;

public class SlotDetailsUseCase extends AbstractUseCase<SlotDetailsListener> {
    private static final String TAG = SlotDetailsUseCase.class.getSimpleName();
    private Gson gson;

    public void getDeliverySlots(String json) {

        Result result = new Result();
        getListener().onStartSlotDetails();
        String url = HttpManager.buildURL("order_service", "getDeliverySlot");
        try {
            result = HttpManager.executePost(url, json);
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {

                    getListener().onFinishSlotDetails(result);
                } else {
                    getListener().onFinishInvalidSlotDetails(result);
                }
            } else {
                getListener().onFinishInvalidSlotDetails(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidSlotDetails(result);
        }

    }

    private Result deserialiseJson(final Result result) {

        try {
            final String response = (String) result.getExtras("JsonString");

            gson = new Gson();
            final TimeSlotModel model = gson.fromJson(response, TimeSlotModel.class);
            // Only status_normal is checked. When it is false the model is not attached and the
            // server's msg becomes the Result message; for example, status_normal false with msg
            // null gives the message text null.
            if (model.isStatus_normal()) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", model);

            } else {
                result.setStatus(false);
                result.setMessage("" + model.getMsg());

            }
        } catch (Exception e) {
            // A null model from an empty body, a parse error or a non-String extra all end here
            // with a false status.
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }


        return result;
    }
}
