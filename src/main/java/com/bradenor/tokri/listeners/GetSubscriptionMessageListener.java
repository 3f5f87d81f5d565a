/*
 * Three callbacks: a start with no arguments, then finish and invalid-finish hooks that each
 * receive a Result object.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetSubscriptionMessageListener {
    
    void onStartGetAllSubscriptionMsg();

    void onFinishGetGetAllSubscriptionMsg(Result object);

    void onFinishInvalidGetGetAllSubscriptionMsg(Result object);
}
