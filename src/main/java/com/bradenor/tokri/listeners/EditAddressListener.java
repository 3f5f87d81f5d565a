/*
 * Declares a no-argument start plus two finishing callbacks, each given a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface EditAddressListener {

    void onStartEditAddress();

    void onFinishEditAddress(Result object);

    void onFinishInvalidEditAddress(Result object);
}
