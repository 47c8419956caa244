/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): what the interstitial,
 * rewarded and app-open ads share. Showing runs onAdShown, onAdImpression and the ad's own events
 * on the main thread, then onAdDismissed as a later task.
 */
package com.yandex.mobile.ads.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullscreenAd<L extends FullscreenAdEventListener>
{
    private L listener;

    public void setAdEventListener(L listener)
    {
        this.listener = listener;
    }

    public void show(Activity activity)
    {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener == null)
                return;
            listener.onAdShown();
            listener.onAdImpression(new ImpressionData());
            onShown(listener);
        });
        // the user closes the ad later
        main.post(() -> {
            if (listener != null)
                listener.onAdDismissed();
        });
    }

    protected void onShown(L listener)
    {
    }
}
