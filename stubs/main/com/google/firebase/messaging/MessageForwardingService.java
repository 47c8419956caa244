/*
 * Stand-in for Firebase Messaging's MessageForwardingService (served by no registry reached
 * here): keeps and logs each forwarded intent.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MessageForwardingService
{
    private static final String TAG = "MessageForwardingService";

    public static final List<Intent> forwarded = new ArrayList<>();

    public static void enqueueWork(Context context, Intent intent)
    {
        Log.i(TAG, "enqueueWork " + intent);
        forwarded.add(intent);
    }
}
