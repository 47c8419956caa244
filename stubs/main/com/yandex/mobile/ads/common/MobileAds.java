/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): initialisation answers at
 * once.
 */
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds
{
    public static void initialize(Context context, InitializationListener listener)
    {
        listener.onInitializationCompleted();
    }

    public static void enableLogging(boolean value)
    {
    }
}
