/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): loads a full-screen ad on
 * the main thread: a new ad for a non-empty unit id, an AdRequestError for an empty one.
 */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public abstract class FullscreenAdLoader<A, L extends FullscreenAdLoadListener<A>>
{
    private final Supplier<A> newAd;
    private L listener;

    protected FullscreenAdLoader(Context context, Supplier<A> newAd)
    {
        this.newAd = newAd;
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
                listener.onAdLoaded(newAd.get());
        });
    }
}
