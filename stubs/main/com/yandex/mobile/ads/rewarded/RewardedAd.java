/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): a loaded rewarded ad, whose
 * showing also rewards.
 */
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.FullscreenAd;

public class RewardedAd extends FullscreenAd<RewardedAdEventListener>
{
    @Override
    protected void onShown(RewardedAdEventListener listener)
    {
        listener.onRewarded(new Reward());
    }
}
