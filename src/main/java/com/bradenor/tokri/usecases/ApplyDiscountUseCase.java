/*
 * Asks the order service's getCouponDiscount endpoint for a coupon discount and hands a
 * DiscountModel to the listener. applyDiscount posts the caller's JSON. When transport succeeds,
 * deserialiseJson first reads the status and msg fields with org.json and then decides how to
 * build the model. A false server status is still reported as success, with a DiscountModel
 * carrying that status and msg. The listener must therefore check the model to learn whether the
 * coupon applied. Parse errors also end in success, with an empty model.
 */
package com.bradenor.tokri.usecases;

import android.util.Log;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.ApplyDiscountListener;
import com.bradenor.tokri.models.DiscountModel;
import com.bradenor.tokri.network.HttpManager;

import org.json.JSONObject;

public class ApplyDiscountUseCase extends AbstractUseCase<ApplyDiscountListener> {

    private static final String TAG = AddToCartUseCase.class.getSimpleName();
    private Gson gson;

    public void applyDiscount(String json) {

        Result result = new Result();

        getListener().onStartApplyDiscount();
        String url = HttpManager.buildURL("order_service", "getCouponDiscount");

        try {
            result = HttpManager.executePost(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);

                if (result.isTrue()) {
                    getListener().onFinishApplyDiscount(result);
                } else {
                    getListener().onFinishInvalidApplyDiscount(result);
                }
            } else {
                getListener().onFinishInvalidApplyDiscount(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidApplyDiscount(result);
        }
    }

    private Result deserialiseJson(Result result) {
        Log.i(TAG + " deserialize", result.getMessage());

        try {
            String str = (String) result.getExtras("JsonString");

            Log.e(TAG + " Response", "" + str);

            gson = new Gson();

            JSONObject jsonObject = new JSONObject(str);

            // getBoolean and getString throw when a key is missing or has the wrong type, which
            // sends control to the catch. The "msg" key must be present even when the status is
            // true.
            boolean status = jsonObject.getBoolean("status");
            String msg = jsonObject.getString("msg");

            if (status) {
                // The full Gson parse runs only for a true status, and its isStatus check repeats
                // the one above.
                DiscountModel discountModel = gson.fromJson(str, DiscountModel.class);

                if (discountModel.isStatus()) {
                    result.setStatus(true);
                    result.putExtras("ExtraParamsResult", discountModel);
                } else {
                    result.setStatus(false);
                    result.setMessage("" + discountModel.getMsg());
                }

            } else {
                // Example: a body with status false and some msg text yields Result status true
                // plus a model holding status false and that msg, so onFinishApplyDiscount fires.
                result.setStatus(true);
                DiscountModel discountModel = new DiscountModel();
                discountModel.setMsg(msg);
                discountModel.setStatus(status);
                result.putExtras("ExtraParamsResult", discountModel);
            }

        } catch (Exception e) {
            // The status ends as true here, so applyDiscount calls onFinishApplyDiscount with an
            // empty DiscountModel while the exception text stays in the message.
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
            result.setStatus(true);
            DiscountModel discountModel = new DiscountModel();
            result.putExtras("ExtraParamsResult", discountModel);
        }

        return result;
    }
}
