/*
 * Holds the status flag and message returned after a subscription order update.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class UpdateSubscriptionOrderModel implements Serializable {

    public boolean status;
    public String msg;
}
