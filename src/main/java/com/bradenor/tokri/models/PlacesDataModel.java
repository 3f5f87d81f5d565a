/*
 * Pairs a place component's types text with its long name. Both start as empty strings rather than
 * null.
 */
package com.bradenor.tokri.models;

public class PlacesDataModel {
    public String str_types="";
    public String long_name="";
}
