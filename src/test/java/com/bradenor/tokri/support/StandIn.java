package com.bradenor.tokri.support;

import android.content.Context;

import com.bradenor.tokri.activity.SplashScreen;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.LoginListener;
import com.bradenor.tokri.models.LoginResponseModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.LoginUseCase;

import standin.StandInServer;

/** Starts the backend stand-in once and points the app's server setting at it. */
public final class StandIn {
    /** The stand-in's seeded user (stubs/data.json). */
    public static final String MOBILE = "9876543210", PASSWORD = "tokri123";
    /** The stand-in's seeded user with no orders. */
    public static final String NEW_MOBILE = "9822000111", NEW_PASSWORD = "tokri456";
    private static StandInServer server;

    private StandIn() {
    }

    public static synchronized void start() {
        // Only a test that launches the splash runs the home screen's once-a-launch version check
        // and message, so that their threads end within it.
        SplashScreen.isFristTimeCheckVersion = true;
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty(HttpManager.SERVER_SETTING, "http://127.0.0.1:" + server.getPort());
        }
    }

    /** Sets the delivery location to Kothrud, Pune (area 21 of city 2), as the location screen saves it. */
    public static void atKothrud(Context context) {
        PreferenceHelper.setPreferenceValue(context, "location_id", "21");
        PreferenceHelper.setPreferenceValue(context, "city_id", "2");
    }

    /** Logs the seeded user in with its password and stores the login as the sign-in screen does. */
    public static void login(Context context) {
        login(context, MOBILE, PASSWORD);
    }

    public static void login(Context context, String mobile, String password) {
        start();
        final Result[] outcome = new Result[1];
        LoginUseCase useCase = new LoginUseCase();
        useCase.setListener(new LoginListener() {
            public void onStartLogin() { }
            public void onFinishLogin(Result result) { outcome[0] = result; }
            public void onFinishInvalidLogin(Result result) { throw new AssertionError(result.getMessage()); }
        });
        useCase.doLogin("{\"mobile_number\":\"" + mobile + "\",\"otp\":\"" + password + "\",\"user_type\":\"android\"}");
        LoginResponseModel model = (LoginResponseModel) outcome[0].getExtras("ExtraParamsResult");
        if (!model.isStatus())
            throw new AssertionError(model.getMessage());
        PreferenceHelper.setLoginDetails(context, model.loginData);
        PreferenceHelper.setPreferenceValue(context, "loggedin", true);
        PreferenceHelper.setPreferenceValue(context, "mobile_number", mobile);
    }
}
