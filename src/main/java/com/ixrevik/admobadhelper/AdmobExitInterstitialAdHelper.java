/*
 * Loads and shows a full-screen interstitial ad for a cocos2d-x game when native code asks. The
 * static native* methods post Messages to the static Handler built in the constructor. INIT
 * creates the ad and starts loading it at once, and LOAD_AD shows it only if loading has finished.
 * SDK callbacks report load success, failure and close back to native code with the stored ad id,
 * unless disposeAd has cleared the ad.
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

public class AdmobExitInterstitialAdHelper extends AdListener{
    protected static final int ADMOB_HELPER_INIT = 1;
    protected static final int ADMOB_HELPER_LOAD_AD = 2;
    protected static final int ADMOB_HELPER_DISPOSE = 3;
    protected static final int ADMOB_HELPER_HIDE = 4;
    private static final String LOG_TAG = "AdmobExitInterstitial";

    protected Cocos2dxActivity mActivity;
    protected InterstitialAd mAdView;
    protected int mParent;
    protected String adId;

    /**
     * Static so the static native* methods can post to it; the helper constructed last owns it.
     */
    protected static Handler mHandler;

    public AdmobExitInterstitialAdHelper(Cocos2dxActivity activity){
        this.mActivity = activity;
        try{
            // Passes native code a weak reference; a failure is printed and construction
            // continues.
            this.initJNI(new WeakReference<AdmobExitInterstitialAdHelper>(this));
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Binds to the constructing thread's Looper, so init and show run on that thread.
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
        this.mAdView = new InterstitialAd(mActivity);
        this.mAdView.setAdUnitId(adUnitId);
        this.mAdView.setAdListener(this);
    }
    /**
     * Replaces any earlier ad and requests a new one at once; the ad id is stored before the
     * request is sent, so the callbacks report this id.
     */
    public void init(String adUnitId, String adid){
        if (this.mAdView != null) {
            this.mAdView = null;
        }

        initAdView(adUnitId);

        this.adId = adid;

        requestNewInterstitial();
    }

    /**
     * Shows the ad only once it has finished loading; a request that comes earlier is dropped and
     * not retried. Nothing in this file requests another ad after a show, so that takes another
     * init.
     */
    public void loadAd(){
        if(this.mAdView != null) {
            if(mAdView.isLoaded()) {
                this.mAdView.show();
            }
        }
    }

    /**
     * HIDE messages are accepted and have no effect.
     */
    public void hideAd(){
        return;
    }

    /**
     * Once mAdView is null, the null checks in the callbacks stop late SDK callbacks from reaching
     * native code.
     */
    public void disposeAd(){
        if(this.mAdView != null){
            this.mAdView.setAdListener(null);
            this.mAdView = null;
        }
    }

    /**
     * Overrides AdListener.onAdClosed without the annotation, and reports completion when the user
     * closes the ad, unless the helper has been disposed.
     */
    public void onAdClosed(){
        if (this.mAdView != null) {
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
     * init calls this only after initAdView, so mAdView is set here.
     */
    private void requestNewInterstitial(){
        AdRequest adRequest = getAdRequestInstance();
        this.mAdView.loadAd(adRequest);
    }

    /* AdMob callbacks */
    @Override
    public void onAdLoaded(){
        Log.d(LOG_TAG, "admob ad successfully loaded");
        // Stays silent after disposeAd has cleared the ad.
        if(this.mAdView != null) {
            AdLoadedCallback(this.adId);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode){
        // Ad request failed
        Log.d(LOG_TAG, "admob ad loading failed with erroeCode--> " + errorCode);
        if(this.mAdView != null) {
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
        public String adUnitId;
        public String adId;

        public InitMessage(String adUnitId, String adid){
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
