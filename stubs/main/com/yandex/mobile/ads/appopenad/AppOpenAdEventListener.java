/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): the app-open ad's events.
 */
package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.FullscreenAdEventListener;

public interface AppOpenAdEventListener extends FullscreenAdEventListener
{
}
