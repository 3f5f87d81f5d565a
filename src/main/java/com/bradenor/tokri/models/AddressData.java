/*
 * Serializable pair of an address string, which Gson fills from the address key, and an isSelected
 * flag that starts false.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressData implements Serializable{
    @SerializedName("address")
    public String address;
    public boolean isSelected=false;

}
