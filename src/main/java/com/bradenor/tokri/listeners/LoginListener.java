/*
 * A parameterless start and two finish callbacks, each taking a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface LoginListener {

    void onStartLogin();

    void onFinishLogin(Result object);

    void onFinishInvalidLogin(Result object);
}
