/*
 * Declares start, success and invalid callbacks; the latter two are each passed a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface FamilyDetailsListner {

    void onStartMyFamilyDetails();

    void onFinishSuccessMyFamilyDetails(Result object);

    void onFinishInvalidMyFamilyDetails(Result object);
}
