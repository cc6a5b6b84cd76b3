package com.example.max.coord;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The tracking service. Starting it arms the first exact alarm for AppRunChecker, which re-arms it
 * from then on.
 */
public class CoordService extends Service {

    static boolean sleeping;
    static long startTime;
    static AlarmManager alarmManager;
    static PendingIntent appRunIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTime = System.currentTimeMillis();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        appRunIntent = appRunIntent(this);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, appRunIntent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static PendingIntent appRunIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AppRunChecker.class), 0);
    }

    static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels the alarm, also one armed before a reboot, and stops the service.
     */
    static void stopTracking(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(appRunIntent(context));
        context.stopService(new Intent(context, CoordService.class));
    }
}
