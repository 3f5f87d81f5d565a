/*
 * Declares a start hook without arguments and two finish hooks that each receive a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface BackUpOrderListner {

    void onStartBackUpOrder();

    void onFinishBackUpOrder(Result object);

    void onFinishInvalidBackUpOrder(Result object);
}
