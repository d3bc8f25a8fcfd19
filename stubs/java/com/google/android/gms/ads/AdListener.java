/*
 * Stand-in for Google AdMob's AdListener (com.google.android.gms.ads): the callbacks that an
 * AdView or InterstitialAd of the stand-in ad service makes on the main looper.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
