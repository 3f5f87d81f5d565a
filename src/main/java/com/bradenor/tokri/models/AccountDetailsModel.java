/*
 * Serializable holder of address details: state, city and location each appear as an id string and
 * a name string, alongside the address and pincode.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class AccountDetailsModel implements Serializable {
    public String  state_id;
    public String  city_id;
    public String  state_name;
    public String  city_name;
    public String   address;
    public String   pincode;
    public String  location_id;
    public String  location_name;
}
