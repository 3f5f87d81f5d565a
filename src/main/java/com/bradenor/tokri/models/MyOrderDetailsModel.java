/*
 * Serializable response holding a status flag, a message, and a list of order entries.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrderDetailsModel implements Serializable{

    public boolean status;
    public String msg;
    public ArrayList<MyOrdersListingData> data;
}
