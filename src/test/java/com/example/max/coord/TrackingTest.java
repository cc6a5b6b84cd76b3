package com.example.max.coord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** Start, alarm tick, boot and the protected-apps prompt. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private static final String ZONES = "[[\"1\",\"Home\",\"circle\",\"50.45,30.52,100\"],[\"2\",\"Work\",\"polygon\",\"50.4,30.5;50.5,30.6\"]]";
    private static final ComponentName PROTECTED_APPS =
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences zones;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        zones = app.getSharedPreferences("zone_preference", Context.MODE_PRIVATE);
    }

    @Test
    public void launchStartsServiceWhichArmsExactAlarm() {
        long now = System.currentTimeMillis();
        TestSupport.startTracking();
        ShadowAlarmManager.ScheduledAlarm alarm = TestSupport.alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(now + 10000, alarm.getTriggerAtMs(), 1000);
        assertEquals(AppRunChecker.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tickReplaysCachedZonesAndRearms() {
        TestSupport.startTracking();
        zones.edit().putBoolean("record", true).putString("data", ZONES).commit();
        TestSupport.tick();
        assertEquals(2, CoordDatabaseHelperTest.count(CoordDatabaseHelper.getInstance(app).getReadableDatabase(), "zone"));
        assertFalse(zones.getBoolean("record", true));
        assertEquals(1, TestSupport.alarms().getScheduledAlarms().size());
    }

    @Test
    public void tickKeepsRecordWhileSyncingOrOnBadJson() {
        TestSupport.startTracking();
        zones.edit().putBoolean("record", true).putString("data", ZONES).commit();
        MyGcmListenerService.syncing = true;
        TestSupport.tick();
        MyGcmListenerService.syncing = false;
        zones.edit().putString("data", "[[\"1\",").commit();
        TestSupport.tick();
        assertEquals(0, CoordDatabaseHelperTest.count(CoordDatabaseHelper.getInstance(app).getReadableDatabase(), "zone"));
        assertTrue(zones.getBoolean("record", false));
        assertEquals(1, TestSupport.alarms().getScheduledAlarms().size());
    }

    @Test
    public void tickWithServiceGoneStopsTracking() {
        TestSupport.startTracking();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
        TestSupport.tick();
        assertTrue(TestSupport.alarms().getScheduledAlarms().isEmpty());
        assertEquals(CoordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void bootStopsTracking() {
        TestSupport.startTracking();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertTrue(TestSupport.alarms().getScheduledAlarms().isEmpty());
        assertEquals(CoordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void protectedAppsPromptSavesSkipAndOpensScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(app.getPackageManager()).addActivityIfNotPresent(PROTECTED_APPS);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        shadowOf(prompt).getView().performClick();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PROTECTED_APPS, shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(app.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE).getBoolean("skipProtectedAppCheck", false));

        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
