/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): the banner view. Loading
 * answers onAdLoaded and onImpression for a non-empty unit id, onAdFailedToLoad for an empty one,
 * on the main thread.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class BannerAdView extends View
{
    private BannerAdSize adSize;
    private String adUnitId = "";
    private BannerAdEventListener listener;

    public BannerAdView(Context context)
    {
        super(context);
    }

    public void setAdSize(BannerAdSize adSize)
    {
        this.adSize = adSize;
    }

    public BannerAdSize getAdSize()
    {
        return adSize;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null)
                return;
            AdRequestError error = AdRequestError.forUnitId(adUnitId);
            if (error != null)
            {
                listener.onAdFailedToLoad(error);
                return;
            }
            listener.onAdLoaded();
            listener.onImpression(new ImpressionData());
        });
    }

    public void destroy()
    {
        listener = null;
    }
}
