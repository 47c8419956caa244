/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): a banner's ad request.
 */
package com.yandex.mobile.ads.common;

public final class AdRequest
{
    public static final class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
