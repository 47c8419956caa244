/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): loads interstitial ads.
 */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.FullscreenAdLoader;

public class InterstitialAdLoader extends FullscreenAdLoader<InterstitialAd, InterstitialAdLoadListener>
{
    public InterstitialAdLoader(Context context)
    {
        super(context, InterstitialAd::new);
    }
}
