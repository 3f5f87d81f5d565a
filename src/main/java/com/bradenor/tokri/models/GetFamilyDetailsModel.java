/*
 * Serializable response holding a status flag, a message, and a family-details container.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class GetFamilyDetailsModel implements Serializable{

    public GetFamilyDetailsDataModel data;
    public String msg;
    public boolean status;
}
