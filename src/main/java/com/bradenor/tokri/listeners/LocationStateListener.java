/*
 * Declares a bare start plus finish and invalid callbacks, each receiving a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface LocationStateListener {

    void onStartGetState();

    void onFinishGetState(Result object);

    void onFinishInvalidState(Result object);
}
