/*
 * A start hook with no parameters, then finish and invalid-finish hooks that each receive a
 * Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface DeleteAddressListener {

    void onStartDeleteAddress();

    void onFinishDeleteAddress(Result object);

    void onFinishInvalidDeleteAddress(Result object);
}
