/*
 * Shows an anchored adaptive banner ad over a cocos2d-x game when native code asks for it. Native
 * code calls the static native* methods. Each one wraps its request in a Message and posts it to
 * the static Handler that the constructor creates, and the Handler then runs init, loadAd, hideAd
 * or disposeAd on its own thread. A helper must therefore be constructed before any native* call,
 * and init must run before loadAd has an AdView to load into. The SDK reports results through
 * onAdLoaded and onAdFailedToLoad, which pass the ad id stored by init back to native code.
 */
package com.ixrevik.admobadhelper;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobAdaptiveBannerAdHelper extends AdListener{
    private static final String LOG_TAG = "AdmobAdaptiveBannerAd";
    private static final int ADMOB_HELPER_INIT = 1;
    private static final int ADMOB_HELPER_LOAD_AD = 2;
    private static final int ADMOB_HELPER_DISPOSE = 3;
    private static final int ADMOB_HELPER_HIDE = 4;

    private Cocos2dxActivity mActivity;
    private AdView mAdView;
    private RelativeLayout mLayout;
    protected int mParent;
    private String adId;
    private Boolean isChildDirected;

    /**
     * Static so the static native* methods can reach it; each new helper overwrites it, so
     * messages go to the helper constructed last.
     */
    private static Handler mHandler;

    public AdmobAdaptiveBannerAdHelper(Cocos2dxActivity activity) {
        this.mActivity = activity;
        mLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Adds a layout that fills the whole content area on top of the game view; init places the
        // banner inside it using alignment rules.
        mActivity.addContentView(mLayout,rlp);
        try{
            // Passes native code a weak reference to this helper; any exception is only printed,
            // and construction still goes on to create the Handler.
            this.initJNI(new WeakReference<AdmobAdaptiveBannerAdHelper>(this));
        }catch (Exception e){
            e.printStackTrace();
        }

        // A Handler built without a Looper binds to the calling thread's Looper, so this
        // constructor must run on a thread that has one, and all view work below then runs on that
        // thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ADMOB_HELPER_INIT:
                        // nativeInit packs the INIT arguments into an InitMessage; any other
                        // message type carries no payload.
                        InitMessage msgInit = (InitMessage)msg.obj;
                        init(msgInit.adUnitId, msgInit.adId,
                                msgInit.isChildDirected, msgInit.width, msgInit.height);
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
    /**
     * Sizes the banner from the screen width in dp and the current orientation, and makes this
     * helper the AdView's listener.
     */
    private void initAdView(String adUnitId, int width, int height) {

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;

        // Converts pixels to dp and truncates; for example, 1080 px at density 2.75 gives 392.7,
        // which is cast to 392.
        int adWidth = (int)(outMetrics.widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);

        mAdView = new AdView(mActivity);
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdSize(adSize);

        // Routes this AdView's load results to onAdLoaded and onAdFailedToLoad below.
        mAdView.setAdListener(this);
    }

    /**
     * Expects width and height as decimal integer strings, because Integer.parseInt throws
     * NumberFormatException otherwise; isChildDirected becomes true only for "true" in any letter
     * case, and null gives false.
     */
    private void init(String adUnitId, String adId, String isChildDirected,
                      String width, String height)
    {
        if ( mAdView != null) {
            mAdView = null;
        }

        // Undoes an earlier hideAd, so the newly built banner can be seen.
        if ( mLayout.getVisibility() == View.INVISIBLE) {
            mLayout.setVisibility(View.VISIBLE);
        }

        this.adId = adId;
        this.isChildDirected = Boolean.valueOf(isChildDirected);

        int intWidth = Integer.parseInt(width);
        int intHeight = Integer.parseInt(height);
        if(intWidth == 0) intWidth = 320;
        if(intHeight == 0) intHeight = 50;

        initAdView(adUnitId, intWidth, intHeight);

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The ad id encodes the placement: an id containing "_Top" (case-sensitive) anchors the
        // banner to the top, and every other id anchors it to the bottom; both cases are centred
        // horizontally.
        if(adId.contains("_Top")) {
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mAdView.setLayoutParams( adParams );
        mLayout.addView(mAdView);
    }

    /**
     * Registers a fixed list of test device ids and tags the request for child-directed treatment.
     * Boolean.TRUE.equals gives false while isChildDirected is still null before init.
     */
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
        builder.tagForChildDirectedTreatment(Boolean.TRUE.equals(isChildDirected));
        return builder.build();
    }

    /**
     * Does nothing when no AdView exists, as before init or after disposeAd.
     */
    private void loadAd(){
        AdRequest adRequest = getAdRequestInstance();
        if( mAdView != null) {
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Hides the whole overlay rather than the AdView; the next init makes it visible again.
     */
    private void hideAd() {
        if (mLayout.getVisibility() == View.VISIBLE) {
            mLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the overlay, detaches the AdView and clears its listener so its callbacks stop
     * reaching this helper; loadAd then does nothing until init runs again.
     */
    private void disposeAd() {
        hideAd();

        if ( mAdView != null) {
            mLayout.removeView(mAdView);
            mAdView.setAdListener(null);
            mAdView = null;
        }
    }

    /**
     * The host activity has to forward its lifecycle calls here; each of these hooks acts only
     * while an AdView exists.
     */
    public void onPause() {
        if ( mAdView != null) {
            mAdView.pause();
        }
    }

    public void onResume() {
        if ( mAdView != null) {
            mAdView.resume();
        }
    }

    public void onDestroy() {
        if ( mAdView != null) {
            mAdView.destroy();
        }
    }

    /* AdMob callbacks */
    @Override
    public void onAdLoaded() {
        Log.d(LOG_TAG, "admob ad successfully loaded");
        // Leaves the AdView VISIBLE after passing through GONE; the overlay's own visibility is
        // unchanged, so a hidden overlay stays hidden.
        mAdView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);
        // Passes the ad id stored by init to native code.
        AdLoadedCallback(this.adId);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d(LOG_TAG, "xxx: onAdFailedToLoad:" + errorCode);
        // Only the log records the error code; native code receives just the ad id.
        AdErrorCallback(this.adId);
    }

    /* JNI call JAVA */
    private static void nativeInit(String adUnitId, String adId, String isChildDirected,
                                   String width, String height){
        // Native code may call this from any thread, and posting moves the work onto the Handler's
        // thread. mHandler stays null until a helper has been constructed, so an earlier call
        // throws NullPointerException.
        Message msg = new Message();
        msg.what = ADMOB_HELPER_INIT;
        msg.obj = new InitMessage(adUnitId, adId, isChildDirected, width, height);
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

    private static void nativeLoadAd() {
        Message msg = new Message();
        msg.what = ADMOB_HELPER_LOAD_AD;
        mHandler.sendMessage(msg);
    }

    /**
     * Carries nativeInit's arguments, all still strings, from the caller's thread to the Handler.
     */
    public static class InitMessage{
        String adUnitId;
        String adId;
        String isChildDirected;
        String width;
        String height;

        InitMessage(String adUnitId, String adId, String isChildDirected, String width, String height){
            this.adUnitId = adUnitId;
            this.adId     = adId;
            this.isChildDirected = isChildDirected;
            this.width    = width;
            this.height   = height;
        }
    }

    /**
     * Implemented in native code; initJNI receives the weak reference, and the callbacks receive
     * the ad id stored by init.
     */
    private native void initJNI(Object weak_this);
    private native void AdLoadedCallback(String adid);
    private native void AdErrorCallback(String adid);
    private native void AdCompleteCallback(String adid);
    private native void AdCancelledCallback(String adid);
}
