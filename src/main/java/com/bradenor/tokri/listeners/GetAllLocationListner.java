/*
 * Start, success and invalid callbacks; the two finishing callbacks each get a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetAllLocationListner {
    void onStartGetAllLocation();

    void onFinishSuccessGetAllLocation(Result object);

    void onFinishInvalidGetAllLocation(Result object);
}
