/*
 * Plays an audio asset on repeat by keeping two MediaPlayer instances on the same asset. The
 * current one plays while the next is prepared and chained with setNextMediaPlayer, and on each
 * completion the finished player is released and a fresh next one is built. create starts playback
 * at once. The pause, resume and stop methods act on whichever player is current, and after
 * stopAudio releases both, every method does nothing and isPlaying returns false.
 */
package com.ixrevik.android.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class LoopMediaPlayer {
    public static final String TAG = "LoopMediaPlayer";
    private Context mContext = null;
    private int mResId = 0;
    private int mCounter = 1;
    /**
     * Playback position in milliseconds, saved by pauseAudio and sought to by resumeAudio; for
     * example, pausing at 1500 resumes from 1500.
     */
    private int length = 0;
    private MediaPlayer mCurrentPlayer = null;
    private MediaPlayer mNextPlayer = null;
    private String audioId;


    private LoopMediaPlayer(Context context, String id) {
        mContext = context;
        audioId = id;
        try
        {
            mCurrentPlayer = new MediaPlayer();

            // audioId is a path inside the app's assets. setDataSource uses the descriptor's start
            // offset and length so only that asset's bytes within the package are read, and
            // prepare runs synchronously before start.
            AssetFileDescriptor descriptor = mContext.getAssets().openFd(audioId);

            mCurrentPlayer.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(),descriptor.getLength());
            descriptor.close();
            mCurrentPlayer.prepare();
            mCurrentPlayer.start();
            createNextMediaPlayer();

        } catch (IOException e)
        {
            e.printStackTrace();

        }
    }

    public static LoopMediaPlayer create(Context context, String audioId) {
        return new LoopMediaPlayer(context, audioId);

    }

    // Prepares a second player on the same asset and chains it after the current one for gapless looping.
    private void createNextMediaPlayer()
    {
        try
        {
            mNextPlayer = new MediaPlayer();

            AssetFileDescriptor descriptor = mContext.getAssets().openFd(audioId);

            mNextPlayer.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(),descriptor.getLength());
            descriptor.close();

            mNextPlayer.prepare();

            mCurrentPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {

                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // Runs when the current player ends, by which point the chained next player
                    // has taken over. The finished one is released and the next becomes current
                    // before a new next player is prepared and chained to it.
                    mCurrentPlayer.release();
                    mCurrentPlayer = null;
                    mCurrentPlayer = mNextPlayer;
                    createNextMediaPlayer();
                }
            });

            mCurrentPlayer.setNextMediaPlayer(mNextPlayer);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    public void palyAudio() {
        if (mCurrentPlayer != null) {
            Log.d(TAG + " ", "start");
            mCurrentPlayer.start();
        }
    }

    public void stopAudio() {
        Log.d(TAG + " ", "stop");
        if (mCurrentPlayer != null) {
            mCurrentPlayer.stop();
            mCurrentPlayer.release();
            mCurrentPlayer = null;

            if (mNextPlayer != null) {
                mNextPlayer.stop();
                mNextPlayer.release();
                mNextPlayer = null;
            }
        }
    }

    public void pauseAudio() {
        Log.d(TAG + " ", "pause");
        if (mCurrentPlayer != null) {
            mCurrentPlayer.pause();
            length = mCurrentPlayer.getCurrentPosition();
        }
    }

    public void resumeAudio() {
        Log.d(TAG + " ", "resume");
        if (mCurrentPlayer != null) {
            mCurrentPlayer.seekTo(length);
            mCurrentPlayer.start();
        }
    }

    public boolean isPlaying() {
        if (mCurrentPlayer == null)
            return false;
        return mCurrentPlayer.isPlaying();
    }
}
