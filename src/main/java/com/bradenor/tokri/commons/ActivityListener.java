package com.bradenor.tokri.commons;

import android.os.Bundle;

/**
 * Implemented by the payment fragments; the hosting activity hands its order bundle on through it.
 */
public interface ActivityListener {
    void passDataToFragment(Bundle bundle);
}
