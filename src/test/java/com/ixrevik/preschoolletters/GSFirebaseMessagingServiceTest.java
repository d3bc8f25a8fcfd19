/*
 * Delivers Firebase messaging intents to GSFirebaseMessagingService through Robolectric's service
 * controller and checks three effects: GSWorker work queued in WorkManager, a posted notification,
 * and a log line. WorkManager is started through androidx.startup's InitializationProvider before
 * each test. Game.finishWork polls the GSWorker-tagged work until all of it has finished, so its
 * states can be compared before and after a message.
 */
package com.ixrevik.preschoolletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GSFirebaseMessagingServiceTest {
    private Context context;

    @Before
    public void startWorkManager() {
        context = RuntimeEnvironment.getApplication();
        // Game.finishWork calls WorkManager.getInstance, which needs the initialization this
        // provider runs.
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    private void receive(Intent intent) {
        // startCommand(0, 1) passes no flags and start id 1, handing the intent to the service
        // much as a system start would.
        Robolectric.buildService(GSFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageWithDataAndNotificationRunsGSWorkerAndShowsTheNotification() throws Exception {
        // Counting beforehand makes the check relative, so work already recorded earlier does not
        // break it.
        int before = Game.finishWork(context).size();
        receive(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "push-server")
                .putExtra("lesson", "B").putExtra("notification.body", "Learn the letter B"));

        List<WorkInfo.State> states = Game.finishWork(context);
        // Exactly one new GSWorker item is expected, and the last state, taken to be that item's,
        // must be SUCCEEDED.
        assertEquals(before + 1, states.size());
        assertEquals(WorkInfo.State.SUCCEEDED, states.get(states.size() - 1));

        // The title comes from a string resource, the text from the notification.body extra, and
        // the content intent opens PreschoolLetters.
        Notification shown = notifications().get(0);
        assertEquals(context.getString(R.string.default_notification_channel_id), shown.getChannelId());
        assertEquals(R.drawable.icon, shown.getSmallIcon().getResId());
        assertEquals(context.getString(R.string.fcm_message), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Learn the letter B", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PreschoolLetters.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void messageWithNeitherDataNorNotificationSchedulesAndShowsNothing() throws Exception {
        List<WorkInfo.State> before = Game.finishWork(context);
        receive(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "push-server"));

        // An equal list of states means no new work was queued.
        assertEquals(before, Game.finishWork(context));
        assertEquals(Collections.emptyList(), notifications());
    }

    @Test
    public void newTokenIsLogged() {
        // The token extra is expected to appear under the GSFirebaseMsgService log tag as
        // "Refreshed token: token-42".
        receive(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-42"));

        assertTrue(ShadowLog.getLogsForTag("GSFirebaseMsgService").stream()
                .anyMatch(item -> item.msg.equals("Refreshed token: token-42")));
    }
}
