/*
 * Declares a single setCity callback that takes no arguments and returns nothing.
 */
package com.bradenor.tokri.listeners;

public interface listnerCityAndDistrict {
    void setCity();

}
