/*
 * Stand-in for Google AdMob's AdView: a banner View of the stand-in ad service. A load answers on
 * the main looper, loaded or failed as AdRequest says, and the view keeps the request; pause, resume
 * and destroy set its state.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private AdRequest adRequest;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        adRequest = request;
        AdRequest.answer(adUnitId, () -> destroyed ? null : adListener, () -> { });
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Only a flag here, muting later answers; AdMob's destroy also frees the ad.
     */
    public void destroy() {
        destroyed = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
