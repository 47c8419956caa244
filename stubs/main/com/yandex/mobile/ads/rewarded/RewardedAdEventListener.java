/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): the rewarded ad's events.
 */
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.FullscreenAdEventListener;

public interface RewardedAdEventListener extends FullscreenAdEventListener
{
    void onRewarded(Reward reward);
}
