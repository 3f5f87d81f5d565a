/*
 * Serializable response holding a status flag, a message, and a list of location entries.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllLocationModel implements Serializable {

    public boolean status;
    public String msg;
    public ArrayList<GetAllLocationDataModel> data;
}
