package com.example.max.coord;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import server.UpdateServer;

/**
 * Starts the app in Robolectric, its host here, beside the update server stand-in, and prints what
 * it shows. The host's clock is the app's, so 31 minutes of alarm ticks pass at once.
 * Run: mvn -q test -Dtest=Start [-Dupdates=folder of package files]
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.example.max.coord")
public class Start {

    @Test
    public void run() throws Exception {
        UpdateServer server = new UpdateServer(new File(System.getProperty("updates", "updates")), 443, 0);
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowAlarmManager.setAutoSchedule(true);

            // the launcher starts the service; the host starts it and lists it as running
            MainActivity activity = TestSupport.startTracking();
            print("screen", texts(activity.findViewById(android.R.id.content)));
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            print("protected-apps prompt", prompt == null ? "not shown: no \"Protected apps\" screen on this device"
                    : shadowOf(prompt).getTitle() + " / " + shadowOf(prompt).getMessage());
            print("service", CoordService.isServiceRunning(app, CoordService.class) ? "CoordService running" : "CoordService not running");
            ShadowAlarmManager.ScheduledAlarm alarm = TestSupport.alarms().peekNextScheduledAlarm();
            print("alarm", "exact, in " + (alarm.getTriggerAtMs() - ShadowSystem.currentTimeMillis()) / 1000 + " s, for "
                    + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());

            PrintStream err = System.err;
            System.setErr(new PrintStream(OutputStream.nullOutputStream())); // Robolectric logs each broadcast there
            try {
                ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
            } finally {
                System.setErr(err);
            }
            print("after 31 minutes of ticks", "alarm still armed: " + (TestSupport.alarms().peekNextScheduledAlarm() != null));
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (int wait = 0; wait < 100 && shadowOf(notifications).getAllNotifications().isEmpty(); wait++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                print("notification", notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            if (shadowOf(notifications).getAllNotifications().isEmpty()) {
                print("notification", "none: no newer version on the update server");
            }
        } finally {
            server.stop();
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static void print(String what, String shown) {
        System.out.println(what + ": " + shown);
    }
}
