/*
 * Checks the Kidoz exit helper's callbacks to the native side: nothing before nativeInit, loaded
 * then complete on a normal run, and an error after a failed load.
 */
package com.ixrevik.kidozsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrevik.preschoolletters.Game;
import com.ixrevik.preschoolletters.PreschoolLetters;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KidozExitFullScreenAdHelperTest {
    private PreschoolLetters activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(PreschoolLetters.class).setup().get();
    }

    @Test
    public void exitAdIsShownOnlyOnceLoadedAndClosingItCompletes() throws Exception {
        // A nativeLoadAd made before nativeInit is expected to add nothing to the log beyond the
        // initJNI lines from launch.
        Game.call(KidozExitFullScreenAdHelper.class, "nativeLoadAd");
        assertTrue(Game.callbacks().stream().allMatch(line -> line.endsWith(" initJNI")));

        assertEquals(Arrays.asList("KidozExitFullScreenAdHelper AdLoadedCallback", "KidozExitFullScreenAdHelper AdCompleteCallback"),
                Game.play(KidozExitFullScreenAdHelper.class, "kidoz", "Kidoz_Exit"));
    }

    @Test
    public void loadFailedReachesAdErrorCallback() throws Exception {
        // No nativeLoadAd is made here, so the AdLoadedCallback expected first follows nativeInit,
        // and onLoadFailed then adds AdErrorCallback under the same id.
        KidozExitFullScreenAdHelper helper = new KidozExitFullScreenAdHelper(activity);
        Game.call(KidozExitFullScreenAdHelper.class, "nativeInit", "kidoz", "Kidoz_Failed");
        helper.onLoadFailed();

        assertEquals(Arrays.asList("KidozExitFullScreenAdHelper AdLoadedCallback", "KidozExitFullScreenAdHelper AdErrorCallback"),
                Game.callbacks("Kidoz_Failed"));
    }
}
