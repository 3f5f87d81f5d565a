/*
 * Single callback with no arguments and no return value.
 */
package com.bradenor.tokri.listeners;

public interface PayTmListneer {
    void sendpayment();
}
