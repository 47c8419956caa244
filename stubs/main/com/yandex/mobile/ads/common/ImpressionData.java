/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): an impression's data.
 */
package com.yandex.mobile.ads.common;

public class ImpressionData
{
}
