/*
 * Three callbacks: a start without arguments, then success and invalid finishes that each receive
 * a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface MyAccountDetailsListener {

    void onStartMyAcountDetails();

    void onFinishSuccessMyAcountDetails(Result object);

    void onFinishInvalidMyAcountDetails(Result object);
}
