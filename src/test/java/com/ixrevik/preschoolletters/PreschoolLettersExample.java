/*
 * Runs the whole app once as a printed walk-through: launch, each ad helper driven by the game's
 * native calls, a push message, and then the looping music. It makes no assertions and only prints
 * what each step produced. Banners are measured after nativeInit and before load, hide and
 * dispose, while every other helper goes straight through Game.play.
 */
package com.ixrevik.preschoolletters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.AdView;
import com.ixrevik.admobadhelper.AdmobAdaptiveBannerAdHelper;
import com.ixrevik.admobadhelper.AdmobBannerAdHelper;
import com.ixrevik.admobadhelper.AdmobExitInterstitialAdHelper;
import com.ixrevik.admobadhelper.AdmobInterstitialAdHelper;
import com.ixrevik.android.common.LoopMediaPlayer;
import com.ixrevik.kidozsdk.KidozExitFullScreenAdHelper;
import com.ixrevik.superawesome.SuperAwesomeAdHelper;
import com.ixrevik.superawesome.SuperAwesomeExitInterstitialAdHelper;
import com.ixrevik.superawesome.SuperAwesomeExitVideoAdHelper;
import com.ixrevik.superawesome.SuperAwesomeInterstitialAdHelper;
import com.ixrevik.superawesome.SuperAwesomeVideoAdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The start: Android launches the app, the game drives each helper, a push message and the music come in. */
@RunWith(RobolectricTestRunner.class)
public class PreschoolLettersExample {
    @Test
    public void run() throws Exception {
        // WorkManager must be initialized before the push message below queues GSWorker work.
        Robolectric.setupContentProvider(InitializationProvider.class);
        PreschoolLetters activity = Robolectric.buildActivity(PreschoolLetters.class).setup().get();
        // Prints the initJNI line that each helper logged during launch.
        System.out.println("Launched " + activity.getLocalClassName() + ": " + Game.callbacks());

        banner(activity, AdmobBannerAdHelper.class, "ca-app-pub-banner", "Menu_Top");
        banner(activity, AdmobAdaptiveBannerAdHelper.class, "ca-app-pub-adaptive", "Game_Bottom");
        show(AdmobInterstitialAdHelper.class, "ca-app-pub-interstitial", "Level_Inter");
        show(AdmobExitInterstitialAdHelper.class, "ca-app-pub-exit", "Exit_Inter");
        // The SuperAwesome helpers take numeric placement id strings. The banner helper is driven
        // through Game.play like the full-screen ones.
        show(SuperAwesomeAdHelper.class, "30471", "Letters_Top");
        show(SuperAwesomeInterstitialAdHelper.class, "30472", "SA_Inter");
        show(SuperAwesomeExitInterstitialAdHelper.class, "30473", "SA_Exit_Inter");
        show(SuperAwesomeVideoAdHelper.class, "30474", "SA_Video");
        show(SuperAwesomeExitVideoAdHelper.class, "30475", "SA_Exit_Video");
        show(KidozExitFullScreenAdHelper.class, "kidoz", "Kidoz_Exit");

        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "push-server").putExtra("lesson", "B")
                .putExtra("notification.body", "Come and learn the letter B!");
        // This is the same delivery the service test uses, and finishWork waits for GSWorker
        // before the notifications are read.
        Robolectric.buildService(GSFirebaseMessagingService.class, push).create().startCommand(0, 1);
        System.out.println("GSWorker: " + Game.finishWork(activity));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("Notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " - "
                    + n.extras.getString(Notification.EXTRA_TEXT));
        }

        // Each source plays for 500 ms with no preparation delay. The player is stopped right
        // after printing so that it does not keep looping.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        LoopMediaPlayer music = LoopMediaPlayer.create(activity, "music.wav");
        System.out.println("Music playing: " + music.isPlaying());
        music.stopAudio();
    }

    private static void banner(PreschoolLetters activity, Class<?> helper, String adUnitId, String adId) throws Exception {
        // "false" turns off the child-directed tag, and sizes "0" leave the size choice to the
        // helper.
        Game.call(helper, "nativeInit", adUnitId, adId, "false", "0", "0");
        // get(0) works because the previous banner was detached by its nativeDispose, so only the
        // new AdView remains in the tree.
        AdView banner = Game.views(activity, AdView.class).get(0);
        System.out.println(helper.getSimpleName() + " shows an AdView of " + banner.getAdSize().getWidth()
                + "x" + banner.getAdSize().getHeight() + " dp");
        System.out.println(helper.getSimpleName() + ": " + Game.loadHideDispose(helper, adId));
    }

    private static void show(Class<?> helper, String adUnitId, String adId) throws Exception {
        System.out.println(helper.getSimpleName() + ": " + Game.play(helper, adUnitId, adId));
    }
}
