/*
 * Reads two counters and a restart flag from a broadcast and logs the counters. When the flag is
 * set, it starts QtAndroidService through restartService.
 */
package com.zenrolin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "QtAndroidService";
    @Override
    public void onReceive(Context context, Intent intent) {

        // Missing extras default to 0 and false, so a broadcast without extras only logs two
        // zeros.
        int advert_count = intent.getIntExtra("advert_count", 0);
        int refresh_count = intent.getIntExtra("refresh_count", 0);
        boolean restartService = intent.getBooleanExtra("restartService",false);

        Log.i(TAG,"Service NotificationReceiver onReceive " + String.valueOf(advert_count) + " " + String.valueOf(refresh_count));
        if(restartService) { restartService(context); }
    }

    public void restartService(Context context)
    {
        Log.i(TAG,"NotificationReceiver restartService");
        Intent startIntent = new Intent(context, QtAndroidService.class);
        try {
            // The returned ComponentName is ignored, and any exception is caught and logged
            // without its message.
            context.startService(startIntent);

        }catch (Exception e){
            Log.i(TAG,"exception restartService ");
        }
    }

}
