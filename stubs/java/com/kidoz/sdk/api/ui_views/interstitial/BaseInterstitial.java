/*
 * Stand-in for Kidoz's BaseInterstitial: only its listener, the callbacks of the stand-in ad
 * service's KidozInterstitial.
 */
package com.kidoz.sdk.api.ui_views.interstitial;

public class BaseInterstitial {
    public interface IOnInterstitialEventListener {
        void onOpened();

        void onClosed();

        void onLoadFailed();

        void onReady();
    }
}
