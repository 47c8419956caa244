/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): a banner's size in dp.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize
{
    private final int width;
    private final int height;

    private BannerAdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public static BannerAdSize inlineSize(Context context, int width, int height)
    {
        return new BannerAdSize(width, height);
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
