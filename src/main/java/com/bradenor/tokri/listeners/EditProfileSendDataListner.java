/*
 * Start callback without arguments; the success and invalid finish callbacks each receive a
 * Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface EditProfileSendDataListner {
    void onStartUpdateProfile();

    void onFinishSuccessUpdateProfile(Result object);

    void onFinishInvalidUpdateProfile(Result object);
}
