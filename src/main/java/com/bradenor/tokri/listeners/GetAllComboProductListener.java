/*
 * Three callbacks: a start signal with no data, and finish and invalid-finish hooks each given a
 * Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetAllComboProductListener {

    void onStartGetAllComboProduct();

    void onFinishGetAllComboProduct(Result object);

    void onFinishInvalidGetAllComboProduct(Result object);
}
