/*
 * Starts QtAndroidService whenever any broadcast reaches this receiver, and logs a line when the
 * start call gives back no component.
 */
package com.zenrolin;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Class to start service on autorun
 */

public class AutoStartReceiver extends BroadcastReceiver
{
    private static final String TAG = "QtAndroidService";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        android.util.Log.i(TAG, "AutoStartReceiver boot");

        Intent serviceIntent = new Intent(context, QtAndroidService.class);

        // Start service
        ComponentName startServiceName = context.startService(serviceIntent);
        // startService returns null when the service cannot be found, so only that case is logged;
        // exceptions from the call are not caught here.
        if (startServiceName == null) {
            android.util.Log.i(TAG, "NotificationReceiver startService == null");
        }
    }
}
