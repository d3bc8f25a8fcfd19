/*
 * Bridges native code to a Kidoz interstitial. Static native* methods post numbered Messages to a
 * shared Handler, whose handleMessage calls init, loadAd, disposeAd or hideAd on the thread the
 * Handler was built on. init creates the interstitial and starts loading it, loadAd shows it once
 * loaded, and the Kidoz listener callbacks report ready, closed and failed back through native
 * callbacks keyed by adId. mHandler is static, so the most recently constructed helper receives
 * every posted request.
 */
package com.ixrevik.kidozsdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.kidoz.sdk.api.KidozInterstitial;
import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class KidozExitFullScreenAdHelper implements BaseInterstitial.IOnInterstitialEventListener {

    private Cocos2dxActivity mActivity;
    private KidozInterstitial mAdView;
    protected int mParent;
    private String adId;

    private static final String LOG_TAG = "KidozFS: ";
    /**
     * Built in the constructor with the no-argument Handler constructor, so it belongs to the
     * constructing thread's Looper. The native* methods dereference it, so a helper must be
     * constructed before any of them is called.
     */
    private static Handler mHandler;

    private static final int KIDOZ_HELPER_INIT = 1;
    private static final int KIDOZ_HELPER_LOAD_AD = 2;
    private static final int KIDOZ_HELPER_DISPOSE = 3;
    private static final int KIDOZ_HELPER_HIDE = 4;
    protected static final int USE_LOCATION_NONE = 0;
    protected static final int USE_LOCATION_COARSE = 1;
    protected static final int USE_LOCATION_FINE = 2;

    public KidozExitFullScreenAdHelper(Cocos2dxActivity activity) {
        mActivity = activity;

        // Hands the native side this helper wrapped in a WeakReference, which does not by itself
        // keep the helper reachable.
        initJNI(new WeakReference<KidozExitFullScreenAdHelper>(this));

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case KIDOZ_HELPER_INIT: {
                        InitMessage initMsg = (InitMessage) msg.obj;
                        init(initMsg.adUnitId, initMsg.adId);
                        break;
                    }
                    case KIDOZ_HELPER_LOAD_AD: {
                        loadAd();
                        break;
                    }
                    case KIDOZ_HELPER_DISPOSE: {
                        disposeAd();
                        break;
                    }
                    case KIDOZ_HELPER_HIDE: {
                        hideAd();
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    private native void initJNI(Object obj);

    private void initAdView(String adUnitId)
    {
        Log.d(LOG_TAG, "KidozExitFullScreenAdHelper(Java)::initAdView");
        mAdView = new KidozInterstitial(mActivity, KidozInterstitial.AD_TYPE.INTERSTITIAL);
        mAdView.setOnInterstitialEventListener(this);
        mAdView.loadAd();

    }

    private void init(String adUnitId, String adId)
    {
        if (mAdView != null)
        {
            // todo maybe we must to delete old view
            mAdView = null;
        }
        initAdView(adUnitId);
        this.adId = adId;
    }

    private void loadAd()
    {
        // Shows the ad only when one is already loaded; if none is loaded or init never ran, the
        // request does nothing and nothing is reported back.
        if(mAdView != null && mAdView.isLoaded()){
            this.mAdView.show();
            Log.d(LOG_TAG, "KidozExitFullScreenAdHelper(Java)::loadAd");
        }
    }

    private void disposeAd()
    {
        Log.d(LOG_TAG, "KidozExitFullScreenAdHelper(Java)::disposeAd");
        hideAd();
        if (mAdView != null) {
            // Detaching the listener stops onReady, onClosed and onLoadFailed from reaching native
            // code for this ad.
            mAdView.setOnInterstitialEventListener(null);
            mAdView = null;
        }
    }

    private void hideAd()
    {
    }

    private static void nativeInit(String adUnitId, String adId)
    {
        // Each native* method only queues a Message, so the matching work runs later on the
        // handler's thread, in the order the requests were posted.
        Message msg = new Message();
        msg.what = KIDOZ_HELPER_INIT;
        msg.obj = new InitMessage(adUnitId, adId);
        mHandler.sendMessage(msg);
    }
    private static void nativeDispose()
    {
            Message msg = new Message();
            msg.what = KIDOZ_HELPER_DISPOSE;
            mHandler.sendMessage(msg);
    }

    private static void nativeHide()
    {
            Message msg = new Message();
            msg.what = KIDOZ_HELPER_HIDE;
            mHandler.sendMessage(msg);
    }

    private static void nativeLoadAd()
    {
            Message msg = new Message();
            msg.what = KIDOZ_HELPER_LOAD_AD;
            mHandler.sendMessage(msg);
    }

    public void onOpened() {

    }

    public void onClosed() {
        Log.d(LOG_TAG,"javatestinglogs kidoz ad closed");
        // Like onLoadFailed and onReady, this reports with the adId stored by the latest init as
        // the key.
        AdCompleteCallback(adId);
    }

    public void onLoadFailed() {
        Log.d(LOG_TAG,"kidoz ad loading failed");
        AdErrorCallback(adId);
    }

    public void onReady() {
        Log.d(LOG_TAG,"kidoz ad successfully loaded");
        AdLoadedCallback(adId);
    }

    public void onNoOffers () {

    }

    private native void AdLoadedCallback(String key);
    private native void AdCompleteCallback(String key);
    private native void AdCancelledCallback(String key);
    private native void AdErrorCallback(String key);

    /**
     * Carries both strings from nativeInit to the handler in Message.obj.
     */
    public static class InitMessage {
        public InitMessage(String id, String viewid){
            adUnitId = id;
            adId = viewid;
        }
        public String adUnitId;
        String adId;
    }
}
