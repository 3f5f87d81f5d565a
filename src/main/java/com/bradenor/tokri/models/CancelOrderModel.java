/*
 * Serializable response pairing a status flag with a msg string, both filled by Gson from the
 * matching keys.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelOrderModel implements Serializable{
    @SerializedName("status")
    public boolean status;
    @SerializedName("msg")
    public String msg;
}
