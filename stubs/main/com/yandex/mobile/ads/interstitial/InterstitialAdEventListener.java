/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): the interstitial ad's
 * events.
 */
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.FullscreenAdEventListener;

public interface InterstitialAdEventListener extends FullscreenAdEventListener
{
}
