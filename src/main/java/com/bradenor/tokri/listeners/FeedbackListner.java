/*
 * Start, success and invalid callbacks; both finishing ones are handed a Result object.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface FeedbackListner {
    void onStartSendFeedback();

    void onFinishSuccessSendFeedback(Result object);

    void onFinishInvalidSendFeedback(Result object);
}
