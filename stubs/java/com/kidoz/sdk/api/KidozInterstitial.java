/*
 * Stand-in for Kidoz's KidozInterstitial: a full-screen ad of the stand-in ad service. A load
 * answers onReady on the main looper; a shown ad is opened, then closed.
 */
package com.kidoz.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial.IOnInterstitialEventListener;

public class KidozInterstitial {
    public enum AD_TYPE { INTERSTITIAL }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IOnInterstitialEventListener listener;
    private boolean loaded;

    public KidozInterstitial(Activity activity, AD_TYPE adType) {
    }

    public void setOnInterstitialEventListener(IOnInterstitialEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            loaded = true;
            if (listener != null) listener.onReady();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(() -> {
            if (listener != null) listener.onOpened();
            if (listener != null) listener.onClosed();
        });
    }
}
