package com.bradenor.tokri.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages and hands each to GCMNotificationIntentService, holding a wake lock
 * until the service calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setComponent(new ComponentName(context, GCMNotificationIntentService.class));
        startWakefulService(context, intent);
        setResultCode(Activity.RESULT_OK);
    }
}
