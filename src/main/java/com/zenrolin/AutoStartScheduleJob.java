/*
 * On any broadcast it receives, it asks Util to schedule a job with the value 15 unless one
 * already exists, then logs every extra carried by the intent. Any exception from these steps is
 * caught and logged without details, so the receiver itself does not throw.
 */
package com.zenrolin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Class to start job scheduler on phone boot event
 */

public class AutoStartScheduleJob extends BroadcastReceiver
{
    private static final String TAG = "QtAndroidService";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try{
            android.util.Log.i(TAG, "(AUTOSTART)AutoStartScheduleJob boot");
            // boot
            Util.scheduleJobIfNone(context, 15);

            // log received extras
            if(intent != null && intent.getExtras() != null)
            {
                Bundle b = intent.getExtras();
                // A null extra value is logged as the text NULL, so an empty extra can be told
                // apart from a missing key.
                for (String pName: b.keySet())
                {
                    android.util.Log.i(TAG, "(AUTOSTART)AutoStartScheduleJob onReceive Extras " + pName + " : " + (b.get(pName) != null ? b.get(pName) : "NULL"));
                }
            }
        }catch(Exception e){
            // Only the fact of the failure is logged, not the exception or its message.
            android.util.Log.i(TAG, "(AUTOSTART)exception AutoStartScheduleJob onReceive");
        }
    }
}
