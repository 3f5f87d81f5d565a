/*
 * Serializable profile record: names, contact details, birth date, order count and two cash
 * balances are held as strings, together with a nested AccountDetailsModel address block.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class MyAccountContentModel implements Serializable {

    public String profile_picture;
    public String first_name;
    public String last_name;
    public String email;
    public String city_name;
    public String mobile;
    public String dob;
    public String total_orders;
    public String mycash;
    public String tokri_cash;
    public AccountDetailsModel address_details;

}
