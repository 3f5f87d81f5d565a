/*
 * Serializable city entry that holds an id string and a city name.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class GetAllCityDataModel implements Serializable{

    public String id;
    public String city_name;

}
