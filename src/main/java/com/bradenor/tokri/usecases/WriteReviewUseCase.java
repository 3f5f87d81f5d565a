/*
 * Sends a product review to the product service and reports the outcome to a WriteReviewListener.
 * writeReview signals the start, posts a JSON body built from the user, token, product, rating and
 * description, then parses the reply with deserialiseJson. The status in the reply picks the
 * callback: true gives onFinishWriteReview with the model under "ExtraParamsResult". False, a
 * failed post or an exception gives onFinishInvalidWriteReview.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.WriteReviewListener;
import com.bradenor.tokri.models.WriteReviewModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class WriteReviewUseCase extends AbstractUseCase<WriteReviewListener> {

    private static final String TAG = WriteReviewUseCase.class.getSimpleName();

    private Gson gson;

    public WriteReviewUseCase() {
        super();
    }

    public void writeReview(String user_id, String token, String product_id, String rating, String description) {
        Result result = new Result();
        getListener().onStartWriteReview();
        String url = HttpManager.buildURL("product_service", "addProductReview");
        String json = JSONUtils.jsonToWriteReviews(user_id, token, product_id, rating, description);
        try {
            result = HttpManager.executePost(url, json);
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishWriteReview(result);
                } else {
                    getListener().onFinishInvalidWriteReview(result);
                }
            } else {
                getListener().onFinishInvalidWriteReview(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidWriteReview(result);
        }
    }

    /**
     * Catches its own parse errors and turns them into a false status, so writeReview sees them as
     * an ordinary invalid result rather than as an exception.
     */
    private Result deserialiseJson(Result result) {
        try {
            String response = (String) result.getExtras("JsonString");
            gson = new Gson();
            WriteReviewModel model = gson.fromJson(response, WriteReviewModel.class);
            if (model.status) {
                result.setStatus(true);
                result.putExtras("ExtraParamsResult", model);
            } else {
                result.setStatus(false);
                // Concatenating with an empty string turns a null msg into the text "null" instead
                // of a null message.
                result.setMessage("" + model.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }
}
