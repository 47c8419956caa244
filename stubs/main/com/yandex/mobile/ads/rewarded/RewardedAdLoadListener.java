/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): told whether a rewarded ad
 * loaded.
 */
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.FullscreenAdLoadListener;

public interface RewardedAdLoadListener extends FullscreenAdLoadListener<RewardedAd>
{
}
