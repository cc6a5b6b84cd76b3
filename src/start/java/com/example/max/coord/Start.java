package com.example.max.coord;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import java.util.Collections;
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

            ViewGroup screen = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);
            print("screen", texts(screen));
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            print("protected-apps prompt", prompt == null ? "not shown: no \"Protected apps\" screen on this device"
                    : shadowOf(prompt).getTitle() + " / " + shadowOf(prompt).getMessage());

            Intent started = shadowOf(app).getNextStartedService();
            Robolectric.buildService(CoordService.class, started).create().startCommand(0, 1);
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = started.getComponent();
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
            print("service", started.getComponent().getShortClassName() + " running");
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
            print("alarm", "exact, in " + (alarm.getTriggerAtMs() - ShadowSystem.currentTimeMillis()) / 1000 + " s, for "
                    + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());

            PrintStream err = System.err;
            System.setErr(new PrintStream(OutputStream.nullOutputStream())); // Robolectric logs each broadcast there
            try {
                ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
            } finally {
                System.setErr(err);
            }
            print("after 31 minutes of ticks", "alarm still armed: " + (shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm() != null));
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
