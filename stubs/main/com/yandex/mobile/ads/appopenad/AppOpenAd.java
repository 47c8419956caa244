/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): a loaded app-open ad.
 */
package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.FullscreenAd;

public class AppOpenAd extends FullscreenAd<AppOpenAdEventListener>
{
}
