/*
 * Holds the order code returned for one saved subscription.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class SubscriptionSaveDataModels implements Serializable {

    public String order_code;
}
