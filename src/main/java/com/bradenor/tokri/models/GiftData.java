/*
 * Plain bean for one gift delivery, with no JSON annotations. Each field starts null, and each
 * setter stores its argument as given, with no checks. State, city and location each carry an id
 * and a display name in separate fields. Setting one of the pair does not update the other, so
 * both must be set together to stay in step. Because it is Serializable, a whole GiftData can
 * travel in an Intent extra or a Bundle.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

/**
 * One gift delivery, built on the gift address screen. Ids are kept as decimal strings and
 * gift_wrap as "Y" or "N".
 */
public class GiftData implements Serializable {

    private String menu_id;
    private String warehouse_id;
    private String message;
    /**
     * The mobile number is kept as text exactly as entered. Its format is not checked here.
     */
    private String mobile;
    private String address;
    private String state_id;
    private String city_id;
    private String location_id;
    private String state_name;
    private String city_name;
    private String location_name;
    /**
     * The pincode is text, so leading zeros are kept.
     */
    private String pincode;
    /**
     * setGift_wrap stores any string, so the "Y" or "N" form holds only if callers keep to it.
     */
    private String gift_wrap;

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getGift_wrap() {
        return gift_wrap;
    }

    public void setGift_wrap(String gift_wrap) {
        this.gift_wrap = gift_wrap;
    }
}
