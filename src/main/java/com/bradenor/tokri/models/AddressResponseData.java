/*
 * Holds one address record as Gson fills it from the JSON keys named in each @SerializedName, plus
 * a local isSelected flag. The location, city and state ids are longs, address_id is an int, and
 * is_primary_address stays a string. Plain getters and setters expose each mapped field, and
 * getFullAddress joins the display parts into one multi-line string.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressResponseData implements Serializable{

    /**
     * The JSON key and the field share the spelling availabiltity, and Gson links them only
     * through this annotation value.
     */
    @SerializedName("availabiltity")
    private boolean availabiltity;
    /**
     * Unannotated client-side selection flag that starts false on each new object.
     */
    public boolean isSelected=false;
    @SerializedName("location_id")
    private long location_id;
    @SerializedName("city_id")
    private long city_id;
    @SerializedName("state_id")
    private long state_id;
    @SerializedName("address_id")
    private int address_id;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("address")
    private String address;
    @SerializedName("city_name")
    private String city_name;
    @SerializedName("state_name")
    private String state_name;
    @SerializedName("location_name")
    private String location_name;
    @SerializedName("pincode")
    private String pincode;
    /**
     * Stored as text, so a primary-address check has to compare strings rather than test a
     * boolean.
     */
    @SerializedName("is_primary_address")
    private String is_primary_address;

    public boolean isAvailabiltity() {
        return availabiltity;
    }

    public void setAvailabiltity(boolean availabiltity) {
        this.availabiltity = availabiltity;
    }

    public long getLocation_id() {
        return location_id;
    }

    public void setLocation_id(long location_id) {
        this.location_id = location_id;
    }
    public long getCity_id() {
        return city_id;
    }

    public void setCity_id(long city_id) {
        this.city_id = city_id;
    }

    public long getState_id() {
        return state_id;
    }

    public void setState_id(long state_id) {
        this.state_id = state_id;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getIs_primary_address() {
        return is_primary_address;
    }

    public void setIs_primary_address(String is_primary_address) {
        this.is_primary_address = is_primary_address;
    }

    /**
     * Puts address, location, city and state on separate lines, then appends the pincode after a
     * comma and two spaces. For example, address "A", location "B", city "C", state "D" and
     * pincode "123" give "A\nB\nC\nD,  123". A null part appears as the text null, because string
     * concatenation converts it that way.
     */
    public String getFullAddress() {
        return getAddress() + "\n" + getLocation_name() + "\n" + getCity_name() + "\n" + getState_name() +",  " + getPincode();
    }
}
