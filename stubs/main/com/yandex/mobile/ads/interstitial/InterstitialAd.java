/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): a loaded interstitial ad.
 */
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.FullscreenAd;

public class InterstitialAd extends FullscreenAd<InterstitialAdEventListener>
{
}
