/*
 * Three callbacks: a parameterless start, and success and invalid finishes with a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface EditProfileListner {

    void onStartGetSate();

    void onFinishSuccessGetSate(Result object);

    void onFinishInvalidGetSate(Result object);
}
