/*
 * Shows a SuperAwesome banner on an overlay RelativeLayout added over the Cocos2d-x activity,
 * driven by native code through static native* methods that post numbered Messages to a shared
 * Handler. init inflates the banner, sizes and places it, and starts loading; when onEvent reports
 * adLoaded with an ad available, the banner is moved into the overlay and played. hideAd only
 * hides the overlay, init shows it again, and disposeAd hides it and removes the banner. Load,
 * failure and close events go back to native code keyed by adId.
 */
package com.ixrevik.superawesome;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

import tv.superawesome.sdk.publisher.SABannerAd;
import tv.superawesome.sdk.publisher.SAEvent;
import tv.superawesome.sdk.publisher.SAInterface;

public class SuperAwesomeAdHelper implements SAInterface {

    protected Cocos2dxActivity mActivity;
    protected RelativeLayout mLayout;
    protected SABannerAd mAdView = null;
    Button DownLoadButton;
    protected String adId;
    protected int mParent;

    private static final String LOG_TAG = "SABannerAdHelper:";
    protected static Handler mHandler;

    protected static final int SUPERAWESOME_HELPER_INIT = 1;
    protected static final int SUPERAWESOME_HELPER_LOAD_AD = 2;
    protected static final int SUPERAWESOME_HELPER_DISPOSE = 3;
    protected static final int SUPERAWESOME_HELPER_HIDE = 4;
    protected static final int USE_LOCATION_NONE = 0;
    protected static final int USE_LOCATION_COARSE = 1;
    protected static final int USE_LOCATION_FINE = 2;

    public SuperAwesomeAdHelper(Cocos2dxActivity activity) {
        mActivity = activity;

        // The full-screen overlay that the played banner is added to; its visibility is what
        // hideAd and init toggle.
        mLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mActivity.addContentView(mLayout, lyp);

        try {
            // Any exception from registering with native code is printed and construction
            // continues, so the Handler below is still created.
            initJNI(new WeakReference<SuperAwesomeAdHelper>(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Static and replaced by each new helper, so native requests reach the most recently
        // constructed instance. Because it is built with no Looper argument, handleMessage runs on
        // the constructing thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SUPERAWESOME_HELPER_INIT: {
                        InitMessage initmsg = (InitMessage) msg.obj;
                        init(initmsg.adUnitId, initmsg.adId);
                        break;
                    }
                    case SUPERAWESOME_HELPER_LOAD_AD: {
                        loadAd();
                        break;
                    }
                    case SUPERAWESOME_HELPER_DISPOSE: {
                        disposeAd();
                        break;
                    }
                    case SUPERAWESOME_HELPER_HIDE: {
                        hideAd();
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    private native void initJNI(Object obj);

    public void init(String adUnitId, String adId) {
        if (mAdView != null) {
            // todo maybe we must to delete old view
            mAdView = null;
        }
        // Undoes a previous hideAd so the banner from this init can be seen.
        if (mLayout.getVisibility() == View.INVISIBLE) {
            mLayout.setVisibility(View.VISIBLE);
        }

        // adId must be set before initAdView, which reads it to choose top or bottom placement.
        this.adId = adId;
        initAdView(adUnitId);
    }

    private void initAdView(String adUnitId) {
        LayoutInflater vi = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.sa_ads, null);
        mAdView = view.findViewById(R.id.mybanner);
        mAdView.setListener(this);
        mAdView.enableBumperPage();
        mAdView.enableParentalGate();
        Resources r = mActivity.getResources();
        // 320 by 50 density-independent pixels are converted to pixels and truncated; on a display
        // with density 2.0 this gives 640 by 100.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, r.getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
        RelativeLayout.LayoutParams lypds = new RelativeLayout.LayoutParams(width, height);
        // An adId containing the substring _Top pins the banner to the top edge; any other adId,
        // such as one ending in _Bottom, pins it to the bottom.
        if (adId.contains("_Top") )
            lypds.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        else
            lypds.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lypds.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdView.setLayoutParams(lypds);
        // adUnitId must be a decimal integer string, since parseInt throws NumberFormatException
        // for anything else, for example "abc".
        mAdView.load(Integer.parseInt(adUnitId));
    }

    public void loadAd() {

    }

    public void hideAd() {
        if (mLayout.getVisibility() == View.VISIBLE)
            mLayout.setVisibility(View.INVISIBLE);
    }

    public void disposeAd() {
        Log.d(LOG_TAG, "SuperAwesomeAdHelper(Java)::disposeAd");
        hideAd();
        if (mAdView != null) {
            // The banner is taken out of the overlay and its listener cleared, so it no longer
            // shows and its events no longer reach onEvent.
            mLayout.removeView(mAdView);
            mAdView.setListener(null);
            mAdView = null;
        }
    }

    private static void nativeInit(String adUnitId, String adId) {
        Message msg = new Message();
        msg.what = SUPERAWESOME_HELPER_INIT;
        msg.obj = new InitMessage(adUnitId, adId);
        mHandler.sendMessage(msg);
    }

    private static void nativeDispose() {
        Message msg = new Message();
        msg.what = SUPERAWESOME_HELPER_DISPOSE;
        mHandler.sendMessage(msg);
    }

    private static void nativeHide() {
        Message msg = new Message();
        msg.what = SUPERAWESOME_HELPER_HIDE;
        mHandler.sendMessage(msg);
    }

    private static void nativeLoadAd() {
        Message msg = new Message();
        msg.what = SUPERAWESOME_HELPER_LOAD_AD;
        mHandler.sendMessage(msg);
    }

    private native void AdLoadedCallback(String key);

    private native void AdCompleteCallback(String key);

    private native void AdCancelledCallback(String key);

    private native void AdErrorCallback(String key);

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
            // adEmpty, adFailedToLoad and adFailedToShow all map to the same error callback;
            // adClosed maps to the complete callback, and other events are ignored.
            case adEmpty: {
                Log.d(LOG_TAG, "superawesome ad loading failed with error");
                AdErrorCallback(adId);
                break;
            }
            case adFailedToLoad: {
                Log.d(LOG_TAG, "superawesome ad loading failed with erroe");
                AdErrorCallback(adId);
                break;
            }
            case adFailedToShow: {
                AdErrorCallback(adId);
                break;
            }
            case adLoaded: {
                Log.d(LOG_TAG, "superawesome ad successfully loaded");
                // adLoaded counts as success only if the banner still exists and reports an
                // available ad; otherwise it is reported as an error.
                if (mAdView != null && mAdView.hasAdAvailable()) {
                    AdLoadedCallback(adId);
                    Log.d(LOG_TAG, "SuperAwesomeAdHelperlog play banner ad");
                    // Move the banner from its inflated parent into the overlay layout before playing.
                    ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                    mLayout.addView(mAdView);
                    // Playing needs the activity and happens only after the banner sits in the
                    // overlay.
                    mAdView.play(this.mActivity);
                }
                else {
                    Log.d(LOG_TAG, "superawesome ad loading failed with erroe");
                    AdErrorCallback(adId);
                }
                break;
            }
            case adClosed: {
                AdCompleteCallback(adId);
                break;
            }
            default:
                break;
        }
    }
}
