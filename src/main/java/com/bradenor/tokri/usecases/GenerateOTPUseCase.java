/*
 * Posts a mobile number as JSON to the "sendOtp" endpoint of "user_service" and reports the
 * outcome to a GenerateOTPListener. generateOTP fires the start callback and makes the POST. On
 * transport success, it passes the Result to deserialiseJson, which parses an OTPResponseModel and
 * copies its isStatus() into the Result. onFinishGenarateOTP runs only when both checks pass;
 * transport failures, a false model status and exceptions inside the try go to
 * onFinishInvalidGenarateOTP.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GenerateOTPListener;
import com.bradenor.tokri.models.OTPResponseModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.utils.JSONUtils;

public class GenerateOTPUseCase extends AbstractUseCase<GenerateOTPListener> {
    private final String TAG = GenerateOTPUseCase.class.getSimpleName();
    /**
     * Assigned a fresh Gson in every deserialiseJson call and read only there.
     */
    private Gson gson;

    public void generateOTP(String mobileNumber) {
        // Pre-created so the catch block has an object to fill when executePost throws.
        Result result = new Result();
        // Runs outside the try together with buildURL and jsonToGenerateOTP, so their exceptions
        // reach the caller with no finish callback.
        getListener().onStartGenarateOTP();

        String url = HttpManager.buildURL("user_service", "sendOtp");
        String json = JSONUtils.jsonToGenerateOTP(mobileNumber);

        try {
            result = HttpManager.executePost(url, json);
            // A false status from the HTTP step skips parsing and is forwarded unchanged.
            if (result.isTrue()) {
                result = deserialiseJson(result);
                if (result.isTrue()) {
                    getListener().onFinishGenarateOTP(result);
                } else {
                    getListener().onFinishInvalidGenarateOTP(result);
                }
            } else {
                getListener().onFinishInvalidGenarateOTP(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
            getListener().onFinishInvalidGenarateOTP(result);
        }
    }


    /**
     * Changes the given Result in place and returns it. A non-String "JsonString" extra or a Gson
     * error becomes a false status with the exception message.
     */
    private Result deserialiseJson(Result result) {
        try {
            String jsonString = (String) result.getExtras("JsonString");
            gson = new Gson();
            OTPResponseModel otpRespoModel = gson.fromJson(jsonString, OTPResponseModel.class);

            // Gson returns null for an empty body, so this call throws and the catch records the
            // failure.
            if (otpRespoModel.isStatus()) {
                result.setStatus(true);
                // The OTPResponseModel is kept as "ExtraParamsResult" for the listener.
                result.putExtras("ExtraParamsResult", otpRespoModel);
            } else {
                result.setStatus(false);
                // This model exposes its text through getMessage(), and the concatenation turns
                // null into "null".
                result.setMessage("" + otpRespoModel.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }

}
