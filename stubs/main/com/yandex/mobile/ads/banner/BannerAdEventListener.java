/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): the banner's events.
 */
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface BannerAdEventListener
{
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError adRequestError);

    void onAdClicked();

    void onLeftApplication();

    void onReturnedToApplication();

    void onImpression(ImpressionData impressionData);
}
