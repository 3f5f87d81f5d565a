/*
 * Wraps a subscription message response: a status flag, a message, and a nested title-and-message
 * object.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class SubscriptionMsgModel implements Serializable {

    public boolean status;
    public String msg;
    public SubscriptionMsgDataModel data;

}
