// Stand-in for Google Play Services GoogleApiClient; the real SDK is not served here.
// Connecting needs no service: onConnected is posted to the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) { this.callbacks = callbacks; }

    public void connect() {
        if (connected) return;
        // Unlike the real client, which reports isConnected() true only once connecting completes,
        // this stub marks itself connected at once, before onConnected runs.
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connected) return;
                for (ConnectionCallbacks c : callbacks) c.onConnected(null);
            }
        });
    }

    public void disconnect() { connected = false; }

    public boolean isConnected() { return connected; }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private FragmentActivity managingActivity;
        private int clientId;

        public Builder(Context context) {}

        public Builder addApi(Api api) { return this; }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /** Connects in the activity's onStart and disconnects in its onStop. */
        public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener listener) {
            // The failure listener is dropped, so this stub never reports a failed connection,
            // whereas the real client calls that listener.
            managingActivity = activity;
            this.clientId = clientId;
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(callbacks);
            if (managingActivity != null) {
                AutoManage f = new AutoManage();
                f.client = client;
                managingActivity.getSupportFragmentManager().beginTransaction()
                        .add(f, "GoogleApiClientAutoManage" + clientId).commit();
            }
            return client;
        }
    }

    /** Headless fragment that ties the client to its activity's start and stop. */
    public static class AutoManage extends Fragment {
        GoogleApiClient client;

        @Override
        public void onStart() {
            super.onStart();
            if (client != null) client.connect();
        }

        @Override
        public void onStop() {
            if (client != null) client.disconnect();
            super.onStop();
        }
    }
}
