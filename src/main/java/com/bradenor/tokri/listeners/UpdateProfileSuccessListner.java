/*
 * Declares callbacks that report a profile-update flag and a photo selection with its path.
 */
package com.bradenor.tokri.listeners;

public interface UpdateProfileSuccessListner {
    void updateCheck(boolean isUpdate);
    void changePhoto(boolean isSelected, String path);
}
