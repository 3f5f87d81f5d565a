/*
 * A no-argument start callback plus two finish callbacks taking a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GenerateOTPListener {

    void onStartGenarateOTP();

    void onFinishGenarateOTP(Result object);

    void onFinishInvalidGenarateOTP(Result object);
}
