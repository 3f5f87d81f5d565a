package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;
import com.bradenor.tokri.models.wishlist.SaveDetailsDataModel;

import java.io.Serializable;

/**
 * OTP reply. data carries refer_flag, which decides whether the referral field is shown.
 */
public class OTPResponseModel implements Serializable {

    @SerializedName("status")
    private boolean status;
    /**
     * Read from "msg", or from "message" when only that key is sent.
     */
    @SerializedName(value = "msg", alternate = {"message"})
    private String message;
    @SerializedName("data")
    public SaveDetailsDataModel data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
