/*
 * Stand-in for Firebase Analytics, a Google data-collection service: keeps and logs each event
 * with its bundle instead of sending it. The registry serves
 * com.google.firebase:firebase-analytics, but its classes do not run on the JVM under Robolectric
 * (they fail bytecode verification), and it records nothing without a Google project's app id.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics
{
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public final List<String> events = new ArrayList<>();
    public final List<Bundle> params = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context)
    {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle bundle)
    {
        Log.i(TAG, "logEvent " + name + " " + bundle);
        events.add(name);
        params.add(bundle);
    }

    public static class Event
    {
        public static final String PURCHASE = "purchase";
        public static final String SCREEN_VIEW = "screen_view";
        public static final String SEARCH = "search";
        public static final String VIEW_PROMOTION = "view_promotion";
    }

    public static class Param
    {
        public static final String CREATIVE_NAME = "creative_name";
        public static final String CURRENCY = "currency";
        public static final String ITEM_BRAND = "item_brand";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_CATEGORY2 = "item_category2";
        public static final String ITEM_CATEGORY5 = "item_category5";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEMS = "items";
        public static final String PRICE = "price";
        public static final String PROMOTION_NAME = "promotion_name";
        public static final String QUANTITY = "quantity";
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";
        public static final String SEARCH_TERM = "search_term";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";
    }
}
