/*
 * Stand-in for the Qt application's side of QtAdMobActivity's native methods (the Qt app is the
 * host program and is served by no registry). Robolectric routes each native call here: what Java
 * hands to Qt is recorded in calls, as "name" or "name:argument", for a run or test to read; what
 * Qt would answer is what a run or test sets here.
 */
package org.qtproject.qt.android;

import com.zenrolin.QtAdMobActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(QtAdMobActivity.class)
public class ShadowQtAdMobActivity extends ShadowActivity
{
    public static final List<String> calls = new ArrayList<>();
    public static boolean backKeyQuits = false;

    // Called by each test before it runs: Robolectric keeps static state across tests
    public static void resetQtApp()
    {
        calls.clear();
        backKeyQuits = false;
    }

    @Implementation
    protected static void updateHistory()
    {
        calls.add("updateHistory");
    }

    @Implementation
    protected static void updateFavorites()
    {
        calls.add("updateFavorites");
    }

    @Implementation
    protected static void setScreen(String name)
    {
        calls.add("setScreen:" + name);
    }

    @Implementation
    protected static void setFileUrlReceived(String url)
    {
        calls.add("setFileUrlReceived:" + url);
    }

    @Implementation
    protected static void setUrlData(String url)
    {
        calls.add("setUrlData:" + url);
    }

    @Implementation
    protected static void openUrlCallback(String url)
    {
        calls.add("openUrlCallback:" + url);
    }

    @Implementation
    protected static void setAdvertEvent(String name, String id)
    {
        calls.add("setAdvertEvent:" + name + " " + id);
    }

    @Implementation
    protected static boolean exitByBackButton()
    {
        return backKeyQuits;
    }
}
