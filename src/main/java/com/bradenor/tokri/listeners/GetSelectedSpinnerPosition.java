/*
 * One callback receiving a spinner id, a position and a boolean flag.
 */
package com.bradenor.tokri.listeners;

public interface GetSelectedSpinnerPosition {

    void getSelectedpostion(int spinner_id, int pos, boolean isBoolean);
}
