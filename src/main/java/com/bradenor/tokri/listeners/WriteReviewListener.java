/*
 * Declares start, finish and invalid-finish callbacks for writing a review, both finishes taking a
 * Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface WriteReviewListener {
    void onFinishInvalidWriteReview(Result result);
    void onFinishWriteReview(Result result);
    void onStartWriteReview();
}
