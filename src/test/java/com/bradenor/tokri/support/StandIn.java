package com.bradenor.tokri.support;

import com.bradenor.tokri.network.HttpManager;

import standin.StandInServer;

/** Starts the backend stand-in once and points the app's server setting at it. */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    public static synchronized void start() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty(HttpManager.SERVER_SETTING, "http://127.0.0.1:" + server.getPort());
        }
    }
}
