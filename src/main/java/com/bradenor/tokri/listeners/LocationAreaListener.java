/*
 * A no-argument start hook plus finish and invalid hooks given a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface LocationAreaListener {
    void onStartGetArea();

    void onFinishGetArea(Result object);

    void onFinishInvalidArea(Result object);
}
