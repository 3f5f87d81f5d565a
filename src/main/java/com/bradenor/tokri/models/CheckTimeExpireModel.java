package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Checkout time check reply: only the status flag is read.
 */
public class CheckTimeExpireModel implements Serializable {

    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
