/*
 * Declares a no-argument start callback and two finish callbacks, each given a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface AddAddressListener {

    void onStartAddAddress();

    void onFinishAddAddress(Result object);

    void onFinishInvalidAddAddress(Result object);
}
