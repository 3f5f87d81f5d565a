/*
 * Describes one delivery slot inside a DatewiseSlots list. Its id, start and end text and
 * availability come from JSON, while isSelected and selectedDate are set by the app after parsing
 * and default to false and null.
 */
package com.bradenor.tokri.models.TimeSlots;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataSlots implements Serializable {
    /**
     * The quoted key must match the response key exactly as spelled. Renaming the Java field does
     * no harm, but editing the quoted string breaks the mapping and leaves availabilty false.
     */
    @SerializedName("availabilty")
    private boolean availabilty;

    @SerializedName("slot_end")
    private String slot_end;

    private boolean isSelected;

    @SerializedName("slot_id")
    private String slot_id;

    @SerializedName("slot_start")
    private String slot_start;

    private String selectedDate;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isAvailabilty() {
        return availabilty;
    }

    public void setAvailabilty(boolean availabilty) {
        this.availabilty = availabilty;
    }

    public String getSlot_end() {
        return slot_end;
    }

    public void setSlot_end(String slot_end) {
        this.slot_end = slot_end;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public String getSlot_start() {
        return slot_start;
    }

    public void setSlot_start(String slot_start) {
        this.slot_start = slot_start;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }
}
