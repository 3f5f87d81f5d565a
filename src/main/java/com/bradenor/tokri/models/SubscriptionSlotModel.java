/*
 * Describes one subscription delivery slot: its id, start, end and warehouse id, and whether it is
 * selected.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class SubscriptionSlotModel implements Serializable {

    public String slot_id;
    public String slot_start;
    public String slot_end;
    public String warehouse_id;
    public boolean selected_slot;
}
