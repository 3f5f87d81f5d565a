/*
 * Three callbacks: start takes nothing, while the success and invalid finishes each receive a
 * Result object.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetFamilyDetailsListner {

    void onStartGetFamilyDetails();

    void onFinishSuccessGetFamilyDetails(Result object);

    void onFinishInvalidGetFamilyDetails(Result object);
}
