/*
 * Checks what launching PreschoolLetters sets up: every ad helper logs initJNI in a fixed order.
 * The activity lifecycle then reaches the AdViews of the two AdMob banners, pausing, resuming and
 * finally destroying them.
 */
package com.ixrevik.preschoolletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdView;
import com.ixrevik.admobadhelper.AdmobAdaptiveBannerAdHelper;
import com.ixrevik.admobadhelper.AdmobBannerAdHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreschoolLettersTest {
    @Test
    public void launchCreatesTheHelpersAndHandsTheBannersTheLifecycle() throws Exception {
        ActivityController<PreschoolLetters> controller = Robolectric.buildActivity(PreschoolLetters.class).setup();

        // The expected order is the order in which the helpers log initJNI during setup, so adding
        // or reordering helpers changes this list.
        assertEquals(Arrays.asList("AdmobBannerAdHelper initJNI", "AdmobAdaptiveBannerAdHelper initJNI",
                "AdmobInterstitialAdHelper initJNI", "AdmobExitInterstitialAdHelper initJNI",
                "SuperAwesomeAdHelper initJNI", "SuperAwesomeInterstitialAdHelper initJNI",
                "SuperAwesomeExitInterstitialAdHelper initJNI", "SuperAwesomeVideoAdHelper initJNI",
                "SuperAwesomeExitVideoAdHelper initJNI", "KidozExitFullScreenAdHelper initJNI"), Game.callbacks());

        Game.call(AdmobBannerAdHelper.class, "nativeInit", "banner-unit", "Banner_Top", "false", "0", "0");
        Game.call(AdmobAdaptiveBannerAdHelper.class, "nativeInit", "adaptive-unit", "Adaptive_Bottom", "false", "0", "0");
        List<AdView> banners = Game.views(controller.get(), AdView.class);
        // Only the two banner helpers were initialised, so exactly two AdViews are expected.
        assertEquals(2, banners.size());

        controller.pause();
        for (AdView banner : banners) assertTrue(banner.isPaused());
        controller.resume();
        for (AdView banner : banners) assertFalse(banner.isPaused());
        // The controller runs each step it is given, so pause and stop are called before destroy,
        // matching the lifecycle order.
        controller.pause().stop().destroy();
        for (AdView banner : banners) assertTrue(banner.isDestroyed());
    }
}
