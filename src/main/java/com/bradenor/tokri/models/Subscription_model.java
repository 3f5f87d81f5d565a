/*
 * Wraps a subscription list response: status, message, and the subscriptions as a list of
 * SubscriptionDataModel.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Subscription_model implements Serializable {

    public boolean status;
    public String msg;
    public ArrayList<SubscriptionDataModel> data;

}
