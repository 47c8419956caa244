/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): what the interstitial, rewarded and
 * app-open ads share. Showing runs onAdShown, onAdImpression, the ad's own events and
 * onAdDismissed on the main thread.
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
        final L shown = listener;
        if (shown == null)
            return;
        new Handler(Looper.getMainLooper()).post(() -> {
            shown.onAdShown();
            shown.onAdImpression(new ImpressionData());
            onShown(shown);
            shown.onAdDismissed();
        });
    }

    protected void onShown(L listener)
    {
    }
}
