/*
 * Holds a referral call's outcome as a success flag and its message text.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class ReferFriendModel implements Serializable {

    public boolean status;
    public String msg;

}
