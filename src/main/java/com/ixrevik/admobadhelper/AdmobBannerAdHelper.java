/*
 * Shows a banner ad over a cocos2d-x game, in one of three sizes, when native code asks for it.
 * The size can be fixed, as wide as the screen, or smart, chosen from the width and height strings
 * passed to init. The static native* methods post Messages to the static Handler built in the
 * constructor, and the Handler then runs init, loadAd, hideAd or disposeAd on its thread. A helper
 * must be constructed before any native* call, and init must run before loadAd can do anything.
 * The SDK's load callbacks pass the stored ad id back to native code.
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

public class AdmobBannerAdHelper extends AdListener{
    protected static final int USE_LOCATION_NONE = 0;
    protected static final int USE_LOCATION_COARSE = 1;
    protected static final int USE_LOCATION_FINE = 2;
    private static final String LOG_TAG = "AdmobAdHelper:";
    protected static final int ADMOB_HELPER_INIT = 1;
    protected static final int ADMOB_HELPER_LOAD_AD = 2;
    protected static final int ADMOB_HELPER_DISPOSE = 3;
    protected static final int ADMOB_HELPER_HIDE = 4;

    protected Cocos2dxActivity mActivity;
    protected AdView mAdView;
    protected RelativeLayout mLayout;
    protected int mParent;
    protected String adId;
    protected Boolean isChildDirected;

    /**
     * Hold the size after init has applied its defaults; the value 1 has a special meaning in
     * initAdView.
     */
    protected int width;
    protected int height;

    /**
     * Static so the static native* methods can post to it; the helper constructed last owns it.
     */
    protected static Handler mHandler;

    public AdmobBannerAdHelper(Cocos2dxActivity activity) {
        this.mActivity = activity;
        mLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        mActivity.addContentView(mLayout,rlp);
        try {
            // Passes native code a weak reference to this helper; a failure is printed and does
            // not stop the Handler from being created.
            this.initJNI(new WeakReference<AdmobBannerAdHelper>(this));
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Binds to the constructing thread's Looper; message types other than the four constants
        // are passed on to super without any action.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message message){
                switch (message.what){
                    case ADMOB_HELPER_INIT:
                        InitMessage initMessage = (InitMessage) message.obj;
                        init(initMessage.adUnitId, initMessage.adId, initMessage.isChildDirected, initMessage.width, initMessage.height);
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
                }
                super.handleMessage(message);
            }
        };
    }

    /**
     * A width of 1 and a height of 1 select SMART_BANNER; a width of 1 alone uses the screen width
     * in dp with the given height; any other pair is used as it stands, in dp.
     */
    private void initAdView(String adUnitId, int width, int height){
        AdSize adSize;
        if(width == 1 && height == 1){
            adSize = AdSize.SMART_BANNER;
        } else if(width == 1){
            // Determine the screen width (less decorations) to use for the ad width.
            Display display = this.mActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics ();
            display.getMetrics(outMetrics);

            // The density comes from the resource metrics, and the pixel width comes from the
            // default display's metrics; for example, 1080 px at density 3.0 with height 50 gives
            // a 360x50 size.
            float density  = mActivity.getResources().getDisplayMetrics().density;
            float dpWidth = outMetrics.widthPixels / density;

            int calcWidth = (int) dpWidth;
            adSize = new AdSize(calcWidth, height);
        }else{
            adSize = new AdSize(width, height);
        }

        this.mAdView = new AdView(mActivity);
        this.mAdView.setAdUnitId(adUnitId);
        this.mAdView.setAdSize(adSize);
        this.mAdView.setAdListener(this);
    }

    /**
     * Expects width and height as integer strings, because parseInt throws otherwise;
     * isChildDirected is true only for "true" in any letter case.
     */
    public void init(String adUnitId, String adid, String isChildDirected,
                     String width, String height) {

        if(mAdView != null) {
            mAdView = null;
        }

        // Undoes an earlier hideAd so the new banner can be seen.
        if(mLayout.getVisibility() == View.INVISIBLE) {
            mLayout.setVisibility(View.VISIBLE);
        }

        this.adId = adid;
        this.isChildDirected = Boolean.valueOf(isChildDirected);

        this.width = Integer.parseInt(width);
        this.height = Integer.parseInt(height);
        // Height is checked before width is replaced, so the order matters. 0x0 becomes 320x50;
        // 0x90 becomes 320x90; 728x0 stays 728x0.
        if(this.height == 0 && this.width == 0) this.height = 50;
        if(this.width == 0) this.width = 320;

        initAdView(adUnitId, this.width, this.height);

        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Ids containing "_Top" anchor the banner to the top and all others to the bottom; both
        // cases are centred horizontally.
        if(adid.contains("_Top")){
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else{
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.mAdView.setLayoutParams(adParams);
        this.mLayout.addView(mAdView);
    }

    /**
     * Adds fixed test device ids and sets the child-directed tag only when isChildDirected is
     * TRUE, which is false while the field is still null.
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
     * Does nothing before init or after disposeAd, because mAdView is null then.
     */
    public void loadAd() {

        AdRequest adRequest = getAdRequestInstance();
        if (mAdView != null) {
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Hides the overlay, not the AdView; the next init shows it again.
     */
    public void hideAd() {
        if (mLayout.getVisibility() == View.VISIBLE) {
            mLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Detaching the view and clearing the listener stop further callbacks from reaching this
     * helper; loadAd then does nothing until init runs again.
     */
    public void disposeAd() {
        hideAd();

        if(mAdView != null){
            mLayout.removeView(mAdView);
            mAdView.setAdListener(null);
            mAdView = null;
        }
    }

    /**
     * The host activity must forward pause, resume and destroy here; each hook acts only while an
     * AdView exists.
     */
    public void onPause(){
        if(mAdView != null){
            mAdView.pause();
        }
    }

    public void onResume(){
        if(mAdView != null){
            mAdView.resume();
        }
    }

    public void onDestroy(){
        if(mAdView != null){
            mAdView.destroy();
        }
    }

    /* AdMob callbacks */
    @Override
    public void onAdLoaded() {
        Log.d(LOG_TAG, "admob ad successfully loaded");
        // Ends with the AdView VISIBLE; the overlay's visibility is left alone, so a hidden
        // overlay stays hidden.
        mAdView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);
        // Reports success with the ad id stored by init.
        AdLoadedCallback(this.adId);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Ad request failed
        Log.d(LOG_TAG, "admob ad loading failed with erroeCode--> " + errorCode);
        // Reports failure with the ad id alone; the error code goes only to the log.
        AdErrorCallback(this.adId);
    }

    /* JNI call JAVA */
    private static void nativeInit(String adUnitId, String adId, String isChildDirected, String width, String height){
        // Callable from any thread; mHandler is null until a helper has been constructed, so an
        // earlier call throws NullPointerException.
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
     * Carries nativeInit's string arguments to the Handler unchanged.
     */
    public static class InitMessage{
        public String adUnitId;
        public String adId;
        public String isChildDirected;
        public String width;
        public String height;

        public InitMessage(String adUnitId, String adId, String isChildDirected, String width, String height){
            this.adUnitId = adUnitId;
            this.adId     = adId;
            this.isChildDirected = isChildDirected;
            this.width    = width;
            this.height   = height;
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
