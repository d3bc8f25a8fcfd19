/*
 * Stand-in for Google AdMob's AdSize: a banner's size in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** Full screen width (-1) and automatic height (-2). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** An anchored banner as wide as asked, 90 dp high on tablet widths, else 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, width >= 728 ? 90 : 50);
    }
}
