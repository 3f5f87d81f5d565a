/*
 * Wraps a subscription save response: status, message, and a list of entries that each carry an
 * order code.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionSaveModels implements Serializable {

    public boolean status;
    public String msg;
    public ArrayList<SubscriptionSaveDataModels> data;

}
