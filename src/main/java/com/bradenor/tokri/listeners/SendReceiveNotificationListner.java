/*
 * Declares notification callbacks: a start method named onStartSuccessReceiveNotification, plus a
 * normal and an invalid finish, each taking a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface SendReceiveNotificationListner {
    void onFinishInvalidReceiveNotification(Result result);
    void onFinishReceiveNotification(Result result);
    void onStartSuccessReceiveNotification();

}
