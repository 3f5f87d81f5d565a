/*
 * Wraps the remove-profile result: a status flag, a message, and a nested object holding the
 * profile picture.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class RemoveUserProfileModel implements Serializable {

    public boolean status;
    public String msg;
    public RemoveUserProfileDataModel data;

}
