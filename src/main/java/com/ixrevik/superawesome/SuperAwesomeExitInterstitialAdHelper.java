/*
 * Loads and plays a SuperAwesome interstitial for native code, using the SDK's static
 * SAInterstitialAd methods rather than a view object. Static native* methods post numbered
 * Messages to a shared Handler that calls init, loadAd, disposeAd or hideAd. init stores the ids
 * and starts a landscape, parental-gated load, and loadAd plays the ad only if one is available.
 * onEvent turns SDK events into native load, error and complete callbacks keyed by adId, and
 * disposeAd stops events from reaching this helper by clearing the SDK listener.
 */
package com.ixrevik.superawesome;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

import tv.superawesome.sdk.publisher.SAEvent;
import tv.superawesome.sdk.publisher.SAInterface;
import tv.superawesome.sdk.publisher.SAInterstitialAd;

public class SuperAwesomeExitInterstitialAdHelper implements SAInterface {

    protected Cocos2dxActivity mActivity;
    protected RelativeLayout mLayout;
    protected int mParent;
    private static final String LOG_TAG = "SAInterstitialAdHelper:";
    /**
     * Static and reassigned by each constructor, so the native* methods post to the newest
     * helper's Handler; it must exist before any of them runs.
     */
    protected static Handler mHandler;
    protected String adUnitId;
    protected String adId;

    protected static final int SUPERAWESOME_HELPER_INTER_INIT = 1;
    protected static final int SUPERAWESOME_HELPER_INTER_LOAD_AD = 2;
    protected static final int SUPERAWESOME_HELPER_INTER_DISPOSE = 3;
    protected static final int SUPERAWESOME_HELPER_INTER_HIDE = 4;
    protected static final int USE_LOCATION_NONE = 0;
    protected static final int USE_LOCATION_COARSE = 1;
    protected static final int USE_LOCATION_FINE = 2;

    public SuperAwesomeExitInterstitialAdHelper(Cocos2dxActivity activity) {
        mActivity = activity;

        mLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mActivity.addContentView(mLayout, lyp);

        try {
            // Registration failures are printed rather than thrown, so the Handler is still built.
            initJNI(new WeakReference<SuperAwesomeExitInterstitialAdHelper>(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SUPERAWESOME_HELPER_INTER_INIT: {
                        InitMessage initMsg = (InitMessage) msg.obj;
                        init(initMsg.adUnitId, initMsg.adId);
                        break;
                    }
                    case SUPERAWESOME_HELPER_INTER_LOAD_AD: {
                        loadAd();
                        break;
                    }
                    case SUPERAWESOME_HELPER_INTER_DISPOSE: {
                        disposeAd();
                        break;
                    }
                    case SUPERAWESOME_HELPER_INTER_HIDE: {
                        hideAd();
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    private native void initJNI(Object obj);

    private void initAdView(String adUnitId) {
        // The listener and options are set before load so that this load's events reach onEvent.
        SAInterstitialAd.setListener(this);
        SAInterstitialAd.enableParentalGate();
        SAInterstitialAd.setOrientationLandscape();
        // Parses the field this.adUnitId rather than the parameter, which is why init assigns the
        // field before calling here. A non-integer id throws NumberFormatException out of init.
        SAInterstitialAd.load(Integer.parseInt(this.adUnitId),mActivity);
    }

    public void init(String adUnitId, String adId) {
        Log.d(LOG_TAG, "SuperAwesomeExitInterstitialAdHelper::init");
        this.adId = adId;
        this.adUnitId = adUnitId;
        initAdView(adUnitId);
    }

    public void loadAd() {
        Log.d(LOG_TAG, "SuperAwesomeExitInterstitialAdHelper(Java)::loadAd");
        try {
            // Here a non-integer id is caught and printed, so a bad id makes the request do
            // nothing. With no ad available it also does nothing, and no callback is sent.
            Integer id = Integer.parseInt(adUnitId);
            if (SAInterstitialAd.hasAdAvailable(id))
                SAInterstitialAd.play(id,mActivity);
        }
        catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    public void hideAd() {
    }

    public void disposeAd() {
        Log.d(LOG_TAG, "SuperAwesomeExitInterstitialAdHelper(Java)::disposeAd");
        hideAd();
            // Clearing the SDK listener stops later events from reaching onEvent, which would
            // otherwise call back into native code.
            SAInterstitialAd.setListener(null);
    }

    private native void AdLoadedCallback(String key);

    private native void AdCompleteCallback(String key);

    private native void AdCancelledCallback(String key);

    private native void AdErrorCallback(String key);

    /**
     * Queues the ids for init on the handler's thread; the Message is handled after any requests
     * posted earlier.
     */
    private static void nativeInit(String adUnitId, String adId) {
        Message msg = new Message();
        msg.what = SUPERAWESOME_HELPER_INTER_INIT;
        msg.obj = new InitMessage(adUnitId, adId);
        mHandler.sendMessage(msg);
    }

    private static void nativeDispose() {
        Message msg = new Message();
        msg.what = SUPERAWESOME_HELPER_INTER_DISPOSE;
        mHandler.sendMessage(msg);
    }

    private static void nativeHide() {
        Message msg = new Message();
        msg.what = SUPERAWESOME_HELPER_INTER_HIDE;
        mHandler.sendMessage(msg);
    }

    private static void nativeLoadAd() {
        Message msg = new Message();
        msg.what = SUPERAWESOME_HELPER_INTER_LOAD_AD;
        mHandler.sendMessage(msg);
    }

    /**
     * Carries adUnitId and adId from nativeInit to handleMessage through Message.obj.
     */
    public static class InitMessage {
        public InitMessage(String id, String viewid) {
            adUnitId = id;
            adId = viewid;
        }

        public String adUnitId;
        public String adId;
    }

    @Override
    public void onEvent(int placementId, SAEvent event) {
        switch (event) {
            case adEmpty: {
                Log.d(LOG_TAG,"superawesome ad loading failed with error");
                AdErrorCallback(adId);
                break;
            }
            case adFailedToLoad: {
                Log.d(LOG_TAG,"superawesome fullscreen  interstitial ad loading failed with error");
                AdErrorCallback(adId);
                break;
            }
            case adFailedToShow: {
                Log.d(LOG_TAG,"superawesome fullscreen  interstitial ad loading failed with error");
                AdErrorCallback(adId);
                break;
            }
            case adLoaded: {
                // A load counts as success only if the SDK reports an ad available for this
                // placement. The parse here is outside any try block, so a non-integer id throws
                // from onEvent.
                if (SAInterstitialAd.hasAdAvailable(Integer.parseInt(adUnitId))) {
                    Log.d(LOG_TAG, "superawesome fullscreen interstitial ad successfully loaded");
                    AdLoadedCallback(adId);
                } else {
                    Log.d(LOG_TAG, "superawesome fullscreen  interstitial ad loading failed with error");
                    AdErrorCallback(adId);
                }
                break;
            }
            // A closed interstitial is reported as complete; events not listed above are ignored.
            case adClosed:
                AdCompleteCallback(adId);
                break;
            default:
                break;
        }
    }
}
