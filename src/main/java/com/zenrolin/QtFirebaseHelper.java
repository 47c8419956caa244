/*
 * Wraps FirebaseAnalytics to log screen views, searches, promotion views and purchase events built
 * from JSON lists. setParent must be given a non-null activity before onCreate, which gets the
 * analytics instance from it. Every logging method uses that instance, so calling one before
 * onCreate throws a NullPointerException. onPause, onResume and onDestroy do nothing.
 */
package com.zenrolin;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.zenrolin.data.databinding.FirebaseSearchData;

public class QtFirebaseHelper {

    private static final String TAG = "QtFirebaseHelper";

    /**
     * Serves as the Context for FirebaseAnalytics.getInstance. It stays null until setParent
     * receives a non-null value.
     */
    private QtAdMobActivity parent = null;
    private FirebaseAnalytics mFirebaseAnalytics = null;

    public void onCreate()
    {
        Log.i(TAG, "onCreate");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(parent);
    }

    public void setParent(QtAdMobActivity p)
    {
        Log.i(TAG, "Firebase setParent;");
        // A null argument is ignored, so any parent set earlier is kept.
        if(p != null){
            parent = p;
        }
    }

    public void setScreen(String name)
    {
        Log.i(TAG, "Firebase setScreen " + name);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, name);
        // The screen class is always the fixed text screen, whatever the name is.
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public void setEvent(String data)
    {
        Log.i(TAG, "Firebase setEvent " + data);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, data);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
    }

    /**
     * Logs a view_promotion event whose creative, promotion, item name and item category are all
     * the given name. String.valueOf turns a null name into the text null for the item only.
     */
    public void setAdvert(String name)
    {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CREATIVE_NAME, name);
        params.putString(FirebaseAnalytics.Param.PROMOTION_NAME, name);

        Bundle param_items = new Bundle();
        param_items.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(name));
        param_items.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, String.valueOf(name));

        Parcelable[] bundleArray = new Parcelable[]{ param_items };

        params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, bundleArray);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_PROMOTION, params);
    }

    /**
     * Parses data as a JSON array of FirebaseSearchData and logs it as one purchase event. Each
     * entry becomes one item with price and quantity 1, and the total value is 0. Null or empty
     * input, or an empty array, returns early; malformed JSON makes Gson throw.
     */
    public void setSearchName(String data)
    {
        Gson gson = new Gson();
        FirebaseSearchData[] items_new = gson.fromJson(data, FirebaseSearchData[].class);
        if(items_new == null || items_new.length == 0)
        {
            Log.i(TAG, "----------setSearchName Array NULL");
            return;
        }

        Parcelable[] bundleArray = new Parcelable[items_new.length];
        double qua = 1.0;
        double value = 0;

        for(int n=0;n<items_new.length;n++)
        {
            FirebaseSearchData item = items_new[n];

            // For example, the name abc gives the id SKU_abc. Duplicate names give duplicate ids.
            String item_id = "SKU_" + item.name;
            String item_name = item.name;
            String item_category = item.url;
            String item_category2 = item.url_search;

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item_category);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, item_category2);
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, qua);
            bundle.putDouble(FirebaseAnalytics.Param.QUANTITY, qua);

            bundleArray[n] = bundle;
        }

        // The mask keeps the low 28 bits of the time, so the id is never negative and repeats
        // about every 74.6 hours (268435455 ms).
        String transaction_id = "T_" + String.valueOf((int) (System.currentTimeMillis() & 0xfffffff));
        String currency = "RUB";

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transaction_id);
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);

        params.putDouble(FirebaseAnalytics.Param.VALUE, value);

        params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, bundleArray);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
    }

    /**
     * Same flow as setSearchName, but the total value is 1 and the url fills both ITEM_CATEGORY5
     * and ITEM_BRAND.
     */
    public void setFavoritesName(String data)
    {
        Log.i(TAG, "setFavoritesName");

        Gson gson = new Gson();
        FirebaseSearchData[] items_new = gson.fromJson(data, FirebaseSearchData[].class);
        if(items_new == null || items_new.length == 0)
        {
            Log.i(TAG, "----------setFavoritesName Array NULL");
            return;
        }

        Parcelable[] bundleArray = new Parcelable[items_new.length];
        double qua = 1.0;
        double value = 1;

        for(int n=0;n<items_new.length;n++)
        {
            FirebaseSearchData item = items_new[n];

            // The index makes ids unique even when names repeat. For example, entry 2 named abc
            // gets the id SKU_F_2abc and the name F_2_abc.
            String item_id = "SKU_F_" + String.valueOf(n) + item.name;
            String item_name = "F_" + String.valueOf(n) + "_" + item.name;
            String item_category = item.url;
            String item_category2 = item.url;

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY5, item_category);
            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, item_category2);
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, qua);
            bundle.putDouble(FirebaseAnalytics.Param.QUANTITY, qua);

            bundleArray[n] = bundle;
        }

        String transaction_id = "T_" + String.valueOf((int) (System.currentTimeMillis() & 0xfffffff));
        String currency = "RUB";

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transaction_id);
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);

        params.putDouble(FirebaseAnalytics.Param.VALUE, value);

        params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, bundleArray);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
    }

    /**
     * onPause, onDestroy and onResume are empty hooks, so calling them has no effect.
     */
    public void onPause()
    {

    }

    public void onDestroy()
    {

    }

    public void onResume()
    {

    }
}
