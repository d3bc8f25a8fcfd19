/*
 * Stand-in for Google AdMob's AdRequest and its Builder: a request of the stand-in ad service.
 * It also answers a load for AdView and InterstitialAd, on the main looper as AdMob does:
 * loaded, or failed where the ad unit id is empty. A request keeps its child-directed tag.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Supplier;

public class AdRequest {
    private final boolean childDirected;

    private AdRequest(boolean childDirected) {
        this.childDirected = childDirected;
    }

    public boolean isTaggedForChildDirectedTreatment() {
        return childDirected;
    }

    static void answer(String adUnitId, Supplier<AdListener> listener, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener.get();
            if (TextUtils.isEmpty(adUnitId)) {
                if (current != null) current.onAdFailedToLoad(AdListener.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            onLoaded.run();
            if (current != null) current.onAdLoaded();
        });
    }

    public static class Builder {
        private boolean childDirected;

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        /**
         * This stub ignores the device id; AdMob's Builder registers it so that device gets test
         * ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(childDirected);
        }
    }
}
