/*
 * Declares start, finish and invalid-finish callbacks for saving details, both finishes receiving
 * a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface SaveDeatailsListner {
    void onFinishInvalidSaveDetails(Result result);
    void onFinishSaveDetails(Result result);
    void onStartSaveDetails();
}
