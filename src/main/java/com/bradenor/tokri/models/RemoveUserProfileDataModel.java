/*
 * Carries the profile picture value nested as the data object of a remove-profile response.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class RemoveUserProfileDataModel implements Serializable {

    public String profile_picture;

}
