/*
 * Three callbacks: a bare start signal, then finish and invalid-finish hooks that each get a
 * Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface ApplyDiscountListener {

    void onStartApplyDiscount();

    void onFinishApplyDiscount(Result object);

    void onFinishInvalidApplyDiscount(Result object);
}
