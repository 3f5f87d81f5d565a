/*
 * Start, finish and invalid-finish hooks; only the two finish hooks take a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetCityStatewiseListener {
    void onStartGetCityStatewise();

    void onFinishGetCityStatewise(Result object);

    void onFinishInvalidGetCityStatewise(Result object);
}
