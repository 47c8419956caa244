/*
 * Stand-in for Yandex Mobile Ads (served by no registry reached here): told when the SDK is ready.
 */
package com.yandex.mobile.ads.common;

public interface InitializationListener
{
    void onInitializationCompleted();
}
