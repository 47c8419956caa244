/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): why a show failed.
 */
package com.yandex.mobile.ads.common;

public class AdError
{
}
