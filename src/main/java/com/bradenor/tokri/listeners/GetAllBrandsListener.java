/*
 * Declares a bare start hook and two finish hooks, each receiving a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetAllBrandsListener {

    void onStartGetAllBrands();

    void onFinishGetAllBrands(Result object);

    void onFinishInvalidGetAllBrands(Result object);
}
