/*
 * Banner-image callbacks: start takes no argument, and the success and invalid finishes each
 * receive a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface BannerListner {

    void onStartGetBannerImage();

    void onFinishSuccessBannerImage(Result object);

    void onFinishInvalidBannerImage(Result object);
}
