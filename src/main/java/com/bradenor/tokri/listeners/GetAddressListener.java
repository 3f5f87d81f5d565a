/*
 * Start, finish and invalid-finish callbacks; both finish callbacks take a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetAddressListener {

    void onStartGetAddress();

    void onFinishGetAddress(Result object);

    void onFinishInvalidGetAddress(Result object);
}
