/*
 * Holds a title and message pair, used as the data part of a subscription message response.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class SubscriptionMsgDataModel implements Serializable {

    public String title;
    public String message;

}
