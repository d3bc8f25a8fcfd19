/*
 * Drives the SuperAwesome banner, interstitial, exit interstitial, video and exit video helpers
 * through their native entry points, and also through their SAInterface onEvent callbacks
 * directly. The full-screen helpers are run with Game.play and are expected to report loaded and
 * then complete. The banner is checked in the view tree for size and position. Failure paths are
 * reached by feeding SAEvent values to helper instances built in the test, and their lines are
 * read back under the id "null" when no nativeInit gave them an id.
 */
package com.ixrevik.superawesome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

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

import tv.superawesome.sdk.publisher.SABannerAd;
import tv.superawesome.sdk.publisher.SAEvent;
import tv.superawesome.sdk.publisher.SAInterface;

@RunWith(RobolectricTestRunner.class)
public class SuperAwesomeAdHelpersTest {
    private PreschoolLetters activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(PreschoolLetters.class).setup().get();
    }

    private static List<String> loadedThenComplete(Class<?> helper) {
        return Arrays.asList(helper.getSimpleName() + " AdLoadedCallback", helper.getSimpleName() + " AdCompleteCallback");
    }

    @Test
    public void bannerLoadsIntoTheOverlayAndPlaysThenHidesAndDisposes() throws Exception {
        Game.call(SuperAwesomeAdHelper.class, "nativeInit", "30471", "Letters_Top");

        // nativeInit alone is expected to log AdLoadedCallback for the banner, while the
        // SABannerAd itself has no ad available yet.
        assertEquals(Collections.singletonList("SuperAwesomeAdHelper AdLoadedCallback"), Game.callbacks("Letters_Top"));
        SABannerAd banner = Game.views(activity, SABannerAd.class).get(0);
        assertFalse(banner.hasAdAvailable());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        float density = activity.getResources().getDisplayMetrics().density;
        // Layout params are in pixels, so 320x50 dp is scaled by density and truncated: at density
        // 1.5 that is 480x75.
        assertEquals((int) (320 * density) + "x" + (int) (50 * density), params.width + "x" + params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);

        // Hiding is checked on the overlay parent, and dispose is expected to detach the banner
        // from it.
        View overlay = (View) banner.getParent();
        Game.call(SuperAwesomeAdHelper.class, "nativeHide");
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        Game.call(SuperAwesomeAdHelper.class, "nativeDispose");
        assertNull(banner.getParent());
    }

    @Test
    public void interstitialIsPlayedOnceLoadedAndClosingItCompletes() throws Exception {
        assertEquals(loadedThenComplete(SuperAwesomeInterstitialAdHelper.class),
                Game.play(SuperAwesomeInterstitialAdHelper.class, "30472", "SA_Inter"));
    }

    @Test
    public void exitInterstitialIsPlayedOnceLoadedAndClosingItCompletes() throws Exception {
        assertEquals(loadedThenComplete(SuperAwesomeExitInterstitialAdHelper.class),
                Game.play(SuperAwesomeExitInterstitialAdHelper.class, "30473", "SA_Exit_Inter"));
    }

    @Test
    public void videoIsPlayedOnceLoadedAndClosingItCompletes() throws Exception {
        assertEquals(loadedThenComplete(SuperAwesomeVideoAdHelper.class),
                Game.play(SuperAwesomeVideoAdHelper.class, "30474", "SA_Video"));
    }

    @Test
    public void exitVideoIsPlayedOnceLoadedAndClosingItCompletes() throws Exception {
        assertEquals(loadedThenComplete(SuperAwesomeExitVideoAdHelper.class),
                Game.play(SuperAwesomeExitVideoAdHelper.class, "30475", "SA_Exit_Video"));
    }

    @Test
    public void emptyAndFailedAdsReachAdErrorCallbackAndShowNothing() throws Exception {
        // Placement "0" is expected to fail: the banner reports its error from nativeInit alone,
        // and the interstitial reports only once nativeLoadAd runs.
        Game.call(SuperAwesomeAdHelper.class, "nativeInit", "0", "Empty");
        Game.call(SuperAwesomeInterstitialAdHelper.class, "nativeInit", "0", "Empty");
        Game.call(SuperAwesomeInterstitialAdHelper.class, "nativeLoadAd");
        assertEquals(Arrays.asList("SuperAwesomeAdHelper AdErrorCallback", "SuperAwesomeInterstitialAdHelper AdErrorCallback"),
                Game.callbacks("Empty"));

        // These helpers never get a nativeInit, so their lines are matched under "null". The exit
        // video helper is left out here because its failed-load handling is tested on its own
        // below.
        List<SAInterface> helpers = Arrays.asList(new SuperAwesomeAdHelper(activity),
                new SuperAwesomeInterstitialAdHelper(activity), new SuperAwesomeExitInterstitialAdHelper(activity),
                new SuperAwesomeVideoAdHelper(activity));
        for (SAInterface helper : helpers) {
            helper.onEvent(1, SAEvent.adFailedToLoad);
            helper.onEvent(1, SAEvent.adFailedToShow);
        }
        // Four helpers times two failure events gives the 8 AdErrorCallback lines expected.
        assertEquals(8, Game.callbacks("null").stream().filter(line -> line.endsWith(" AdErrorCallback")).count());
    }

    @Test
    public void exitVideoFailedToLoadCountsAsLoadedWhileAnAdIsAvailable() throws Exception {
        SuperAwesomeExitVideoAdHelper helper = new SuperAwesomeExitVideoAdHelper(activity);
        Game.call(SuperAwesomeExitVideoAdHelper.class, "nativeInit", "30476", "Exit_Video");
        // Both failure events use 30476, the same placement that nativeInit was given. The
        // expected list shows a failed load reported as AdLoadedCallback, with AdErrorCallback
        // last.
        helper.onEvent(30476, SAEvent.adFailedToLoad);
        Game.call(SuperAwesomeExitVideoAdHelper.class, "nativeLoadAd");
        helper.onEvent(30476, SAEvent.adFailedToLoad);

        assertEquals(Arrays.asList("SuperAwesomeExitVideoAdHelper AdLoadedCallback", "SuperAwesomeExitVideoAdHelper AdLoadedCallback",
                "SuperAwesomeExitVideoAdHelper AdCompleteCallback", "SuperAwesomeExitVideoAdHelper AdErrorCallback"),
                Game.callbacks("Exit_Video"));
    }

    @Test
    public void nonNumericPlacementIdAtLoadIsCaught() throws Exception {
        SuperAwesomeInterstitialAdHelper interstitial = new SuperAwesomeInterstitialAdHelper(activity);
        // Setting adUnitId directly bypasses nativeInit with a non-numeric value, and nativeLoadAd
        // is expected to catch the failure without logging anything.
        interstitial.adUnitId = "letters";
        Game.call(SuperAwesomeInterstitialAdHelper.class, "nativeLoadAd");
        SuperAwesomeExitInterstitialAdHelper exitInterstitial = new SuperAwesomeExitInterstitialAdHelper(activity);
        exitInterstitial.adUnitId = "letters";
        Game.call(SuperAwesomeExitInterstitialAdHelper.class, "nativeLoadAd");
        SuperAwesomeVideoAdHelper video = new SuperAwesomeVideoAdHelper(activity);
        video.adUnitId = "letters";
        Game.call(SuperAwesomeVideoAdHelper.class, "nativeLoadAd");
        SuperAwesomeExitVideoAdHelper exitVideo = new SuperAwesomeExitVideoAdHelper(activity);
        exitVideo.adUnitId = "letters";
        Game.call(SuperAwesomeExitVideoAdHelper.class, "nativeLoadAd");

        // Only the initJNI lines from launch may be present, meaning none of the four helpers
        // logged a loaded or error callback.
        assertTrue(Game.callbacks().stream().allMatch(line -> line.endsWith(" initJNI")));
    }
}
