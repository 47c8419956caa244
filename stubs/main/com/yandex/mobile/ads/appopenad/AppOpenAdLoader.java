/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): loads app-open ads.
 */
package com.yandex.mobile.ads.appopenad;

import android.content.Context;

import com.yandex.mobile.ads.common.FullscreenAdLoader;

public class AppOpenAdLoader extends FullscreenAdLoader<AppOpenAd, AppOpenAdLoadListener>
{
    public AppOpenAdLoader(Context context)
    {
        super(context, AppOpenAd::new);
    }
}
