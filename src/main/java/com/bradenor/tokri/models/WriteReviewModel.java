/*
 * Wraps a review submission response: status and msg bound by key, plus a data list of field-less
 * WriteReviewData entries.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WriteReviewModel implements Serializable {

    @SerializedName("status")
    public boolean status;
    @SerializedName("msg")
    public String msg;

    public ArrayList<WriteReviewData> data;


}
