/*
 * Holds savings and cash-use figures for an order, all as doubles. These cover total savings and
 * their percent, total cash used split into promotional and non-promotional parts, and a
 * tokri_money value, along with a status flag and a message. The savings fields and tokri_money
 * are public, while the cash-used values, status and message are private behind accessors. Each
 * field defaults to zero, false or null when its key is absent.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokriCashData implements Serializable {


    @SerializedName("total_savings")
    public double total_savings;
    @SerializedName("total_saving_percent")
    public double total_saving_percent;

    /**
     * Stored as given. The class does not check it against the two parts; for example, parts of
     * 30.0 and 20.0 do not force 50.0 here.
     */
    @SerializedName("tokri_cash_used")
    private double tokri_cash_used;
    @SerializedName("non_promotional_tokri_used")
    private double non_promotional_tokri_used;
    @SerializedName("promotional_tokri_used")
    private double promotional_tokri_used;
    /**
     * Private and read through isStatus(), unlike the public status fields in the other response
     * models.
     */
    @SerializedName("status")
    private boolean status;
    @SerializedName("msg")
    private String msg;

    public double getTokri_cash_used() {
        return tokri_cash_used;
    }

    public void setTokri_cash_used(double tokri_cash_used) {
        this.tokri_cash_used = tokri_cash_used;
    }

    public double getNon_promotional_tokri_used() {
        return non_promotional_tokri_used;
    }

    public void setNon_promotional_tokri_used(double non_promotional_tokri_used) {
        this.non_promotional_tokri_used = non_promotional_tokri_used;
    }

    public double getPromotional_tokri_used() {
        return promotional_tokri_used;
    }

    public void setPromotional_tokri_used(double promotional_tokri_used) {
        this.promotional_tokri_used = promotional_tokri_used;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Public and unannotated, so it binds by its own name and stays 0.0 when absent.
     */
    public double tokri_money;
}
