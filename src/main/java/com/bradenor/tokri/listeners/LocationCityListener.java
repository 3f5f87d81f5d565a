/*
 * Start, finish and invalid callbacks; the two finishing ones each take a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface LocationCityListener {
    
    void onStartGetCity();

    void onFinishGetCity(Result object);

    void onFinishInvalidCity(Result object);
}
