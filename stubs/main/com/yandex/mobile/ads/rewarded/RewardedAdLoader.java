/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): loads rewarded ads.
 */
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.FullscreenAdLoader;

public class RewardedAdLoader extends FullscreenAdLoader<RewardedAd, RewardedAdLoadListener>
{
    public RewardedAdLoader(Context context)
    {
        super(context, RewardedAd::new);
    }
}
