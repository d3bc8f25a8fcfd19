/*
 * Runs a full-screen SAVideoAd placement on request from the static native* methods and reports
 * the SDK's results back through native callbacks. Each native* method wraps a request in a
 * Message and posts it to the static mHandler. The handler then runs init, loadAd, disposeAd or
 * hideAd on the looper it was bound to in the constructor. So the constructor must run before any
 * native* call, and init must run before loadAd or any SDK event, because both parse the adUnitId
 * that init stores.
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
import tv.superawesome.sdk.publisher.SAVideoAd;

public class SuperAwesomeExitVideoAdHelper implements SAInterface {
    private static final String LOG_TAG = "SAVideoAdHelper:";

    protected final static int SUPERAWESOME_VIDEO_HELPER_INIT = 1;
    protected final static int SUPERAWESOME_VIDEO_HELPER_LOAD_AD = 2;
    protected final static int SUPERAWESOME_VIDEO_HELPER_DISPOSE = 3;
    protected final static int SUPERAWESOME_VIDEO_HELPER_HIDE = 4;

    /**
     * Static, so it is shared by every instance of this class. Constructing a second helper
     * replaces it, and later messages then reach only the newest instance.
     */
    protected static Handler mHandler;
    protected String adUnitId;
    protected String adId;

    // super awesome
    protected static final int USE_LOCATION_NONE = 0;
    protected static final int USE_LOCATION_COARSE = 1;
    protected static final int USE_LOCATION_FINE = 2;

    protected int mParent;
    protected Cocos2dxActivity mActivity;

    protected RelativeLayout mLayout;

    /**
     * Covers the activity with an empty full-size layout, gives native code a weak reference to
     * this helper, and then creates the handler. The no-argument Handler binds to the calling
     * thread's looper, so this must be built on a thread that has one.
     */
    public SuperAwesomeExitVideoAdHelper(Cocos2dxActivity activity){
        mActivity = activity;
        mLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mActivity.addContentView(mLayout, lp);
        try{
            initJNI(new WeakReference(this));
        }catch (Exception e){
            e.printStackTrace();
        }

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SUPERAWESOME_VIDEO_HELPER_INIT:
                        {
                            InitMessage m = (InitMessage)msg.obj;
                            init(m.adUnitId, m.adId);
                        }
                        break;
                    case SUPERAWESOME_VIDEO_HELPER_DISPOSE:
                        disposeAd();
                        break;
                    case SUPERAWESOME_VIDEO_HELPER_HIDE:
                        hideAd();
                        break;
                    case SUPERAWESOME_VIDEO_HELPER_LOAD_AD:
                        loadAd();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    private void initAdView(String adUnitId){

        SAVideoAd.disableParentalGate();

        SAVideoAd.setOrientationLandscape();
        SAVideoAd.enableCloseButton();
        // The listener is set before load so the load's outcome reaches onEvent. A non-numeric
        // unit id such as "abc" makes parseInt throw NumberFormatException here, and nothing here
        // catches it.
        SAVideoAd.setListener(this);
        SAVideoAd.load(Integer.parseInt(adUnitId),mActivity);
    }

    public void init(final String adUnitId, final String adId){
        Log.d(LOG_TAG, "testlog SuperAwesomeExitVideoAdHelper::init");
        // Both ids are stored before loading starts, because onEvent reads adId for every callback
        // and adUnitId for its availability check.
        this.adId = adId;
        this.adUnitId = adUnitId;
        initAdView(adUnitId);
    }

    public void loadAd(){
        Log.d(LOG_TAG, "SuperAwesomeExitVideoAdHelper(Java)::loadAd");

        // This shows an ad rather than fetching one. It plays only when the SDK already holds an
        // ad for the placement; otherwise it returns with no callback. A parse failure is printed
        // and ignored.
        try{
            Integer placementId = Integer.parseInt(this.adUnitId);

            if (SAVideoAd.hasAdAvailable(placementId)) {
                SAVideoAd.play(placementId, mActivity);
            }
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void disposeAd(){
        Log.d(LOG_TAG, "SuperAwesomeExitVideoAdHelper(Java)::disposeAd");
        hideAd();

        // Clearing the listener stops further SDK events from reaching onEvent and so from
        // reaching native code.
        SAVideoAd.setListener(null);
    }

    public void hideAd() {

    }

    /**
     * Each request builds a new Message and only queues it, so the work runs later and in posting
     * order. Calling this before any helper is constructed throws NullPointerException on
     * mHandler.
     */
    private static void nativeInit(final String adUnitId, final String adId){
        Message m = new Message();
        m.what = SUPERAWESOME_VIDEO_HELPER_INIT;
        m.obj = new InitMessage(adUnitId, adId);
        mHandler.sendMessage(m);
    }
    private static void nativeDispose(){
        Message m = new Message();
        m.what = SUPERAWESOME_VIDEO_HELPER_DISPOSE;
        mHandler.sendMessage(m);
    }
    private static void nativeHide(){
        Message m = new Message();
        m.what = SUPERAWESOME_VIDEO_HELPER_HIDE;
        mHandler.sendMessage(m);
    }
    private static void nativeLoadAd(){
        Message m = new Message();
        m.what = SUPERAWESOME_VIDEO_HELPER_LOAD_AD;
        mHandler.sendMessage(m);
    }

    public static class InitMessage{
        public String adUnitId;
        public String adId;
        public InitMessage(String adUnitId, String adId){
            this.adUnitId = adUnitId;
            this.adId = adId;
        }
    }

    @Override
    public void onEvent(int placementId, SAEvent saEvent) {
        switch (saEvent) {
            case adEmpty:
                Log.d(LOG_TAG, "superawesome ad loading failed with error");
                AdErrorCallback(adId);
                break;
            case adFailedToLoad:
                // A failed load is still reported as loaded whenever the SDK says an ad is
                // available for the placement; only when none is available is an error sent.
                if (SAVideoAd.hasAdAvailable(Integer.parseInt(this.adUnitId))) {
                    Log.d(LOG_TAG, "superawesome fullscreen video ad successfully loaded");
                    AdLoadedCallback(adId);
                }else{
                    Log.d(LOG_TAG, "superawesome fullscreen  video ad loading failed with error");
                    AdErrorCallback(adId);
                }

                break;
            case adFailedToShow:
                Log.d(LOG_TAG, "superawesome fullscreen  interstitial ad loading failed with error");
                AdErrorCallback(adId);
                break;
            case adLoaded:
                Log.d(LOG_TAG, "superawesome fullscreen video ad successfully loaded");
                AdLoadedCallback(adId);
                break;
            case adClosed:
                // Closing the ad is reported to native code as completion.
                AdCompleteCallback(adId);
                break;
            default:
                break;
        }
    }
    private native void AdCompleteCallback(String adId);
    private native void AdCancelledCallback(String adId);
    private native void AdErrorCallback(String adId);
    private native void AdLoadedCallback(String adId);

    private native void initJNI(Object _this);

}
