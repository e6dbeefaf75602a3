package com.obnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obnera.app.core.STrackerApp;
import com.obnera.app.launcher.LauncherActivity;
import com.obnera.app.notification.STrackerNotificationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 13: local notifications, from the alarm firing to the notification that opens the launcher. */
public class NotificationTest extends AppTest {

    /** A billing service that answers with one active subscription: the user is VIP. */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Fires the alarms scheduled since the last call, as the device would when their time comes. */
    private void fireAll() {
        ShadowAlarmManager alarms = alarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
        }
        ShadowLooper.shadowMainLooper().idle();
    }

    @Test
    public void alarmShowsNotificationOpeningLauncherWithItsTicketId() {
        STrackerNotificationManager manager = STrackerApp.self().getTrackerNotificationManager();
        manager.scheduleNotification(System.currentTimeMillis() + 60000, "Come back", false);
        manager.scheduleNotification(System.currentTimeMillis() + 120000, "Come back again", false);
        assertEquals(2, alarms().getScheduledAlarms().size());
        fireAll();

        // Ticket ids: the first is 1, each next one 10 more; each is the notification's id.
        List<Notification> shown = notifications().getAllNotifications();
        assertEquals(2, shown.size());
        Notification first = notifications().getNotification(1);
        assertEquals("Come back", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back again", notifications().getNotification(11).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Tapping it opens the launcher with the notification's id.
        assertTrue(shadowOf(first.contentIntent).isActivity());
        Intent open = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("FROM_LOCAL_PUSH_ID", -1));
    }

    @Test
    public void vipUserGetsOnlyShowIfVipNotifications() {
        bindBilling(new PaidBilling(app));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        runUntil(() -> STrackerApp.self().getTrackerAppCachedState().isUserWasVipAtLastLaunch());

        // The launcher's five reminders are not for VIP users.
        assertEquals(5, alarms().getScheduledAlarms().size());
        fireAll();
        assertEquals(0, notifications().size());

        STrackerApp.self().getTrackerNotificationManager()
                .scheduleNotification(System.currentTimeMillis() + 60000, "For VIP too", true);
        fireAll();
        assertEquals(1, notifications().size());
        assertEquals("For VIP too", notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
