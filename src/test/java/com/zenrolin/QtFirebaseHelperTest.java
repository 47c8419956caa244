/*
 * Drives QtFirebaseHelper, attached to a started QtAdMobActivity, and reads back what it logged
 * through FirebaseAnalytics. That class keeps every event name and its bundle in two parallel
 * lists on one shared instance. The assertions index those lists by the order of the helper calls,
 * so the setup must clear the lists before each test body runs.
 */
package com.zenrolin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QtFirebaseHelperTest
{
    private final QtFirebaseHelper helper = new QtFirebaseHelper();
    private QtAdMobActivity activity;
    private FirebaseAnalytics analytics;

    @Before
    public void create()
    {
        activity = Robolectric.buildActivity(QtAdMobActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        helper.setParent(activity);
        helper.onCreate();
        // getInstance ignores its context and returns one static instance. The helper and the test
        // therefore see the same lists, and those lists also carry over from one test to the next
        // unless cleared.
        analytics = FirebaseAnalytics.getInstance(null);
        analytics.events.clear();
        analytics.params.clear();
    }

    /**
     * Returns the n-th bundle in the ITEMS array of the event-th logged bundle; for example,
     * item(3, 0) is the first item of the fourth event.
     */
    private Bundle item(int event, int n)
    {
        Parcelable[] items = analytics.params.get(event).getParcelableArray(FirebaseAnalytics.Param.ITEMS);
        return (Bundle) items[n];
    }

    @Test
    public void eventsAreLoggedWithTheirParameters()
    {
        helper.setScreen("history");
        helper.setEvent("flat");
        helper.setAdvert("banner");
        helper.setSearchName("[{\"name\":\"a\",\"url\":\"u\",\"url_search\":\"s\"}]");
        // The activity's private yandexCallback field is read by reflection; calling its setScreen
        // logs the fifth event, a second screen_view.
        QtYandexCallback activityHelper = ReflectionHelpers.getField(activity, "yandexCallback");
        activityHelper.setScreen("search");

        assertEquals(Arrays.asList("screen_view", "search", "view_promotion", "purchase", "screen_view"), analytics.events);
        assertEquals("history", analytics.params.get(0).getString(FirebaseAnalytics.Param.SCREEN_NAME));
        assertEquals("flat", analytics.params.get(1).getString(FirebaseAnalytics.Param.SEARCH_TERM));
        assertEquals("banner", item(2, 0).getString(FirebaseAnalytics.Param.ITEM_NAME));
        // The item id is "SKU_" plus the entry's name "a", and the entry's url_search value lands
        // in ITEM_CATEGORY2.
        assertEquals("SKU_a", item(3, 0).getString(FirebaseAnalytics.Param.ITEM_ID));
        assertEquals("s", item(3, 0).getString(FirebaseAnalytics.Param.ITEM_CATEGORY2));
        assertEquals("RUB", analytics.params.get(3).getString(FirebaseAnalytics.Param.CURRENCY));
        assertEquals(0.0, analytics.params.get(3).getDouble(FirebaseAnalytics.Param.VALUE), 0);
    }

    @Test
    public void favouritesCarryTheirIndexAndEmptyListsLogNothing()
    {
        // Both empty lists log nothing, so the two-entry list below produces the only event, at
        // index 0.
        helper.setFavoritesName("[]");
        helper.setSearchName("[]");
        helper.setFavoritesName("[{\"name\":\"x\",\"url\":\"u0\"},{\"name\":\"x\",\"url\":\"u1\"}]");

        assertEquals(1, analytics.events.size());
        // Both entries share the name x, so the index 1 in the id and name tells them apart:
        // "SKU_F_" + 1 + "x" gives the id, and "F_" + 1 + "_" + "x" gives the name.
        assertEquals("SKU_F_1x", item(0, 1).getString(FirebaseAnalytics.Param.ITEM_ID));
        assertEquals("F_1_x", item(0, 1).getString(FirebaseAnalytics.Param.ITEM_NAME));
        assertEquals("u1", item(0, 1).getString(FirebaseAnalytics.Param.ITEM_BRAND));
        // Favourites carry a value of 1.0, where the search list in the other test logged 0.0.
        assertEquals(1.0, analytics.params.get(0).getDouble(FirebaseAnalytics.Param.VALUE), 0);
    }
}
