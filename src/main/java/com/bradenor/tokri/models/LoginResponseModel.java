package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Login reply; the user sits under "data".
 */
public class LoginResponseModel implements Serializable {

    @SerializedName("status")
    private boolean status;
    /**
     * Read from "msg", or from "message" when only that key is sent.
     */
    @SerializedName(value = "msg", alternate = {"message"})
    private String message;
    @SerializedName("data")
    public LoginResponseData loginData;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
