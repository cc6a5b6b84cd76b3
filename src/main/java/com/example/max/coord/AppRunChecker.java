package com.example.max.coord;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Alarm-driven tick: replays cached zone rows into the database, triggers auto updates, and
 * re-arms its own exact alarm.
 */
public class AppRunChecker extends BroadcastReceiver {

    /**
     * Guards against a second tick starting another replay while one is still inserting.
     */
    private static boolean recording;

    @Override
    public void onReceive(Context context, Intent intent) {

        // When the service is gone, tracking is stopped and no alarm is re-armed, so the ticks end
        // here.
        if(!CoordService.isServiceRunning(context, CoordService.class)) {
            CoordService.sleeping = false;
            CoordService.stopTracking(context);
            return;
        }

        // check zones caching status
        if(!MyGcmListenerService.syncing && !recording) {
            SharedPreferences cachedPref = context.getSharedPreferences("zone_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = cachedPref.edit();
            // The "record" flag stays true until a full replay commits, so an interrupted or
            // failed replay is retried on a later tick.
            boolean record = cachedPref.getBoolean("record", false);

            if (record) {
                recording = true;
                String result = cachedPref.getString("data", "");
                SQLiteDatabase db = CoordDatabaseHelper.getInstance(context).getWritableDatabase();
                ContentValues contentValues = new ContentValues();

                try {
                    JSONArray jArr = new JSONArray(result);
                    db.beginTransaction();
                    // set when a sync starts while inserting; the transaction is then not committed
                    boolean interrupted = false;
                    try {
                        for (int i = 0; i < jArr.length(); i++) {
                            contentValues.clear();
                            contentValues.put("zone_id", jArr.getJSONArray(i).getString(0));
                            contentValues.put("name", jArr.getJSONArray(i).getString(1));
                            contentValues.put("type", jArr.getJSONArray(i).getString(2));
                            contentValues.put("coords", jArr.getJSONArray(i).getString(3));
                            db.insert("zone", null, contentValues);
                            // Every 200 rows the transaction may yield to other writers for up to
                            // 2 seconds, then checks whether a sync started.
                            if((i != 0) && (i % 200 == 0)) {
                                db.yieldIfContendedSafely(2 * 1000);
                                if(MyGcmListenerService.syncing) {
                                    recording = false;
                                    interrupted = true;
                                    break;
                                }
                            }

                        }
                        // Rows are kept only if the loop ran to the end; otherwise endTransaction
                        // rolls them back.
                        if (!interrupted) {
                            db.setTransactionSuccessful();
                            editor.putBoolean("record", false);
                            editor.apply();
                            recording = false;
                        }
                    } catch (Exception e) {
                        recording = false;
                    } finally {
                        db.endTransaction();
                    }
                } catch (JSONException e) {
                    recording = false;
                }
            }
        }

        // check auto updates
        if((System.currentTimeMillis() - CoordService.startTime) > AlarmManager.INTERVAL_HALF_HOUR) {
            CoordService.startTime = System.currentTimeMillis();
            AutoUpdateTask autoUpdateTask = new AutoUpdateTask();
            autoUpdateTask.context = context;
            autoUpdateTask.execute();
        }

        // reset alarm
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (CoordService.alarmManager != null && CoordService.appRunIntent != null) {
                // Re-arms itself 10 seconds ahead.
                CoordService.alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, CoordService.appRunIntent);
            }
        }
    }
}
