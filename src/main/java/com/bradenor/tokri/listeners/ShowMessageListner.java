/*
 * Declares start, finish and invalid-finish callbacks for showing a message, both finishes given a
 * Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface ShowMessageListner {
    void onFinishInvalidShowMsg(Result result);
    void onFinishShowMsg(Result result);
    void onStartShowMsg();

}
