/*
 * Loads and shows a full-screen interstitial ad for a cocos2d-x game when native code asks. The
 * static native* methods post Messages to the static Handler made in the constructor, and the
 * Handler runs the matching private method on its thread. INIT builds the ad and starts loading it
 * at once, and LOAD_AD shows it only after loading has finished. The SDK's load, failure and close
 * callbacks pass the stored ad id to native code.
 */
package com.ixrevik.admobadhelper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobInterstitialAdHelper extends AdListener{
    private static final String LOG_TAG = "AdmobInterstitialAd";
    private static final int ADMOB_HELPER_INIT = 1;
    private static final int ADMOB_HELPER_LOAD_AD = 2;
    private static final int ADMOB_HELPER_DISPOSE = 3;
    private static final int ADMOB_HELPER_HIDE = 4;

    private Cocos2dxActivity mActivity;
    private InterstitialAd mAdView;
    protected int mParent;
    private String adId;

    /**
     * Static so the static native* methods can post to it; the helper constructed last owns it.
     */
    private static Handler mHandler;

    public AdmobInterstitialAdHelper(Cocos2dxActivity activity){
        this.mActivity = activity;
        try{
            // Passes native code a weak reference; a failure is printed and construction
            // continues.
            this.initJNI(new WeakReference<AdmobInterstitialAdHelper>(this));
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Binds to the constructing thread's Looper; init and show run on that thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                switch(msg.what){
                    case ADMOB_HELPER_INIT:
                        InitMessage msgInit = (InitMessage)msg.obj;
                        init(msgInit.adUnitId, msgInit.adId);
                        break;
                    case ADMOB_HELPER_LOAD_AD:
                        loadAd();
                        break;
                    case ADMOB_HELPER_HIDE:
                        hideAd();
                        break;
                    case ADMOB_HELPER_DISPOSE:
                        disposeAd();
                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            }
        };
    }

    private void initAdView(String adUnitId){
        mAdView = new InterstitialAd(mActivity);
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdListener(this);
    }

    /**
     * Replaces any earlier ad and requests a new one right away; the ad id is stored before the
     * request, so the callbacks report this id.
     */
    private void init(String adUnitId, String adid){
        if (mAdView != null) {
            mAdView = null;
        }

        initAdView(adUnitId);

        this.adId = adid;

        requestNewInterstitial();
    }

    /**
     * Shows the ad only once it has loaded; a request that comes earlier is dropped and not
     * retried, and another ad needs another init.
     */
    private void loadAd(){
        if(mAdView != null) {
                if(mAdView.isLoaded()) {
                    mAdView.show();
                }
        }
    }

    /**
     * HIDE messages have no effect.
     */
    private void hideAd(){
        return;
    }

    /**
     * Detaches this helper as the listener of the current ad; mAdView itself stays set.
     */
    private void disposeAd(){
        if (mAdView != null) {
            mAdView.setAdListener(null);
        }
    }

    /**
     * Overrides AdListener.onAdClosed without the annotation, and reports completion when the user
     * closes the ad.
     */
    public void onAdClosed(){
        if (mAdView != null) {
            AdCompleteCallback(this.adId);
        }
    }

    private AdRequest getAdRequestInstance(){
        AdRequest.Builder builder = new AdRequest.Builder();
        String[] devices = new String[] {
                "1080DD86738484DAEFB474A18E6905BC",
                "70811AA1FC5D87DA480AB03B60758100",
                "60C3AD3946D8185F9B98C7D521BD2FC1"
        };
        for (String device : devices) {
            builder.addTestDevice(device);
        }
        return new AdRequest.Builder().build();
    }

    /**
     * Relies on init having called initAdView first, so mAdView is set.
     */
    private void requestNewInterstitial(){
        AdRequest adRequest = getAdRequestInstance();
        mAdView.loadAd(adRequest);
    }

    /* AdMob callbacks */
    @Override
    public void onAdLoaded(){
        Log.d(LOG_TAG, "admob ad successfully loaded");
        // Reports success only while an ad object is held.
        if(mAdView != null) {
            AdLoadedCallback(this.adId);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode){
        // Ad request failed
        Log.d(LOG_TAG, "admob ad loading failed with erroeCode--> " + errorCode);
        if(mAdView != null) {
            AdErrorCallback(this.adId);
        }
    }
    /* JNI call JAVA */
    private static void nativeInit(String adUnitId, String adId){
        // Callable from any thread; mHandler is null until a helper has been constructed, so an
        // earlier call throws NullPointerException.
        Message msg = new Message();
        msg.what = ADMOB_HELPER_INIT;
        msg.obj = new InitMessage(adUnitId, adId);
        mHandler.sendMessage(msg);
    }

    private static void nativeDispose(){
        Message msg = new Message();
        msg.what = ADMOB_HELPER_DISPOSE;
        mHandler.sendMessage(msg);
    }

    private static void nativeHide(){
        Message msg = new Message();
        msg.what = ADMOB_HELPER_HIDE;
        mHandler.sendMessage(msg);
    }

    private static void nativeLoadAd(){
        Message msg = new Message();
        msg.what = ADMOB_HELPER_LOAD_AD;
        mHandler.sendMessage(msg);
    }

    /**
     * Carries nativeInit's two strings to the Handler.
     */
    public static class InitMessage{
        String adUnitId;
        String adId;

        InitMessage(String adUnitId, String adid){
            this.adUnitId = adUnitId;
            this.adId = adid;
        }
    }

    /**
     * Implemented in native code; the callbacks receive the ad id stored by init.
     */
    private native void initJNI(Object weak_this);
    private native void AdLoadedCallback(String adid);
    private native void AdErrorCallback(String adid);
    private native void AdCompleteCallback(String adid);
    private native void AdCancelledCallback(String adid);
}
