/*
 * Start without parameters, then success and invalid finishes that each receive a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetAllCityListner {
    void onStartGetAllCity();

    void onFinishSuccessGetAllCity(Result object);

    void onFinishInvalidGetAllCity(Result object);
}
