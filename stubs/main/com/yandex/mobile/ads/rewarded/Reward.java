/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): the reward of a watched
 * video.
 */
package com.yandex.mobile.ads.rewarded;

public class Reward
{
}
