// Stand-in for Google Play Services GCM (GoogleCloudMessaging); the real SDK is not served here.
// It plays the platform's part on this machine: no network.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final Context context;

    private GoogleCloudMessaging(Context context) { this.context = context.getApplicationContext(); }

    public static GoogleCloudMessaging getInstance(Context context) { return new GoogleCloudMessaging(context); }

    /** Registration id derived from the sender ids and this app's package. */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || TextUtils.isEmpty(senderIds[0])) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String key = context.getPackageName() + ":" + TextUtils.join(",", senderIds);
        return UUID.nameUUIDFromBytes(key.getBytes()).toString();
    }

    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) return null;
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }

    /** Delivers a downstream message to the app as the platform would: a RECEIVE broadcast to its package. */
    public static void deliver(Context context, Bundle extras) {
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        if (extras != null) intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
