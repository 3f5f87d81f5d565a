package com.bradenor.tokri.commons;

import android.os.Bundle;

/**
 * Implemented by the activity that hosts the payment fragments; a fragment hands its result
 * bundle back through it.
 */
public interface FragmentListener {
    void passDataToActivity(Bundle bundle);
}
