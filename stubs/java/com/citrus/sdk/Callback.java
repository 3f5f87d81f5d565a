// Stand-in for the Citrus SDK Callback; the real SDK is not served here.
package com.citrus.sdk;

import com.citrus.sdk.response.CitrusError;

public interface Callback<T> {
    void success(T t);

    void error(CitrusError error);
}
