/*
 * Drives the Yandex Mobile Ads SDK for a host QtAdMobActivity, managing one banner plus
 * interstitial, rewarded video and app-open ads, and reports each SDK event to a QtYandexCallback
 * as an (ad type, event name) string pair. setParent must come first, because nearly every method
 * dereferences parent, and each unit id should be set before its Initialize or load call, since
 * loaders read the id field when a request is built. Work that touches views or the SDK is posted
 * to the activity's UI thread through runOnUiThread. Each full-screen type follows one cycle:
 * create its loader once, load, keep the delivered ad in a field, attach an event listener and
 * show it, then preload the next ad on shown or on dismissal. On dismissal or a show failure the
 * caller's url is handed to the activity. The three reload methods show again only while their
 * shown and reload flags are both set.
 */
package com.zenrolin;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.instream.MobileInstreamAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

/**
 * Each instance keeps one banner view, one loader per full-screen type and the most recent loaded
 * ad of each type, so calls for the same type share that state.
 */
public class QtAdvertHelperYandex {

    /**
     * Container that holds the banner inside the window's root view; it stays null until
     * initBanner attaches the banner, and visibility and position calls do nothing before then.
     */
    private RelativeLayout relativeLayout = null;
    /**
     * Banner position and size as last given to setBannerPosition; sizes are in dp and scaled by
     * density, while positions are used as raw pixel margins.
     */
    private int pos_x = 0;
    private int pos_y = 0;
    private int size_w = FrameLayout.LayoutParams.MATCH_PARENT;
    private int size_h = 0;

    /**
     * Unit ids are read when a view or request is built, so changing one affects only the next
     * banner setup or load.
     */
    private String bannerAdId = "";
    private String interstitialAdId = "";
    private String videoAdId = "";
    private String openAppAdId = "";

    /**
     * Host activity, used as the context for views and loaders, to reach the UI thread and to open
     * the advert url; it is required before any method that posts work.
     */
    private QtAdMobActivity parent = null;
    private QtYandexCallback yandexCallback = null;

    private BannerAdView mAdView = null;
    /**
     * Root view of the activity window, which the banner container is added to.
     */
    private ViewGroup mViewGroup;

    /**
     * Latest interstitial delivered by the loader; it is replaced on each successful load and
     * cleared on dismissal.
     */
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAdLoader mInterstitialAdLoader = null;

    private RewardedAd mRewardedAd = null;
    private RewardedAdLoader mRewardedAdLoader = null;


    private AppOpenAd mAppOpenAd= null;
    private AppOpenAdLoader mAppOpenAdLoader = null;




    /**
     * Unit id sent in place of the configured ids only while debugAd is true.
     */
    private static final String DEMO_ID = "demo-banner-yandex";

    /**
     * Set inside the SDK initialization callback, so calls to init made before that callback fires
     * run MobileAds.initialize again instead of going straight to setup.
     */
    private boolean pInit = false;

    private final static String TAG = "QtAdvertHelperYandex";

    /**
     * Both flags are set in onAdShown and cleared on failure, dismissal or click;
     * reloadInterstitial acts only while both are true.
     */
    private boolean interstitialCanBeReload = false;
    private boolean interstitialShowed = false;

    /**
     * Same shown and reload window as the interstitial flags, for rewarded video and reloadVideo.
     */
    private boolean videoShowed = false;
    private boolean videoCanBeReload = false;

    /**
     * Same shown and reload window for app-open ads and reloadOpenAppAd.
     */
    private boolean appOpenShowed = false;
    private boolean appOpenCanBeReload = false;

    /**
     * init sets this to false, so loads after init use the configured unit ids rather than
     * DEMO_ID.
     */
    private boolean debugAd = false;

    public void onCreate() {

    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Runs directly on the caller's thread, not posted to the UI thread. Loader listeners are
     * cleared so late load results are not delivered to this helper. Only the interstitial ad's
     * event listener is released here; the rewarded and app-open ads keep theirs.
     */
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mInterstitialAdLoader != null) {
            mInterstitialAdLoader.setAdLoadListener(null);
            mInterstitialAdLoader = null;
        }
        if (mRewardedAdLoader != null) {
            mRewardedAdLoader.setAdLoadListener(null);
            mRewardedAdLoader = null;
        }
        if (mAppOpenAdLoader != null) {
            mAppOpenAdLoader.setAdLoadListener(null);
            mAppOpenAdLoader = null;
        }

        destroyInterstitialAd();
    }

    /**
     * Unhooks the interstitial listener before dropping the reference, so a late event cannot
     * reach this helper.
     */
    private void destroyInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(null);
            mInterstitialAd = null;
        }
    }

    /**
     * A null argument is ignored and the previous parent is kept.
     */
    public void setParent(QtAdMobActivity v) {
        Log.i(TAG, "setParent;");
        if (v != null) {
            parent = v;
        }
    }


    /**
     * A null argument keeps the previous callback; while no callback is set, sendEvent silently
     * drops events.
     */
    public void setCallback(QtYandexCallback f) {
        Log.i(TAG, "setCallback;");
        if (f != null) {
            yandexCallback = f;
        }
    }

    /**
     * Single funnel for all event reports; adType is one of "Banner", "InterstitialAd", "VideoAd"
     * or "OpenAppAd".
     */
    private void sendEvent(String adType, String type) {
        if (yandexCallback != null) {
            yandexCallback.sendEvent(adType, type);
        }
    }

    public void SetBannerSize(int v) {

    }



    /**
     * Pixels per dp, shared by all instances and used by getRlparam to scale the banner container
     * size; it stays 1 until something assigns it.
     */
    public static float density = 1;


    /**
     * Used both when the banner is first built and when setBannerPosition changes its size. The
     * activity serves as the SDK context.
     */
    private BannerAdSize getAdSize() {
        Log.i(TAG 
              ,"density " + String.valueOf(density));
        Log.i(TAG, "getAdSize " + "size_w "+ String.valueOf(size_w) + " size_h "+String.valueOf(size_h));


        // size_w starts as MATCH_PARENT. Until setBannerPosition supplies real sizes, the banner
        // asks for a fixed 320 by 50 inline size. Any other pair, including a height of 0, is
        // passed through unchanged.
        if (size_w != FrameLayout.LayoutParams.MATCH_PARENT && size_h != FrameLayout.LayoutParams.MATCH_PARENT) {
            return BannerAdSize.inlineSize(parent, size_w, size_h);
        }

        return BannerAdSize.inlineSize(parent, 320, 50);
    }
    /**
     * Static offsets added to every banner margin in getRlparam. Changing them moves the banner
     * only at the next initBanner or setBannerPosition call.
     */
    public static int xScreen = 0;
    public static int yScreen = 0;
    public static int widthScreen = 0;
    public static int heightScreen = 0;
    public static int shiftBanner = 0;

    /**
     * Posted to the UI thread. On the first call it initializes the SDK and defers banner or
     * interstitial setup to the init-complete callback, so setup never starts before the SDK is
     * ready. Later calls, once pInit is set, run setup at once. Exceptions are logged and
     * swallowed, so a failure leaves the ad type uninitialized with no event sent.
     */
    private void init(boolean isBanner, boolean isInterstitial){
        debugAd = false;
        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!pInit) {
                        // Turned on before MobileAds.initialize so the preloading setting is in
                        // place when the SDK starts.
                        MobileInstreamAds.setAdGroupPreloading(true);
                        // Initialize the Mobile Ads SDK
                        MobileAds.initialize(QtAdMobActivity.getAppContext(), () -> {
                            pInit = true;
                            if (isBanner) {
                                initBanner();
                            }
                            if (isInterstitial) {
                                initInterstitial();
                            }
                        });
                        // Runs right after initialize is requested, before its completion
                        // callback.
                        MobileAds.enableLogging(true);
                    } else {
                        if (isBanner) {
                            initBanner();
                        }
                        if (isInterstitial) {
                            initInterstitial();
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "exception init");
                }
            }
        });
    }

    /**
     * Goes through init so the SDK is initialized before the banner view is built.
     */
    public void InitializeBanner() {
        Log.i(TAG, "   InitializeBanner");
        init(true,false);
    }

    /**
     * Builds the container's layout params from the stored geometry; both initBanner and
     * setBannerPosition call it.
     */
    private FrameLayout.LayoutParams getRlparam() {

        // Sizes are scaled from dp to pixels here, but the margins below are not. With density
        // 2.5, a size_w of 320 gives 800 px. The negative layout constants, such as the default
        // size_w of MATCH_PARENT, are kept as they are. The default size_h of 0 gives a
        // zero-height container until setBannerPosition supplies a height.
        int w = size_w < 0 ? size_w : (int)(size_w * density);
        int h = size_h < 0 ? size_h : (int)(size_h * density);

        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(w,
                h);


        // pos_x 10, xScreen 0 and shiftBanner 5 give a left margin of 15 px.
        rlp.leftMargin = pos_x+xScreen + shiftBanner;

        rlp.topMargin = pos_y+yScreen;
        return rlp;
    }

    /**
     * Posted to the UI thread. If a banner already exists it only reapplies the ad size and
     * returns, so repeated calls never add a second view or start another load. Otherwise it
     * builds the view, wraps it in a container added to the window's root view, attaches the
     * listener and starts the first load.
     */
    public void initBanner() {
        Log.i(TAG, "   initBanner");
        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "runOnUiThread InitializeBanner");
                    if (mAdView != null) {
                        mAdView.setAdSize(getAdSize());
                        return;
                    }
                    // Built before the unit id is set so the view and its size exist before the
                    // request.
                    mAdView = new BannerAdView(parent);
                    mAdView.setAdSize(getAdSize());

                    if (debugAd) {
                        mAdView.setAdUnitId(DEMO_ID);
                    } else {
                        mAdView.setAdUnitId(bannerAdId);
                    }
                    if (debugAd) {
                        Log.i(TAG, "InitializeBanner " + bannerAdId);
                    }
                    // The decor view is used as the parent so the banner floats over the activity
                    // content; if it is not a ViewGroup, nothing is attached and mAdView stays
                    // set, so later initBanner calls only resize.
                    View view = parent.getWindow().getDecorView().getRootView();
                    if (view instanceof ViewGroup) {
                        Log.i(TAG, "view instanceof ViewGroup");
                        mViewGroup = (ViewGroup) view;
                        // A container positioned with FrameLayout params carries the margins, and
                        // the banner is centered inside it. This way size and offset changes only
                        // touch the container.
                        relativeLayout = new RelativeLayout(parent);
                        FrameLayout.LayoutParams rlparams = getRlparam();
                        relativeLayout.setLayoutParams(rlparams);
                        relativeLayout.addView(mAdView);
                        mViewGroup.addView(relativeLayout);
                        mAdView.setVisibility(View.VISIBLE);

                        // The cast holds because addView on a RelativeLayout gives the child
                        // RelativeLayout.LayoutParams by default; it must run after
                        // relativeLayout.addView.
                        RelativeLayout.LayoutParams rparams =
                                (RelativeLayout.LayoutParams)mAdView.getLayoutParams();
                        rparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        mAdView.setLayoutParams(rparams);
                        mAdView.requestLayout();
                        relativeLayout.setVisibility(View.VISIBLE);


                        BannerAdEventListener mBannerAdEventListener = new BannerAdEventListener() {
                            @Override
                            public void onAdLoaded() {
                                // Destroy the banner if the activity is already gone.
                                if (parent.isDestroyed() && mAdView != null) {
                                    mAdView.destroy();
                                }
                                sendEvent("Banner", "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(final AdRequestError adRequestError) {
                                // Code and description are appended with no separator before the
                                // code; code 3 with description "x" gives "onAdFailedToLoad3 x".
                                sendEvent("Banner", "onAdFailedToLoad" + String.valueOf(adRequestError.getCode()) + " " + adRequestError.getDescription());

                            }

                            @Override
                            public void onAdClicked() {

                                sendEvent("Banner", "onAdClicked");

                            }

                            @Override
                            public void onLeftApplication() {
                                sendEvent("Banner", "onLeftApplication");

                            }

                            @Override
                            public void onReturnedToApplication() {
                                sendEvent("Banner", "onReturnedToApplication");

                            }

                            @Override
                            public void onImpression(final ImpressionData impressionData) {
                                // Called when an ad was shown.
                                sendEvent("Banner", "onImpression");
                            }
                        };
                        // The listener is attached before loadAd so the result of this first
                        // request is reported.
                        mAdView.setBannerAdEventListener(mBannerAdEventListener);


                        // A request with no targeting; every later LoadBanner builds its own
                        // request the same way.
                        AdRequest adRequest = new AdRequest.Builder().build();

                        mAdView.loadAd(adRequest);


                    } else {
                        Log.i(TAG, "view ! instanceof ViewGroup");
                    }
                } catch (Exception e) {
                    Log.i(TAG, "exception InitializeBanner");
                }
            }
        });
    }

    public void refreshSize() {}

    /**
     * Requests a fresh banner on the UI thread. It does nothing but log when the banner has not
     * been built yet, so initBanner has to run first.
     */
    public void LoadBanner() {

        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "LoadBanner ");
                final AdRequest adRe = new AdRequest.Builder().build();
                if (mAdView != null) {
                    try {
                        mAdView.loadAd(adRe);
                    } catch (Exception e) {
                        Log.i(TAG, "exception mAdView.loadAd");
                    }

                } else {
                    Log.i(TAG, "mAdView == null");
                }

            }
        });

    }

    /**
     * Hides with INVISIBLE rather than GONE, so the container keeps its layout space. Before
     * initBanner it has no effect, and the value is not remembered for later.
     */
    public void setBannerVisible(final boolean value){
        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(value ? RelativeLayout.VISIBLE : RelativeLayout.INVISIBLE);
                }
            }
        });
    }
    /**
     * The size comparison runs before the fields are overwritten, so it compares the new size with
     * the previous one. The first call with 320 by 50 against the defaults of MATCH_PARENT and 0
     * gives resizeAd true. The fields are written on the caller's thread and read later on the UI
     * thread.
     */
    public void setBannerPosition(final int x_,final int y_, final int w_,final int h_){

        final boolean resizeAd = ((size_w != w_) || (size_h != h_));
        pos_x = x_;
        pos_y = y_;
        size_w = w_;
        size_h = h_;

        Log.i(TAG, "pos " + String.valueOf(pos_x)+ " " + String.valueOf(pos_y)+ " " +
                String.valueOf(size_w)+ " " + String.valueOf(size_h));


        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before initBanner the new geometry is only stored, and it is applied when
                // initBanner builds the container.
                if (relativeLayout != null) {
                    FrameLayout.LayoutParams rlparams = getRlparam();
                    relativeLayout.setLayoutParams(rlparams);
                    if (mAdView != null) {
                        // A pure move keeps the current ad size and only updates the container
                        // params.
                        if (resizeAd) {
                            Log.i(TAG, "resize Ad");
                            mAdView.setAdSize(getAdSize());
                        }

                    }
                }
            }
        });
    }

    /**
     * The field is stored at once for a later initBanner; if the banner already exists, its unit
     * id is also changed on the UI thread. No new load is started here.
     */
    public void SetBannerUnitId(final String adId) {
        bannerAdId = adId;

        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "SetBannerUnitId ");
                if (mAdView != null) {
                    try {
                        mAdView.setAdUnitId(adId);
                    } catch (Exception e) {
                        Log.i(TAG, "exception mAdView.setAdUnitId"+adId);
                    }

                } else {
                    Log.i(TAG, "mAdView == null");
                }

            }
        });
    }

    /**
     * Goes through init so the SDK is initialized before the interstitial loader is created.
     */
    public void InitializeInterstitial() {
        Log.i(TAG, "AdInterstitial   InitializeInterstitialBanner");
        init(false,true);
    }

    /**
     * Creation and the first load run together on the UI thread, so the loader always exists
     * before loadInterstitialAd runs here.
     */
    public void initInterstitial() {
        Log.i(TAG, "AdInterstitial initInterstitial");

        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "runOnUiThread InitializeInterstitialBanner");
                createInterstitial();
                loadInterstitialAd();

            }
        });
    }

    /**
     * Idempotent: returns if a loader already exists, so one listener handles every load for the
     * life of the helper.
     */
    private void createInterstitial() {

        if (mInterstitialAdLoader != null) {
            return;
        }

        mInterstitialAdLoader = new InterstitialAdLoader(parent);

        InterstitialAdLoadListener mInterstitialAdLoadListener = new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.i(TAG, "AdInterstitial onAdLoaded");
                // Each successful load replaces the stored ad, so show always uses the most recent
                // one.
                mInterstitialAd = interstitialAd;
                sendEvent("InterstitialAd", "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                Log.i(TAG, "AdInterstitial onAdFailedToLoad");
                sendEvent("InterstitialAd", "onAdFailedToLoad" + String.valueOf(error.getCode()) + " " + error.getDescription());
            }
        };
        mInterstitialAdLoader.setAdLoadListener(mInterstitialAdLoadListener);
    }

    /**
     * Only stored; it takes effect at the next loadInterstitialAd.
     */
    public void SetInterstitialUnitId(String interstitialAdId) {
        Log.i(TAG, "AdInterstitial SetInterstitialUnitId");
        this.interstitialAdId = interstitialAdId;
    }

    /**
     * The keyboard is hidden on the caller's thread before the show is posted. A new event
     * listener is built for each call, capturing this call's url, and replaces any earlier
     * listener on the ad.
     */
    public void showInterstitial(final String url){
        Log.i(TAG, "AdInterstitial showInterstitial");
        hideKeyboard();

        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    Log.i(TAG, "AdInterstitial setAdEventListener");
                    InterstitialAdEventListener mInterstitialAdEventListener = new InterstitialAdEventListener() {
                        @Override
                        public void onAdShown() {
                            // Called when ad is shown.
                            Log.i(TAG, "AdInterstitial onAdShown");

                            // Opens the reload window and starts preloading the next ad while this
                            // one is on screen.
                            interstitialShowed = true;
                            interstitialCanBeReload = true;
                            loadInterstitialAd();
                            sendEvent("InterstitialAd","onAdShown");
                        }

                        @Override
                        public void onAdFailedToShow(AdError adError) {
                            // Called when ad failed to show.
                            Log.i(TAG, "AdInterstitial onAdFailedToShow");
                            interstitialShowed = false;
                            interstitialCanBeReload = false;
                            // A failed show still opens the url, then reports the failure and
                            // starts a new load.
                            parent.openURLAdvert(url);
                            sendEvent("InterstitialAd","onAdFailedToShow");
                            loadInterstitialAd();

                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "AdInterstitial onAdDismissed");
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            if (mInterstitialAd != null) {
                                mInterstitialAd.setAdEventListener(null);
                                mInterstitialAd = null;
                            }

                            // The flags are cleared before the url is opened and the event sent,
                            // so a reload call made during those steps does nothing.
                            interstitialShowed = false;
                            interstitialCanBeReload = false;
                            loadInterstitialAd();
                            parent.openURLAdvert(url);
                            sendEvent("InterstitialAd","onAdDismissed");
                        }

                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.

                            Log.i(TAG, "AdInterstitial onAdClicked");
                            // A click closes the reload window but keeps the ad reference.
                            interstitialShowed = false;
                            interstitialCanBeReload = false;
                            sendEvent("InterstitialAd","onAdClicked");
                        }

                        @Override
                        public void onAdImpression(ImpressionData impressionData) {
                            // Called when an impression is recorded for an ad.
                            Log.i(TAG, "AdInterstitial onAdImpression");
                            sendEvent("InterstitialAd","onAdImpression");
                        }
                    };

                    // The listener is attached before show so the shown and failure events of this
                    // display are caught.
                    mInterstitialAd.setAdEventListener(mInterstitialAdEventListener);
                    Log.i(TAG, "AdInterstitial mInterstitialAd.show");
                    mInterstitialAd.show(parent);
                } else {
                    Log.i(TAG, "AdInterstitial mInterstitialAd = null onAdFailedToShow");
                    // The URL is not opened when no ad is loaded.
                    sendEvent("InterstitialAd","onAdFailedToShow");
                }

            }
        });

    }



    public void reloadInterstitial(final String url){
        // Both flags are true only between onAdShown and the next dismissal, show failure or
        // click, so outside that window this call does nothing. Inside it, the stored ad, which
        // may already be the one loaded at onAdShown, drops its listener and is shown again.
        if (interstitialCanBeReload && interstitialShowed) {
            if (mInterstitialAd != null) {
                mInterstitialAd.setAdEventListener(null);
            }
            showInterstitial(url);

        }
    }

    /**
     * Reads interstitialAdId when the request is built. If the loader has not been created yet, it
     * only logs, so no load starts and no event is sent.
     */
    private void loadInterstitialAd() {
        Log.i(TAG, "VideoAd loadInterstitialAd");

        if (mInterstitialAdLoader != null) {

            if (debugAd) {
                final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(DEMO_ID).build();
                mInterstitialAdLoader.loadAd(adRequestConfiguration);
                Log.i(TAG, "AdInterstitial loadInterstitialAd DEBUG");
            } else {
                final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(interstitialAdId).build();
                mInterstitialAdLoader.loadAd(adRequestConfiguration);
                Log.i(TAG, "AdInterstitial loadInterstitialAd");
            }
        } else {
            Log.i(TAG, "VideoAd loadInterstitialAd mInterstitialAdLoader = null");
        }
    }

    /**
     * Only stored; it takes effect at the next loadVideoAd.
     */
    public void setVideoUnitId(String videoAdId) {
        Log.i(TAG, "VideoAd setVideoUnitId");
        this.videoAdId = videoAdId;
    }

    /**
     * Unlike the banner and interstitial, this calls createVideo and loadVideoAd directly on the
     * UI thread without passing through init.
     */
    public void InitializeVideo(){
        Log.i(TAG, "VideoAd InitializeVideo");
        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "runOnUiThread InitializeVideo");
                createVideo();
                loadVideoAd();
            }
        });
    }

    /**
     * Idempotent like createInterstitial: one loader and one load listener serve every rewarded
     * load.
     */
    private void createVideo() {


        if (mRewardedAdLoader != null) {
            return;
        }
        mRewardedAdLoader = new RewardedAdLoader(parent);

        RewardedAdLoadListener mRewardedAdLoadListener = new RewardedAdLoadListener() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Log.i(TAG, "VideoAd onAdLoaded");
                // Each successful load replaces the stored rewarded ad.
                mRewardedAd = rewardedAd;
                sendEvent("VideoAd", "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                Log.i(TAG, "VideoAd onAdFailedToLoad");
                sendEvent("VideoAd", "onAdFailedToLoad" + String.valueOf(error.getCode()) + " " + error.getDescription());
            }
        };
        mRewardedAdLoader.setAdLoadListener(mRewardedAdLoadListener);
    }

    /**
     * Reads videoAdId when the request is built; with no loader it only logs.
     */
    private void loadVideoAd() {
        Log.i(TAG, "VideoAd loadVideoAd ");
        if (mRewardedAdLoader != null) {
            if (debugAd) {
                final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(DEMO_ID).build();
                mRewardedAdLoader.loadAd(adRequestConfiguration);
                Log.i(TAG, "VideoAd loadVideoAd DEBUG");
            } else {
                final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(videoAdId).build();
                mRewardedAdLoader.loadAd(adRequestConfiguration);
                Log.i(TAG, "VideoAd loadVideoAd");
            }
        } else {
            Log.i(TAG, "VideoAd loadVideoAd mRewardedAdLoader = null");
        }
    }

    /**
     * Mirrors showInterstitial, adding an onRewarded report. The url captured by this call is
     * opened on dismissal or show failure.
     */
    public void showVideo(final String url){
        Log.i(TAG, "VideoAd showVideo " + url);
        hideKeyboard();
        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no loaded ad, only a failure event is reported and the url is not opened.
                if (mRewardedAd != null) {
                    RewardedAdEventListener mRewardedAdEventListener = new RewardedAdEventListener() {
                        @Override
                        public void onAdShown() {
                            Log.i(TAG, "VideoAd onAdShown");
                            // Opens the reload window and preloads the next rewarded ad during
                            // playback.
                            videoShowed = true;
                            videoCanBeReload = true;
                            loadVideoAd();
                            sendEvent("VideoAd", "onAdShown");
                        }

                        @Override
                        public void onAdFailedToShow(AdError adError) {
                            Log.i(TAG, "VideoAd onAdFailedToShow");
                            videoShowed = false;
                            videoCanBeReload = false;
                            // The url is opened before the failure is reported and a new load
                            // starts.
                            parent.openURLAdvert(url);
                            sendEvent("VideoAd", "onAdFailedToShow");
                            loadVideoAd();
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "VideoAd onAdDismissed");
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            if (mRewardedAd != null) {
                                mRewardedAd.setAdEventListener(null);
                                mRewardedAd = null;
                            }
                            // Cleared after the stored ad is released, so reloadVideo cannot show
                            // it again.
                            videoShowed = false;
                            videoCanBeReload = false;
                            loadVideoAd();
                            parent.openURLAdvert(url);
                            sendEvent("VideoAd", "onAdDismissed");
                        }

                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.

                            Log.i(TAG, "VideoAd onAdClicked");
                            // A click closes the reload window without releasing the ad.
                            videoShowed = false;
                            videoCanBeReload = false;

                            sendEvent("VideoAd", "onAdClicked");
                        }

                        @Override
                        public void onAdImpression(ImpressionData impressionData) {
                            // Called when an impression is recorded for an ad.
                            Log.i(TAG, "VideoAd onAdImpression");
                            sendEvent("VideoAd", "onAdImpression");
                        }

                        // Reported separately from dismissal; no reward amount or type is passed
                        // on, only the event name.
                        @Override
                        public void onRewarded(Reward reward) {
                            // Called when the user can be rewarded.
                            Log.i(TAG, "VideoAd onRewarded");
                            sendEvent("VideoAd", "onRewarded");
                        }



                    };
                    // The listener is attached before show so this display's events are delivered.
                    mRewardedAd.setAdEventListener(mRewardedAdEventListener);
                    mRewardedAd.show(parent);
                } else {
                    Log.i(TAG, "VideoAd mRewardedAd = null onAdFailedToShow");
                    sendEvent("VideoAd", "onAdFailedToShow");
                }

            }
        });


    }



    /**
     * Acts only between onAdShown and the next dismissal, show failure or click. It unhooks the
     * stored ad's listener, and showVideo then attaches a new one capturing the new url.
     */
    public void reloadVideo(final String url){
        if (videoCanBeReload && videoShowed) {
            if (mRewardedAd != null) {
                mRewardedAd.setAdEventListener(null);
            }
            showVideo(url);

        }
    }

    /**
     * Only stored; it takes effect at the next loadOpenAppAd.
     */
    public void setOpenAppUnitId(String openAppAdId) {
        Log.i(TAG, "AdOpenApp setOpenAppUnitId");
        this.openAppAdId= openAppAdId;
    }

    /**
     * Like InitializeVideo, this creates the loader and loads on the UI thread without passing
     * through init.
     */
    public void InitializeOpenApp(){
        Log.i(TAG, "AdOpenApp InitializeOpenApp");
        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "runOnUiThread InitializeOpenApp");
                createOpenApp();
                loadOpenAppAd();
            }
        });
    }

    /**
     * Idempotent: the first call builds the loader and its listener, and later calls return at
     * once.
     */
    private void createOpenApp() {


        if (mAppOpenAdLoader != null) {
            return;
        }
        mAppOpenAdLoader = new AppOpenAdLoader(parent);

        AppOpenAdLoadListener mAppOpenAdLoadListener = new AppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                Log.i(TAG, "AdOpenApp onAdLoaded");
                // Each successful load replaces the stored app-open ad.
                mAppOpenAd = appOpenAd;
                sendEvent("OpenAppAd", "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                Log.i(TAG, "OpenAppAd onAdFailedToLoad");
                sendEvent("OpenAppAd", "onAdFailedToLoad" + String.valueOf(error.getCode()) + " " + error.getDescription());
            }
        };
        mAppOpenAdLoader.setAdLoadListener(mAppOpenAdLoadListener);
    }

    /**
     * Reads openAppAdId when the request is built; with no loader it only logs.
     */
    private void loadOpenAppAd() {
        Log.i(TAG, "VideoAd loadOpenAppAd");

        if (mAppOpenAdLoader != null) {

            if (debugAd) {
                final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(DEMO_ID).build();
                mAppOpenAdLoader.loadAd(adRequestConfiguration);
                Log.i(TAG, "OpenAppAd loadOpenAppAd DEBUG");
            } else {
                final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(openAppAdId).build();
                mAppOpenAdLoader.loadAd(adRequestConfiguration);
                Log.i(TAG, "OpenAppAd loadOpenAppAd");
            }
        } else {
            Log.i(TAG, "VideoAd loadOpenAppAd mAppOpenAdLoader = null");
        }
    }

    /**
     * Same flow as showVideo for app-open ads: preload on shown, open the url on failure or
     * dismissal, and only a failure event when nothing is loaded.
     */
    public void showOpenApp(final String url){
        Log.i(TAG, "OpenAppAd showVideo " + url);
        hideKeyboard();
        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no loaded ad, only a failure event is reported and the url is not opened.
                if (mAppOpenAd != null) {
                    AppOpenAdEventListener mAppOpenAdEventListener = new AppOpenAdEventListener() {
                        @Override
                        public void onAdShown() {
                            Log.i(TAG, "OpenAppAd onAdShown");
                            // Opens the reload window and preloads the next app-open ad while this
                            // one shows.
                            appOpenShowed = true;
                            appOpenCanBeReload = true;
                            loadOpenAppAd();
                            sendEvent("OpenAppAd", "onAdShown");
                        }

                        @Override
                        public void onAdFailedToShow(AdError adError) {
                            Log.i(TAG, "OpenAppAd onAdFailedToShow");
                            appOpenShowed = false;
                            appOpenCanBeReload = false;
                            // The url is opened before the failure is reported and a new load
                            // starts.
                            parent.openURLAdvert(url);
                            sendEvent("OpenAppAd", "onAdFailedToShow");
                            loadOpenAppAd();
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "OpenAppAd onAdDismissed");
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            if (mAppOpenAd != null) {
                                mAppOpenAd.setAdEventListener(null);
                                mAppOpenAd = null;
                            }
                            // Cleared after the ad is released, so reloadOpenAppAd does nothing
                            // until another show reaches onAdShown.
                            appOpenShowed = false;
                            appOpenCanBeReload = false;
                            loadOpenAppAd();
                            parent.openURLAdvert(url);
                            sendEvent("OpenAppAd", "onAdDismissed");
                        }

                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.

                            Log.i(TAG, "OpenAppAd onAdClicked");
                            // A click closes the reload window without releasing the ad.
                            appOpenShowed = false;
                            appOpenCanBeReload = false;

                            sendEvent("OpenAppAd", "onAdClicked");
                        }

                        @Override
                        public void onAdImpression(ImpressionData impressionData) {
                            // Called when an impression is recorded for an ad.
                            Log.i(TAG, "OpenAppAd onAdImpression");
                            sendEvent("OpenAppAd", "onAdImpression");
                        }
                    };
                    // The listener is attached before show so this display's events are delivered.
                    mAppOpenAd.setAdEventListener(mAppOpenAdEventListener);
                    mAppOpenAd.show(parent);
                } else {
                    Log.i(TAG, "OpenAppAd mAppOpenAd = null onAdFailedToShow");
                    sendEvent("OpenAppAd", "onAdFailedToShow");
                }

            }
        });


    }

    /**
     * Acts only while both app-open flags are set; the old listener is removed before showOpenApp
     * attaches a new one with this url.
     */
    public void reloadOpenAppAd(final String url){
        if (appOpenCanBeReload && appOpenShowed) {
            if (mAppOpenAd != null) {
                mAppOpenAd.setAdEventListener(null);
            }
            showOpenApp(url);

        }
    }



    /**
     * Called on the caller's thread before each full-screen show. It does nothing when no view has
     * focus, and any exception is logged and swallowed, so a failure here never stops the show.
     */
    private void hideKeyboard() {
        Log.i(TAG, "hideKeyboard");
        try {
            View view = parent.getCurrentFocus();
            if (view != null) {
                Log.i(TAG, "hide Keyboard view");
                InputMethodManager imm = (InputMethodManager) parent
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flags 0 requests a plain hide with no extra conditions.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.i(TAG, "exception hideKeyboard ");
        }
    }
}
