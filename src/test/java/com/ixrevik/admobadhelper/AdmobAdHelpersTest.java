/*
 * Drives the AdMob banner, adaptive banner, interstitial and exit interstitial helpers through
 * their native entry points inside a launched PreschoolLetters activity, and checks what reaches
 * the native log. Game.call invokes each static native* method by reflection and then idles the
 * main looper. That idle is what delivers the load result that AdRequest.answer posts, so it has
 * arrived before the next assertion runs. Banner tests find the AdView in the view tree, check its
 * RelativeLayout rules and size, and then run the shared load, hide and dispose sequence in
 * assertBannerJob. Callbacks are read back by ad id, which keeps them apart from the initJNI lines
 * logged at launch.
 */
package com.ixrevik.admobadhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixrevik.preschoolletters.Game;
import com.ixrevik.preschoolletters.PreschoolLetters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdHelpersTest {
    private PreschoolLetters activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so the helpers have logged
        // initJNI before any native call is made.
        activity = Robolectric.buildActivity(PreschoolLetters.class).setup().get();
    }

    /**
     * Passes the ad unit, the ad id, a "true" flag and the size strings to nativeInit, then
     * returns the last AdView that the depth-first walk finds. bannerSizeFollowsTheGameArguments
     * relies on that being the banner just added, because its earlier banners stay attached.
     */
    private AdView initBanner(Class<?> helper, String adId, String width, String height) throws Exception {
        Game.call(helper, "nativeInit", "banner-unit", adId, "true", width, height);
        List<AdView> banners = Game.views(activity, AdView.class);
        return banners.get(banners.size() - 1);
    }

    /**
     * The cast throws ClassCastException unless the banner sits in a RelativeLayout. A boolean
     * rule that is set reads as RelativeLayout.TRUE (-1), and an unset one reads as 0.
     */
    private static int rule(View view, int verb) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[verb];
    }

    private void assertBannerJob(Class<?> helper, AdView banner, String adId) throws Exception {
        // Hiding is checked on this parent view rather than on the banner, which itself stays
        // VISIBLE after loading.
        View overlay = (View) banner.getParent();
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.CENTER_HORIZONTAL));
        Game.call(helper, "nativeLoadAd");
        // The "true" third argument given to nativeInit is expected to come back as the
        // child-directed tag on the AdRequest used for the load.
        assertTrue(banner.getAdRequest().isTaggedForChildDirectedTreatment());
        // Exactly one line is expected for this id, because the load was answered during
        // Game.call's idle and hide and dispose have not run yet.
        assertEquals(Collections.singletonList(helper.getSimpleName() + " AdLoadedCallback"), Game.callbacks(adId));
        assertEquals(View.VISIBLE, banner.getVisibility());
        Game.call(helper, "nativeHide");
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        Game.call(helper, "nativeDispose");
        assertNull(banner.getParent());
    }

    private int screenWidthDp() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Truncates to whole dp: 1080 px at density 2.625 gives (int) 411.43 = 411.
        return (int) (metrics.widthPixels / metrics.density);
    }

    @Test
    public void bannerShowsAtTheTopLoadsHidesAndDisposes() throws Exception {
        AdView banner = initBanner(AdmobBannerAdHelper.class, "Menu_Top", "320", "50");
        // Menu_Top is expected at the top, while the ids ending in _Bottom in the other tests are
        // expected at the bottom.
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        assertBannerJob(AdmobBannerAdHelper.class, banner, "Menu_Top");
    }

    @Test
    public void adaptiveBannerTakesTheAnchoredSizeForTheScreenWidth() throws Exception {
        // Width and height "0" are passed, and the helper is expected to use the anchored adaptive
        // size for the current screen width instead.
        AdView banner = initBanner(AdmobAdaptiveBannerAdHelper.class, "Game_Bottom", "0", "0");
        AdSize expected = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, screenWidthDp());
        assertEquals(expected.getWidth(), banner.getAdSize().getWidth());
        assertEquals(expected.getHeight(), banner.getAdSize().getHeight());
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertBannerJob(AdmobAdaptiveBannerAdHelper.class, banner, "Game_Bottom");
    }

    @Test
    public void bannerSizeFollowsTheGameArguments() throws Exception {
        // "1" x "1" is expected to select the AdSize.SMART_BANNER constant itself, which is why
        // assertSame is used rather than an equality check.
        assertSame(AdSize.SMART_BANNER, initBanner(AdmobBannerAdHelper.class, "Smart", "1", "1").getAdSize());
        // Fixing the screen at 411 dp wide makes the next size deterministic: width "1" with
        // height 60 is expected to give 411x60, the full width.
        RuntimeEnvironment.setQualifiers("w411dp");
        assertSize(411, 60, initBanner(AdmobBannerAdHelper.class, "Wide", "1", "60"));
        // "0" x "0" is expected to fall back to 320x50, and "0" with height 90 is expected to keep
        // width 320 with the given height.
        assertSize(320, 50, initBanner(AdmobBannerAdHelper.class, "Default", "0", "0"));
        assertSize(320, 90, initBanner(AdmobBannerAdHelper.class, "Tall", "0", "90"));
        // An explicit 468x60 is expected to keep both numbers, and this banner is expected at the
        // bottom.
        AdView bottom = initBanner(AdmobBannerAdHelper.class, "Fixed_Bottom", "468", "60");
        assertSize(468, 60, bottom);
        assertEquals(RelativeLayout.TRUE, rule(bottom, RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    private static void assertSize(int width, int height, AdView banner) {
        // Comparing one "WxH" string makes a failure show both numbers at once.
        assertEquals(width + "x" + height, banner.getAdSize().getWidth() + "x" + banner.getAdSize().getHeight());
    }

    @Test
    public void interstitialIsShownOnceLoadedAndClosingItCompletes() throws Exception {
        // Game.play runs nativeInit, nativeLoadAd, nativeHide and nativeDispose, and only loaded
        // followed by complete is expected under this id.
        assertEquals(Arrays.asList("AdmobInterstitialAdHelper AdLoadedCallback", "AdmobInterstitialAdHelper AdCompleteCallback"),
                Game.play(AdmobInterstitialAdHelper.class, "interstitial-unit", "Level_Inter"));
    }

    @Test
    public void exitInterstitialIsShownOnceLoadedAndClosingItCompletes() throws Exception {
        assertEquals(Arrays.asList("AdmobExitInterstitialAdHelper AdLoadedCallback", "AdmobExitInterstitialAdHelper AdCompleteCallback"),
                Game.play(AdmobExitInterstitialAdHelper.class, "exit-unit", "Exit_Inter"));
    }

    @Test
    public void anEmptyAdUnitIdReachesAdErrorCallbackAndShowsNothing() throws Exception {
        // With an empty ad unit id, AdRequest.answer calls onAdFailedToLoad with
        // ERROR_CODE_INVALID_REQUEST instead of loading, and each helper is expected to report
        // that as AdErrorCallback.
        for (Class<?> banner : Arrays.asList(AdmobBannerAdHelper.class, AdmobAdaptiveBannerAdHelper.class)) {
            Game.call(banner, "nativeInit", "", "Failed_Top", "false", "0", "0");
            Game.call(banner, "nativeLoadAd");
        }
        for (Class<?> interstitial : Arrays.asList(AdmobInterstitialAdHelper.class, AdmobExitInterstitialAdHelper.class)) {
            // The interstitial nativeInit takes two strings, while the banner one takes five, so
            // Game.call looks up a different signature for each.
            Game.call(interstitial, "nativeInit", "", "Failed_Top");
            Game.call(interstitial, "nativeLoadAd");
        }
        // All four helpers share the Failed_Top id, so the expected order follows the order of the
        // two loops.
        assertEquals(Arrays.asList("AdmobBannerAdHelper AdErrorCallback", "AdmobAdaptiveBannerAdHelper AdErrorCallback",
                "AdmobInterstitialAdHelper AdErrorCallback", "AdmobExitInterstitialAdHelper AdErrorCallback"),
                Game.callbacks("Failed_Top"));
    }
}
