/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): why a load failed. An empty
 * unit id fails with INVALID_REQUEST.
 */
package com.yandex.mobile.ads.common;

public class AdRequestError
{
    public static final int INVALID_REQUEST = 2;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description)
    {
        this.code = code;
        this.description = description;
    }

    public int getCode()
    {
        return code;
    }

    public String getDescription()
    {
        return description;
    }

    public static AdRequestError forUnitId(String adUnitId)
    {
        return adUnitId == null || adUnitId.isEmpty() ? new AdRequestError(INVALID_REQUEST, "Empty ad unit id") : null;
    }
}
