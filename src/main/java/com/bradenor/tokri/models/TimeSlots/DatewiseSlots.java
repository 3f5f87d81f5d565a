/*
 * Groups the DataSlots offered on one date. Only data_slots carries an annotation, so the other
 * three fields bind to JSON keys spelled exactly like the field names, check_date_restrictiion
 * included.
 */
package com.bradenor.tokri.models.TimeSlots;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DatewiseSlots implements Serializable {
    private boolean check_date_restrictiion;

    /**
     * This is null when the date has no data_slots key.
     */
    @SerializedName("data_slots")
    public ArrayList<DataSlots> slots_data;

    private String admin_slots_id;

    private String slot_date;

    public boolean isCheck_date_restrictiion() {
        return check_date_restrictiion;
    }

    public void setCheck_date_restrictiion(boolean check_date_restrictiion) {
        this.check_date_restrictiion = check_date_restrictiion;
    }

    public String getAdmin_slots_id() {
        return admin_slots_id;
    }

    public void setAdmin_slots_id(String admin_slots_id) {
        this.admin_slots_id = admin_slots_id;
    }

    public String getSlot_date() {
        return slot_date;
    }

    public void setSlot_date(String slot_date) {
        this.slot_date = slot_date;
    }
}
