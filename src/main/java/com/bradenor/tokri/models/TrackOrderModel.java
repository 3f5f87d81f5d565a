package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Order tracking reply; datas stays null when its key is absent.
 */
public class TrackOrderModel implements Serializable {

    @SerializedName("status")
    private boolean status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("datas")
    public ArrayList<TrackOrderData> datas;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
