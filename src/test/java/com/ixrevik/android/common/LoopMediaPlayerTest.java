/*
 * Checks that LoopMediaPlayer keeps a current player and a prepared next player, and that when the
 * current one completes the next takes over and a fresh next is prepared. The private player
 * fields are read by reflection, and time is moved forward by idling the main looper, which is
 * what fires completion in ShadowMediaPlayer.
 */
package com.ixrevik.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class LoopMediaPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void oneSecondOfMusic() {
        // Every data source reports a 1000 ms duration with no preparation delay, so idling for
        // one second reaches completion.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static MediaPlayer player(LoopMediaPlayer loop, String name) throws Exception {
        // If the field is renamed, getDeclaredField throws NoSuchFieldException, which fails the
        // test rather than silently skipping the check.
        Field field = LoopMediaPlayer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (MediaPlayer) field.get(loop);
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsAtOnceAndChainsTheNextPlayerAtCompletion() throws Exception {
        LoopMediaPlayer loop = LoopMediaPlayer.create(context, "music.wav");
        MediaPlayer first = player(loop, "mCurrentPlayer");
        MediaPlayer next = player(loop, "mNextPlayer");
        assertTrue(loop.isPlaying());
        assertEquals(State.PREPARED, shadowOf(next).getState());

        play(1000);

        // After 1000 ms the first player has completed and been released, which is state END.
        assertEquals(State.END, shadowOf(first).getState());
        assertSame(next, player(loop, "mCurrentPlayer"));
        MediaPlayer afterNext = player(loop, "mNextPlayer");
        assertNotSame(next, afterNext);
        assertEquals(State.PREPARED, shadowOf(afterNext).getState());
    }

    @Test
    public void pauseResumesFromThePausedPositionAndStopEndsBothPlayers() throws Exception {
        LoopMediaPlayer loop = LoopMediaPlayer.create(context, "music.wav");
        // Pausing at 400 ms and then idling 300 ms more must not advance the position, so resume
        // is expected to continue from 400.
        play(400);
        loop.pauseAudio();
        assertFalse(loop.isPlaying());
        play(300);

        loop.resumeAudio();
        assertTrue(loop.isPlaying());
        assertEquals(400, player(loop, "mCurrentPlayer").getCurrentPosition());

        MediaPlayer next = player(loop, "mNextPlayer");
        loop.stopAudio();
        assertFalse(loop.isPlaying());
        // stopAudio is expected to release the prepared next player as well as the current one.
        assertEquals(State.END, shadowOf(next).getState());
    }

    @Test
    public void missingAssetIsCaughtAndNothingPlays() {
        // create is expected to catch the missing-asset failure and still return an object, since
        // calling isPlaying on null would throw.
        LoopMediaPlayer loop = LoopMediaPlayer.create(context, "missing.ogg");
        assertFalse(loop.isPlaying());
    }
}
