/*
 * Declares start, finish and invalid-finish callbacks for slot details, both finishes receiving a
 * Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface SlotDetailsListener {
    void onFinishInvalidSlotDetails(Result result);
    void onFinishSlotDetails(Result result);
    void onStartSlotDetails();
}
