/*
 * Top-level slot response holding status and msg, a separate status_normal and msg_normal pair,
 * msg_bullet, and three lists: the per-menu CategoryTimeSlotsDetails plus data_normal and
 * data_bullet. No field carries @SerializedName, so each JSON key must equal the Java field name
 * under Gson's default naming, and renaming any field changes what is read.
 */
package com.bradenor.tokri.models.TimeSlots;

import com.bradenor.tokri.models.BulletDeliveryModel;
import com.bradenor.tokri.models.StandardDeliveryModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeSlotModel implements Serializable {
    private boolean status;

    private String msg;

    private boolean status_normal;

    private String msg_normal;

    private String msg_bullet;

    /**
     * is_bullet is text rather than a boolean, so callers compare its string value instead of
     * testing it directly; it is null if absent.
     */
    private String is_bullet;

    /**
     * The three lists have no getters and are read as public fields; each one is null when its key
     * is missing.
     */
    public ArrayList<CategoryTimeSlotsDetails> categoryTimeSlotsDetails;

    public ArrayList<StandardDeliveryModel> data_normal;

    public ArrayList<BulletDeliveryModel> data_bullet;

    public String getMsg_normal() {
        return msg_normal;
    }

    public void setMsg_normal(String msg_normal) {
        this.msg_normal = msg_normal;
    }

    public boolean isStatus_normal() {
        return status_normal;
    }

    public void setStatus_normal(boolean status_normal) {
        this.status_normal = status_normal;
    }

    public String getIs_bullet() {
        return is_bullet;
    }

    public void setIs_bullet(String is_bullet) {
        this.is_bullet = is_bullet;
    }

    public String getMsg_bullet() {
        return msg_bullet;
    }

    public void setMsg_bullet(String msg_bullet) {
        this.msg_bullet = msg_bullet;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
