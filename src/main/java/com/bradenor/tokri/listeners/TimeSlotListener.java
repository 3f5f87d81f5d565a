/*
 * Declares callbacks that receive a slot id with a day and date, or with a bullet flag.
 */
package com.bradenor.tokri.listeners;

public interface TimeSlotListener {
    void getTimeSlotDetails(int slot_id, int day, int date);

    void getBulletTimeSlot(int slot_id, boolean isBulletAdded);
}
