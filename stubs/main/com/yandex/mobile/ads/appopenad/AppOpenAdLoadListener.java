/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): told whether an app-open ad
 * loaded.
 */
package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.FullscreenAdLoadListener;

public interface AppOpenAdLoadListener extends FullscreenAdLoadListener<AppOpenAd>
{
}
