/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): told whether a full-screen
 * ad loaded.
 */
package com.yandex.mobile.ads.common;

public interface FullscreenAdLoadListener<A>
{
    void onAdLoaded(A ad);

    void onAdFailedToLoad(AdRequestError error);
}
