/*
 * Gson reads status, msg and the FilterData object. getData returns null when the reply has no
 * data key, so check it before reading brands or sizes.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Filter reply: brands and pack sizes sit under "data".
 */
public class BrandsModel implements Serializable {

    @SerializedName("status")
    private boolean status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private FilterData data;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public FilterData getData() {
        return data;
    }
}
