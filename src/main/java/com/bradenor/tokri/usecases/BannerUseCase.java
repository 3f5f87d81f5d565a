/*
 * Fetches banner images by posting JSON through HttpManager.executePostBanner to a fixed URL, and
 * parses the reply into a BannerModel for the listener. Any body that parses counts as success.
 * The only failure paths are a failed post and exceptions.
 */
package com.bradenor.tokri.usecases;

import com.google.gson.Gson;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.BannerListner;
import com.bradenor.tokri.models.BannerModel;
import com.bradenor.tokri.network.HttpManager;

public class BannerUseCase extends AbstractUseCase<BannerListner> {
    private static final String TAG = BannerUseCase.class.getSimpleName();
    private Gson gson;

    public void getBanners(String json) {
        Result result = new Result();

        getListener().onStartGetBannerImage();
        // The URL is fixed here rather than built with buildURL, so it does not change along with
        // the buildURL endpoints.
        String url = "http://tokri.example/banner_service/viewBanner";

        try {
            result = HttpManager.executePostBanner(url, json);

            if (result.isTrue()) {
                result = deserialiseJson(result);
            }

            // One status check covers both cases: a failed post skips parsing and reaches the
            // invalid callback with its own message.
            if (result.isTrue()) {
                getListener().onFinishSuccessBannerImage(result);
            } else {
                getListener().onFinishInvalidBannerImage(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(false);
            result.setMessage(e.getMessage());

            getListener().onFinishInvalidBannerImage(result);
        }
    }

    private Result deserialiseJson(Result result) {
        try {
            String str = (String) result.getExtras("JsonString");

            // Status is set true before parsing, so a null model from an empty body still counts
            // as success. Only an exception resets it to false.
            result.setStatus(true);

            gson = new Gson();

            BannerModel itemDetailsModel = gson.fromJson(str, BannerModel.class);
            result.putExtras("ExtraParamsResult", itemDetailsModel);
        } catch (Exception e) {
            e.printStackTrace();

            result.setStatus(false);
            result.setMessage(e.getMessage());
        }

        return result;
    }
}
