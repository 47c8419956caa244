/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): the events every full-
 * screen ad sends.
 */
package com.yandex.mobile.ads.common;

public interface FullscreenAdEventListener
{
    void onAdShown();

    void onAdFailedToShow(AdError adError);

    void onAdDismissed();

    void onAdClicked();

    void onAdImpression(ImpressionData impressionData);
}
