/*
 * Declares callbacks for removing a user profile: one on start, and two finishing ones that each
 * receive a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface RemoveUserProfileListner {
    void onFinishInvalidRemoveUserProfile(Result result);
    void onFinishRemoveUserProfile(Result result);
    void onStartRemoveUserProfile();

}
