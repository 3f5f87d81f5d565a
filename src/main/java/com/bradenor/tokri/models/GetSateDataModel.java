/*
 * Serializable state entry that holds an id string and a state name.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class GetSateDataModel implements Serializable {

    public String id;
    public String state_name;
}
