/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): instream preloading
 * setting.
 */
package com.yandex.mobile.ads.instream;

public final class MobileInstreamAds
{
    public static void setAdGroupPreloading(boolean value)
    {
    }
}
