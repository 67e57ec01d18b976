/*
 * Robolectric tests of how AnalyticsService is run and rearmed. They cover a full run against the
 * backend, a run whose server URL is empty, a boot broadcast, and connectivity broadcasts. Every
 * test ends by reading the next alarm through armedRun, which checks that the alarm targets
 * AnalyticsService and returns its trigger time. The first test also checks the games stored in
 * GameInfoDao and the requests the backend recorded. Tests that need a server call
 * TestBackend.start first, which resets the backend and sets the legame.server.url property.
 */
package com.android.game.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.game.analytics.database.GameInfoDao;
import com.android.game.analytics.model.AppUsageInfo;
import com.android.game.analytics.model.UserPrefs;
import com.android.legame.TestBackend;

import java.util.ArrayList;
import java.util.List;

import legame.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every alarm set on the application's AlarmManager, so armedRun can read
     * it back.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(
            Context.ALARM_SERVICE));

    /**
     * Makes the package manager list the package. Both PackageInfo and its ApplicationInfo carry
     * the name, because queries can read it from either.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** The service the alarm starts, and when. */
    private long armedRun() {
        // If no alarm is set this is null, and the next line throws, which fails the test as an
        // error rather than an assertion.
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AnalyticsService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm.triggerAtTime;
    }

    @Test
    public void runStoresTheInstalledGamesAndSchedulesTheNextRunAtNextTime() throws Exception {
        BackendServer backend = TestBackend.start();
        install("com.legame.demo.candyline");
        install("com.example.notes");
        // startCommand(0, 1) passes no flags and start id 1. The run's work then finishes
        // asynchronously.
        Robolectric.buildService(AnalyticsService.class).create().startCommand(0, 1);
        // waitFor idles the main looper and polls. A non-zero stored next time marks the end of
        // the run.
        TestBackend.waitFor(() -> UserPrefs.getNextTime(context) != 0);

        List<String> games = new ArrayList<>();
        // getAll returns untyped objects, hence the cast to AppUsageInfo.
        for (Object info : GameInfoDao.getAll(context)) {
            games.add(((AppUsageInfo) info).getPackageName());
        }
        // Both installed packages are sent in the ua_game_class request, but only the one the
        // backend classes as a game is stored.
        assertEquals(List.of("com.legame.demo.candyline"), games);
        assertTrue(backend.requests().stream().anyMatch(q -> q.contains("action=ua_game_class")
                && q.contains("com.example.notes") && q.contains("com.legame.demo.candyline")));
        // endsWith checks that packages is the last parameter and holds only that one name.
        assertTrue(backend.requests().stream().anyMatch(q -> q.contains("action=ua_info_collect")
                && q.endsWith("&packages=com.legame.demo.candyline")));
        assertTrue(UserPrefs.getNextTime(context) > System.currentTimeMillis());
        // The alarm must fire exactly at the stored next time.
        assertEquals(UserPrefs.getNextTime(context), armedRun());
    }

    @Test
    public void failedRunTriesAgainInAnHour() throws Exception {
        TestBackend.start();
        // This overrides the URL that TestBackend.start just set, so the run cannot reach a server
        // and takes its failure path.
        System.setProperty("legame.server.url", "");
        Robolectric.buildService(AnalyticsService.class).create().startCommand(0, 1);
        TestBackend.waitFor(() -> !alarms.getScheduledAlarms().isEmpty());

        long delay = armedRun() - System.currentTimeMillis();
        // Allows up to one minute between scheduling and this read. For example, an alarm set for
        // now + 3,600,000 ms and read 200 ms later gives a delay of 3,599,800.
        assertTrue(delay > 59 * 60 * 1000 && delay <= 60 * 60 * 1000);
    }

    @Test
    public void bootArmsTheRunAtTheStoredTime() {
        UserPrefs.setNextTime(context, 1234567L);
        // The boot broadcast reaches whatever receiver the app registers for it. idle() then runs
        // that receiver on the main looper.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // The stored time is used as it is, even though it is long in the past.
        assertEquals(1234567L, armedRun());
    }

    @Test
    public void networkChangeArmsTheRunOnlyWhenConnected() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both Wi-Fi and mobile are reported as disconnected, so the broadcast must arm nothing.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(
                ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(
                ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.getNextScheduledAlarm());

        // Only mobile becomes connected, which is enough to arm the run.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(
                ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing in this test stores a next time, so the run is armed at 0.
        assertEquals(0L, armedRun());
    }

    /**
     * Maps the coarse state to the matching detailed state, with subtype 0 and isAvailable true.
     */
    private static NetworkInfo network(int type, NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, state);
    }
}
