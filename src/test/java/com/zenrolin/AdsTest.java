/*
 * Drives QtAdMobActivity's Yandex ad calls under Robolectric and checks the strings that reach the
 * Qt side through the shared qt list, along with where the banner sits in the window's decor view.
 * Each test starts from a fresh activity that launch builds right after the Qt record is reset. Ad
 * loads, shows and dismissals only show up in qt once idle() drains the main looper, so each check
 * on events follows it. events builds the expected sequence for one ad type, and reloadWhileShown
 * with reshown checks what a reload does while a full-screen ad is still on screen.
 */
package com.zenrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt.android.ShadowQtAdMobActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
    private static final String URL = "https://example.com/item";
    /**
     * This is the same static list as ShadowQtAdMobActivity.calls, so qt.clear() partway through a
     * test limits what later checks see; exact-list checks rely on it starting empty after
     * resetQtApp in launch.
     */
    private final List<String> qt = ShadowQtAdMobActivity.calls;
    private QtAdMobActivity activity;

    @Before
    public void launch()
    {
        ShadowQtAdMobActivity.resetQtApp();
        // setup() takes the activity through create, start and resume before each test.
        activity = Robolectric.buildActivity(QtAdMobActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private static void idle()
    {
        // Ad callbacks only reach qt once the paused main looper runs its queued tasks, so nearly
        // every check on events comes after a call to this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Names that start with "open" are kept as they are, so an openUrlCallback entry can sit among
     * the ad events; any other name becomes "setAdvertEvent:" + type + " " + name, e.g.
     * events("VideoAd", "onRewarded") gives "setAdvertEvent:VideoAd onRewarded".
     */
    private List<String> events(String type, String... names)
    {
        String[] events = new String[names.length];
        for (int i = 0; i < names.length; i++)
            events[i] = names[i].startsWith("open") ? names[i] : "setAdvertEvent:" + type + " " + names[i];
        return Arrays.asList(events);
    }

    @Test
    public void bannerIsPlacedMovedAndReportsItsEvents()
    {
        // Unit id and position are set before InitializeBanner; the load then reports onAdLoaded
        // and then onImpression.
        activity.SetBannerUnitId("banner-1");
        activity.setBannerPosition(10, 20, 320, 50);
        activity.InitializeBanner();
        idle();
        assertEquals(events("Banner", "onAdLoaded", "onImpression"), qt);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        // The banner's container is taken to be the last child added to the decor view, with the
        // BannerAdView as its first child.
        ViewGroup container = (ViewGroup) decor.getChildAt(children - 1);
        BannerAdView banner = (BannerAdView) container.getChildAt(0);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Margins are the given x and y shifted by the helper's xScreen and yScreen, so x 10 gives
        // a left margin of 10 + xScreen.
        assertEquals(10 + QtAdvertHelperYandex.xScreen, place.leftMargin);
        assertEquals(20 + QtAdvertHelperYandex.yScreen, place.topMargin);
        assertEquals(320, banner.getAdSize().getWidth());

        BannerAdSize size = banner.getAdSize();
        activity.setBannerPosition(30, 40, 320, 50);
        // Moving with the same 320 by 50 size keeps the very same BannerAdSize object and changes
        // only the margins, while a new size of 300 by 60 replaces it.
        assertSame(size, banner.getAdSize());
        assertEquals(40 + QtAdvertHelperYandex.yScreen, ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin);
        activity.setBannerPosition(30, 40, 300, 60);
        assertEquals(60, banner.getAdSize().getHeight());

        activity.setBannerVisible(false);
        assertEquals(View.INVISIBLE, container.getVisibility());
        activity.setBannerVisible(true);
        assertEquals(View.VISIBLE, container.getVisibility());

        // Initializing and loading a second time reuses the existing container, so the decor view
        // keeps its child count; qt then holds 4 entries in all.
        activity.InitializeBanner();
        activity.LoadBanner();
        idle();
        assertEquals(children, decor.getChildCount());
        assertEquals(4, qt.size());
    }

    @Test
    public void fullScreenAdsShowThenOpenTheUrl()
    {
        activity.SetInterstitialUnitId("interstitial-1");
        activity.InitializeInterstitial();
        idle();
        activity.showInterstitial(URL);
        idle();
        // Each full-screen type reports shown and impression, then the URL given to show is opened
        // before onAdDismissed, then two onAdLoaded follow; the video adds onRewarded right after
        // the impression.
        assertEquals(events("InterstitialAd", "onAdLoaded", "onAdShown", "onAdImpression", "openUrlCallback:" + URL,
                "onAdDismissed", "onAdLoaded", "onAdLoaded"), qt);

        // Cleared so each ad type's sequence is checked from its own start.
        qt.clear();
        activity.setVideoUnitId("video-1");
        activity.InitializeVideo();
        idle();
        activity.showVideo(URL);
        idle();
        assertEquals(events("VideoAd", "onAdLoaded", "onAdShown", "onAdImpression", "onRewarded", "openUrlCallback:" + URL,
                "onAdDismissed", "onAdLoaded", "onAdLoaded"), qt);

        qt.clear();
        activity.setOpenAppUnitId("open-1");
        activity.InitializeOpenApp();
        idle();
        activity.showOpenApp(URL);
        idle();
        assertEquals(events("OpenAppAd", "onAdLoaded", "onAdShown", "onAdImpression", "openUrlCallback:" + URL,
                "onAdDismissed", "onAdLoaded", "onAdLoaded"), qt);
    }

    @Test
    public void emptyUnitIdsReachQtAsLoadFailures()
    {
        // No unit id was set, so each Initialize reports onAdFailedToLoad2 with the text "Empty ad
        // unit id", in call order.
        activity.InitializeBanner();
        activity.InitializeInterstitial();
        activity.InitializeVideo();
        activity.InitializeOpenApp();
        idle();

        assertEquals(Arrays.asList("setAdvertEvent:Banner onAdFailedToLoad2 Empty ad unit id",
                "setAdvertEvent:InterstitialAd onAdFailedToLoad2 Empty ad unit id",
                "setAdvertEvent:VideoAd onAdFailedToLoad2 Empty ad unit id",
                "setAdvertEvent:OpenAppAd onAdFailedToLoad2 Empty ad unit id"), qt);
    }

    @Test
    public void showingWithNothingLoadedFailsAndOpensNoUrl()
    {
        // Nothing was initialized, so each show reports only onAdFailedToShow and no
        // openUrlCallback entry appears.
        activity.showInterstitial(URL);
        activity.showVideo(URL);
        activity.showOpenApp(URL);
        idle();

        assertEquals(Arrays.asList("setAdvertEvent:InterstitialAd onAdFailedToShow", "setAdvertEvent:VideoAd onAdFailedToShow",
                "setAdvertEvent:OpenAppAd onAdFailedToShow"), qt);
    }

    @Test
    public void reloadActsOnlyWhileAnAdIsOnScreen()
    {
        // advertYandex is a private field of the activity, so the helper's reload methods are
        // reached through reflection.
        QtAdvertHelperYandex ads = ReflectionHelpers.getField(activity, "advertYandex");
        activity.SetInterstitialUnitId("interstitial-1");
        activity.InitializeInterstitial();
        idle();
        // qt already holds the one onAdLoaded from loading, so a size of 1 shows the reload added
        // nothing while no ad was on screen.
        ads.reloadInterstitial(URL);
        assertEquals(1, qt.size());

        activity.showInterstitial(URL);
        idle();
        qt.clear();
        // The interstitial was shown and dismissed by the idle above; reloads of all three types
        // now add nothing, including the two types never initialized.
        ads.reloadInterstitial(URL);
        ads.reloadVideo(URL);
        ads.reloadOpenAppAd(URL);
        idle();
        assertEquals(0, qt.size());

        activity.setVideoUnitId("video-1");
        activity.InitializeVideo();
        activity.setOpenAppUnitId("open-1");
        activity.InitializeOpenApp();
        idle();
        assertEquals(reshown("InterstitialAd"), reloadWhileShown(() -> activity.showInterstitial(URL), () -> ads.reloadInterstitial(URL)));
        assertEquals(reshown("VideoAd"), reloadWhileShown(() -> activity.showVideo(URL), () -> ads.reloadVideo(URL)));
        assertEquals(reshown("OpenAppAd"), reloadWhileShown(() -> activity.showOpenApp(URL), () -> ads.reloadOpenAppAd(URL)));
    }

    // Shows an ad, reloads it while it is on screen, and gives what then reaches Qt
    private List<String> reloadWhileShown(Runnable show, Runnable reload)
    {
        show.run();
        // Runs just one queued main-looper task so the ad is left on screen when the reload comes;
        // an idle() here would carry the show through to dismissal as in
        // fullScreenAdsShowThenOpenTheUrl.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Cleared after the show so the result holds only what the reload and the later dismissal
        // produced.
        qt.clear();
        reload.run();
        idle();
        // The shared list itself is returned, so the caller has to compare it before the next
        // clear.
        return qt;
    }

    // No show failure reaches Qt, and the dismissal of the ad on screen opens the URL
    private List<String> reshown(String type)
    {
        // This is the order of a plain show minus the shown and impression events, which
        // reloadWhileShown cleared before the reload ran.
        return events(type, "openUrlCallback:" + URL, "onAdDismissed", "onAdLoaded", "onAdLoaded");
    }
}
