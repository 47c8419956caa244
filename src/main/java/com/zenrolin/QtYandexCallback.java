package com.zenrolin;

import android.util.Log;

/**
 * The activity's analytics helper that also hands each ad event of QtAdvertHelperYandex to the
 * Qt app as an (ad type, event) pair.
 */
public class QtYandexCallback extends QtFirebaseHelper {

    private static final String TAG = "QtYandexCallback";

    public void sendEvent(String adType, String event)
    {
        Log.i(TAG, "sendEvent " + adType + " " + event);
        QtAdMobActivity.setAdvertEvent(adType, event);
    }
}
