/*
 * Describes one pack size option, with unit name and pack size read from JSON keys and a
 * client-side flag marking whether this pack is chosen.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackSizeData implements Serializable {

    @SerializedName("unit_name")
    public String unit_name;

    @SerializedName("pack_size")
    public String pack_size;

    public boolean isPackSelected = false;

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getPack_size() {
        return pack_size;
    }

    public void setPack_size(String pack_size) {
        this.pack_size = pack_size;
    }
}
