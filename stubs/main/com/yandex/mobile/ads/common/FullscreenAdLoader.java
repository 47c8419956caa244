/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): loads a full-screen ad on the main thread:
 * a new ad for a non-empty unit id, an AdRequestError for an empty one.
 */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class FullscreenAdLoader<A, L extends FullscreenAdLoadListener<A>>
{
    private L listener;

    public FullscreenAdLoader(Context context)
    {
    }

    public void setAdLoadListener(L listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null)
                return;
            AdRequestError error = AdRequestError.forUnitId(configuration.getAdUnitId());
            if (error != null)
                listener.onAdFailedToLoad(error);
            else
                listener.onAdLoaded(newAd());
        });
    }

    protected abstract A newAd();
}
