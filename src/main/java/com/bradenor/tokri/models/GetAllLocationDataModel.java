/*
 * Serializable location entry holding a name, a pincode and an id, all stored as strings.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class GetAllLocationDataModel implements Serializable {

    public String location_name;

    public String pincode;

    public String id;
}
