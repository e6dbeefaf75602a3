/*
 * Tests LauncherActivity started from the launcher intent. A first launch must fetch settings
 * once, clear the cached VIP flag in memory and storage, schedule five reminder alarms for
 * AlarmReceiver, finish, and open MainActivity; a second launch schedules no alarms. A second test
 * points the API base URL at a closed port or a failing status to check the fallback to stored
 * settings. It also checks that without a stored copy the launcher stays put and keeps asking.
 */
package com.obnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.obnera.app.core.STrackerApp;
import com.obnera.app.core.STrackerAppCachedState;
import com.obnera.app.data.rest.SettingsProvider;
import com.obnera.app.data.rest.errhandler.DefaultRestErrorController;
import com.obnera.app.data.rest.errhandler.RetrofitException;
import com.obnera.app.interior.MainActivity;
import com.obnera.app.launcher.LauncherActivity;
import com.obnera.app.notification.AlarmReceiver;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 1: the launcher, started from the launcher intent with the unpaid billing stand-in bound. */
public class LauncherTest extends AppTest {

    private LauncherActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving through the package manager first checks that the manifest maps the launcher
        // intent to LauncherActivity.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(LauncherActivity.class.getName(), resolved.activityInfo.name);
        intent.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    private static Intent opened(LauncherActivity launcher) {
        // getNextStartedActivity removes the intent it returns. The one-element array keeps the
        // value the poll saw so it can be returned.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        return next[0];
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void launchCachesVipLoadsSettingsSchedulesAlarmsAndOpensMain() {
        // Set true first so the test can see the launch write false.
        STrackerApp.self().getTrackerAppCachedState().setUserWasVipAtLastLaunch(true).save();

        LauncherActivity launcher = launch();
        Intent next = opened(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertEquals(1, requests("settings").size());
        // A fresh provider reads the settings the launch stored locally, not the activity's
        // in-memory copy.
        SettingsProvider settings = new SettingsProvider(STrackerApp.self().getLocale());
        assertEquals("onList", settings.getSettingsLocal().get().getLaunchMode());
        assertFalse(STrackerApp.self().getTrackerAppCachedState().isUserWasVipAtLastLaunch());
        // restore() reads the persisted state, so the flag is cleared in storage too.
        assertFalse(STrackerAppCachedState.restore().isUserWasVipAtLastLaunch());

        // Five reminders, the first in 15 minutes, each an alarm for AlarmReceiver.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(5, scheduled.size());
        long inFifteenMinutes = System.currentTimeMillis() + 15 * 60 * 1000;
        long first = scheduled.stream().mapToLong(ShadowAlarmManager.ScheduledAlarm::getTriggerAtMs).min().getAsLong();
        // The first alarm must fall within a minute of the expected 15-minute mark.
        assertTrue(Math.abs(first - inFifteenMinutes) < 60 * 1000);
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmReceiver.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }

        // A second launch schedules nothing again (the first launch's alarms are cleared to see it).
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancelling every alarm leaves the list empty, so anything the second launch schedules
        // would show.
        scheduled.forEach(alarm -> alarmManager.cancel(alarm.operation));
        assertEquals(MainActivity.class.getName(), opened(launch()).getComponent().getClassName());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void settingsFallBackToStoredCopyOnAnyErrorElseAreAskedForAgain() throws IOException {
        String serverUrl = System.getProperty("api.base.url");
        int closedPort;
        // Port 0 picks a free port, which is closed again when the block ends. Calls to it then
        // fail as a network error.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String closedUrl = "http://127.0.0.1:" + closedPort + "/";
        // Errors may be emitted off the test thread while the test reads the list.
        List<RetrofitException.Kind> errors = new CopyOnWriteArrayList<>();
        Disposable watch = DefaultRestErrorController.getInstance().getErrorEmitter()
                .subscribe(error -> errors.add(error.getKind()));
        try {
            // Network error and no stored copy: the launcher stays, though the animation loops,
            // and asks again until the server answers.
            System.setProperty("api.base.url", closedUrl);
            LauncherActivity first = launch();
            runUntil(() -> errors.contains(RetrofitException.Kind.NETWORK));
            // Extra time shows the launcher still has not moved on after the error.
            run(10);
            assertNull(shadowOf(first).getNextStartedActivity());
            assertFalse(first.isFinishing());
            // Restoring the real URL lets the launcher's repeated request succeed. The failed
            // attempts never reached the server, so the count is 1.
            System.setProperty("api.base.url", serverUrl);
            assertEquals(MainActivity.class.getName(), opened(first).getComponent().getClassName());
            assertEquals(1, requests("settings").size());

            // Network error with a stored copy (stored by that answer): it opens the main screen.
            System.setProperty("api.base.url", closedUrl);
            // That successful answer left a stored copy, so a network error now falls back to it.
            assertEquals(MainActivity.class.getName(), opened(launch()).getComponent().getClassName());

            // A server error with a stored copy: it opens the main screen too.
            System.setProperty("api.base.url", serverUrl);
            // A 500 also falls back to the stored copy and is reported as an HTTP error.
            serveStatus("settings", 500);
            assertEquals(MainActivity.class.getName(), opened(launch()).getComponent().getClassName());
            assertTrue(errors.contains(RetrofitException.Kind.HTTP));
        } finally {
            // Stops the subscription so the error emitter does not keep feeding this list after
            // the test.
            watch.dispose();
        }
    }
}
