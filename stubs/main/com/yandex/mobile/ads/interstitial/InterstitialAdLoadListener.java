/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): told whether an
 * interstitial ad loaded.
 */
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.FullscreenAdLoadListener;

public interface InterstitialAdLoadListener extends FullscreenAdLoadListener<InterstitialAd>
{
}
